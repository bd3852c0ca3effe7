/*
 * Robolectric tests that start the app through TestApp and check how PIDataManager loads bundled,
 * downloaded and uploaded data, prompts about versions, parses plist and CSV files and tracks
 * connectivity. Some tests change the local Parse server's schema or rows directly with master-key
 * REST calls, and restore them in finally blocks so later tests see the seeded state. Helpers
 * write the stored versions and private data files before a start. They read results from
 * SharedPreferences, the dialogs and broadcasts, and the items the manager loaded.
 */
package com.pelnelix.cvbmadison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;

import com.parse.AppReset;
import com.pelnelix.CVBWoodstock.R;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.pelnelix.common.managers.PIDataManager;
import com.pelnelix.common.parse.PIDataObject;
import com.pelnelix.iguide.data.parse.IGWayPoint;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The data jobs of PIDataManager as CVBMainActivity sets it up, against the local Parse server
 * (seeded Version 1.0/2.0, newer than the bundled data's 1.0/1.0).
 */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

	@After
	public void tearDown() throws Exception {
		// This runs even when a test fails, so the next test gets fresh singletons and no leftover
		// version check.
		AppReset.reset();
	}

	/**
	 * The class names the data manager loads. The bundled-load test expects items for each one,
	 * and the download test expects a DATA_LOADED broadcast for each one.
	 */
	static final String[] TYPES = { "Attractions", "Dining", "Lodging", "Shopping", "LocalDeals", "Events", "Stay", "Parking", "Deal" };

	/**
	 * Each item is cast to IGWayPoint, so a list holding other objects fails here with a
	 * ClassCastException.
	 */
	static List<String> titles(String name) throws Exception {
		List<String> titles = new ArrayList<String>();
		for (Object item : TestApp.items(name))
			titles.add(((IGWayPoint) item).getTitle());
		return titles;
	}

	/** Waits for the dialog that says the text and returns it. */
	static AlertDialog dialogSaying(final String text) throws Exception {
		// Polls until the newest dialog is showing and its message contains the text, for up to
		// 20000 ms. Only the latest dialog is checked each time.
		TestApp.idleUntil(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing() && String.valueOf(shadowOf(dialog).getMessage()).contains(text);
		}, 20000);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static float storedDataVersion() {
		Application app = RuntimeEnvironment.getApplication();
		// Reads the preferences file named after the package and returns 0 when no data version
		// has been stored yet.
		return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getFloat("DataVersion", 0f);
	}

	static void storeVersions(float appVersion, float dataVersion) {
		Application app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the versions are in place before TestApp.start reads
		// them.
		app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
			.putFloat("AppVersion", appVersion).putFloat("DataVersion", dataVersion).commit();
	}

	static void writeFile(String name, String text) throws Exception {
		// The file goes into the app's private files, where TestApp.start picks it up, as the
		// tests below show.
		FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(name, Context.MODE_PRIVATE);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	@Test
	public void bundledFilesLoadInEachFormatSortedByOrder() throws Exception {
		// an object without an Order follows those with one
		writeFile("parking.json", "[{\"Title\":\"Deck C\",\"Order\":3},{\"Title\":\"Lot B\"},{\"Title\":\"Deck A\",\"Order\":1}]");
		// Sorting by Order gives Deck A (1), then Deck C (3), then Lot B, which has no Order.
		TestApp.start();

		// plist XML, CSV, JSON field arrays and JSON objects
		assertEquals(2, TestApp.items("Attractions").size());
		assertEquals("Dupree Park", titles("Attractions").get(0));
		assertEquals(2, TestApp.items("Dining").size());
		assertEquals("Canton Street Bakery", titles("Dining").get(0));
		assertEquals("Hampton Inn Woodstock", titles("Lodging").get(0));
		// shop.json lists Order 2 first
		assertEquals(2, ((PIDataObject) TestApp.items("Shopping").get(1)).getInt("Order"));
		assertEquals(Arrays.asList("Deck A", "Deck C", "Lot B"), titles("Parking"));
		// Each of the nine classes must have loaded at least one item, whatever its file format.
		for (String name : TYPES)
			assertTrue(name, TestApp.items(name).size() > 0);
	}

	@Test
	public void newerServerVersionPromptsAndDownloadLoadsTheServerRows() throws Exception {
		TestApp.start();
		Application app = RuntimeEnvironment.getApplication();
		final List<String> completed = new ArrayList<String>();
		// Only local downloadcompleted broadcasts reach this receiver; each one adds its message
		// to completed.
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				completed.add(intent.getStringExtra("message"));
			}
		}, new IntentFilter("downloadcompleted"));
		AlertDialog prompt = dialogSaying("Download it now?");
		// Nothing new is stored while the prompt is still open.
		assertEquals(1.0f, storedDataVersion(), 0f);
		// Earlier broadcasts are cleared so the DATA_LOADED check below counts only those sent by
		// this download.
		shadowOf(app).clearBroadcastIntents();

		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The stored data version reaching 2.0 marks the end of the download; it may take up to
		// 60000 ms.
		TestApp.idleUntil(() -> storedDataVersion() == 2.0f, 60000);

		// Exactly one completion broadcast is expected for a single download.
		assertEquals(1, completed.size());
		assertTrue(titles("Attractions").contains("Little River Heritage Museum"));
		assertTrue(titles("Dining").contains("Main Street Smokehouse"));
		// The downloaded Attractions rows are saved to attractions.json in private files.
		assertTrue(app.getFileStreamPath("attractions.json").exists());
		List<String> loaded = new ArrayList<String>();
		for (Intent intent : shadowOf(app).getBroadcastIntents())
			if (intent.getAction().equals(app.getPackageName() + ".DATA_LOADED"))
				loaded.add(intent.getStringExtra("Class"));
		// Each class in TYPES must have sent a package-prefixed DATA_LOADED broadcast that carries
		// its name in the Class extra.
		assertTrue(loaded.containsAll(Arrays.asList(TYPES)));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Notes_Monore/events.json").exists());
	}

	@Test
	public void laterSaysWhereToRefresh() throws Exception {
		TestApp.start();
		// Tapping Later should lead to a second dialog that points to the menu's refresh entry.
		dialogSaying("Download it now?").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		dialogSaying("Refresh Content");
		// Declining keeps the stored data version.
		assertEquals(1.0f, storedDataVersion(), 0f);
	}

	@Test
	public void versionChecks() throws Exception {
		// the stored data is as new as the server's: the start says so and downloads nothing
		storeVersions(1.0f, 2.0f);
		CVBMainActivity main = TestApp.start();
		// Dismissed so the next dialogSaying waits for the refresh's own dialog and doesn't match
		// this one while it is still open.
		dialogSaying("up to date").dismiss();
		// the drawer's refresh runs the same check, with its dialogs
		main.findViewById(R.id.txt_refreshcontent).performClick();
		dialogSaying("up to date");
		// An up-to-date check downloads nothing, so the bundled first attraction is still first.
		assertEquals("Dupree Park", titles("Attractions").get(0));
		// Reset in the middle of the test so the second start builds new singletons and runs a
		// fresh check.
		AppReset.reset();

		// another app version asks even when the stored data is newer
		storeVersions(0.9f, 5.0f);
		TestApp.start();
		dialogSaying("Download it now?");
	}

	/** A master-key call to the local server's REST API, as server/start seed makes, with a JSON body or none. */
	static void masterKeyCall(String method, String path, String body) throws Exception {
		// The server comes from the parse_server string resource, the same one the app uses, and
		// path is appended to it, as in "schemas/Dining".
		String server = RuntimeEnvironment.getApplication().getString(R.string.parse_server);
		HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
		connection.setRequestMethod(method);
		connection.setRequestProperty("X-Parse-Application-Id", "YOUR_BUDDY_APP_ID");
		// The master key comes from PARSE_MASTER_KEY when that is set, otherwise from a fixed
		// default.
		connection.setRequestProperty("X-Parse-Master-Key", System.getenv().getOrDefault("PARSE_MASTER_KEY", "localMasterKey"));
		if (body != null) {
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setDoOutput(true);
			connection.getOutputStream().write(body.getBytes("UTF-8"));
		}
		// Any status other than 200 fails the test at once, so a rejected setup call never passes
		// unnoticed.
		assertEquals(200, connection.getResponseCode());
	}

	@Test
	public void aFailedDownloadKeepsTheStoredDataAndVersion() throws Exception {
		// the server refuses to list Dining
		masterKeyCall("PUT", "schemas/Dining", "{\"classLevelPermissions\":{\"find\":{}}}");
		// The finally block gives every user find permission on Dining again, so a failed
		// assertion doesn't leave later tests unable to list Dining.
		try {
			TestApp.start();
			Application app = RuntimeEnvironment.getApplication();
			AlertDialog prompt = dialogSaying("Download it now?");
			shadowOf(app).clearBroadcastIntents();

			prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Waits up to 60000 ms for a broadcast whose Class extra is Deal; the checks below
			// assume the download has gone that far.
			TestApp.idleUntil(() -> {
				for (Intent intent : shadowOf(app).getBroadcastIntents())
					if ("Deal".equals(intent.getStringExtra("Class")))
						return true;
				return false;
			}, 60000);

			// Attractions, which the server still lists, was saved. Dining's eat.json was not
			// written, and Dining keeps its bundled first row.
			assertTrue(app.getFileStreamPath("attractions.json").exists());
			assertFalse(app.getFileStreamPath("eat.json").exists());
			assertEquals("Canton Street Bakery", titles("Dining").get(0));
			// The stored data version stays at 1.0 because a class failed, which is below the
			// server's 2.0.
			assertEquals(1.0f, storedDataVersion(), 0f);
		} finally {
			masterKeyCall("PUT", "schemas/Dining", "{\"classLevelPermissions\":{\"find\":{\"*\":true}}}");
		}
	}

	@Test
	public void uploadSavesTheLoadedObjectsToTheServer() throws Exception {
		// Dining's class is not on the server yet: the upload creates it
		masterKeyCall("DELETE", "purge/Dining", null);
		// The rows are purged first, and the class's schema is deleted after; each call must
		// return 200.
		masterKeyCall("DELETE", "schemas/Dining", null);
		// Set before start so the data manager uploads the objects it loads; AppReset sets it back
		// to false.
		PIDataManager.willUpload = true;
		TestApp.start();

		try {
			ParseQuery<ParseObject> query = ParseQuery.getQuery("Dining");
			query.whereEqualTo("Title", "Canton Street Bakery");
			// These synchronous queries run right after start returns and rely on the upload being
			// finished by then.
			assertEquals(1, query.count());
			query = ParseQuery.getQuery("Attractions");
			query.whereEqualTo("Title", "Woodstock Arts Theatre");
			ParseObject saved = query.getFirst();
			// The address contains commas and must arrive on the server unchanged.
			assertEquals("8534 Main St, Woodstock, GA", saved.getString("Address"));
			// its image goes up as a file beside it
			assertTrue(saved.getParseFile(IGWayPoint.WAYPOINT_FIELD_IMGFILE).getUrl().startsWith("http://127.0.0.1:1337/parse/files/"));
			// the next start loads what the upload wrote
			AppReset.reset();
			TestApp.start();
			assertTrue(titles("Dining").contains("Canton Street Bakery"));
		} finally {
			// the seeded rows again, as the other tests expect them
			assertEquals(0, new ProcessBuilder("bash", "server/start", "seed").redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor());
		}
	}

	/** One field of a plist data file: its name, type and value element. */
	static String plistField(String name, int type, String value) {
		// Type 0 keeps the value element's own plist type. Type 2 turns a "lat,lng" string into a
		// location, as the Location field below shows.
		return "<dict><key>FieldName</key><string>" + name + "</string><key>FieldType</key><integer>" + type
			+ "</integer><key>FieldValue</key>" + value + "</dict>";
	}

	static String plist(String objects) {
		// Wraps the objects in one top-level array; each object is itself an array of plistField
		// dicts.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><array>" + objects + "</array></plist>";
	}

	@Test
	public void csvHeaderPrefixAndPlistValueTypes() throws Exception {
		// a header cell "x-Name" gives the key "Name"; a row's cells beyond the header's are dropped
		writeFile("eat.csv", "s-Title,Address,Cuisine\nHeader Cafe,\"1 Main St, Woodstock, GA\",Diner\nCorner Deli,2 Main St, Woodstock,Deli\n");
		// plist integers, reals, booleans, strings, data, dates and arrays keep their types
		writeFile("attractions.xml", plist("<array>"
			+ plistField("Title", 0, "<string>Plist Park</string>")
			+ plistField("Order", 0, "<integer>4</integer>")
			+ plistField("Visitors", 0, "<integer>4102444800</integer>")
			+ plistField("Rating", 0, "<real>4.5</real>")
			+ plistField("Open", 0, "<true/>")
			+ plistField("Logo", 0, "<data>UGFyaw==</data>")
			+ plistField("Opened", 0, "<date>2020-01-02T03:04:05Z</date>")
			+ plistField("Tags", 0, "<array><string>trail</string><string>dogs</string></array>")
			+ plistField("Location", 2, "<string>34.1,-84.5</string>")
			+ "</array>"));
		// a device not set to UTC
		TimeZone zone = TimeZone.getDefault();
		// Under a default zone that isn't UTC, a date read as local time would be off by the
		// zone's offset, and the Opened check would fail.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			TestApp.start();
		} finally {
			// Restored in finally so the other tests keep the original default zone.
			TimeZone.setDefault(zone);
		}

		IGWayPoint cafe = (IGWayPoint) TestApp.items("Dining").get(0);
		// Corner Deli splits into four cells at its unquoted comma: its Cuisine becomes "
		// Woodstock" and "Deli" is dropped, giving two rows.
		assertEquals(2, TestApp.items("Dining").size());
		// The s- prefix is stripped from the header cell, so the key is Title.
		assertEquals("Header Cafe", cafe.getTitle());
		assertEquals("Diner", cafe.getString("Cuisine"));
		IGWayPoint park = (IGWayPoint) TestApp.items("Attractions").get(0);
		assertEquals("Plist Park", park.getTitle());
		assertEquals(4, park.getInt("Order"));
		// 4102444800 is above Integer.MAX_VALUE (2147483647), so the value has to be kept as a
		// long.
		assertEquals(4102444800L, park.getLong("Visitors"));
		assertEquals(4.5, park.getDouble("Rating"), 0.001);
		assertEquals(true, park.getBoolean("Open"));
		assertEquals("Park", new String(park.getBytes("Logo"), "UTF-8"));
		// The expected number is the UTC instant in milliseconds, which holds only if the Z suffix
		// is applied and not the New York default.
		assertEquals(1577934245000L, park.getDate("Opened").getTime());
		assertEquals(Arrays.asList("trail", "dogs"), park.getList("Tags"));
		assertEquals(34.1, park.getLocation().getLatitude(), 0.001);
		// a waypoint goes through a Parcel whole
		Parcel parcel = Parcel.obtain();
		// The waypoint is written, the parcel rewound to position 0, and then read back through
		// PIDataObject.CREATOR.
		park.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		PIDataObject copy = PIDataObject.CREATOR.createFromParcel(parcel);
		assertEquals("Plist Park", copy.getString("Title"));
		assertEquals(4, copy.getInt("Order"));
		assertEquals(Arrays.asList("trail", "dogs"), copy.getList("Tags"));
	}

	@Test
	public void aPlistThatBreaksOffLoadsNothingOfIt() throws Exception {
		// The second object's Order holds "two" inside an integer element, and that error drops
		// the whole file, well-formed first object included.
		writeFile("stay.xml", plist("<array>" + plistField("Title", 0, "<string>Half Inn</string>") + "</array><array>"
			+ plistField("Order", 0, "<integer>two</integer>") + "</array>"));
		TestApp.start();

		// items must have no Stay key at all, not even an empty entry.
		assertFalse(PIDataManager.sharedDataManager(RuntimeEnvironment.getApplication()).items.has("Stay"));
	}

	@Test
	public void connectivityChangesReachTheDataManager() throws Exception {
		TestApp.start();
		// Forced to false so the assertion shows that the broadcast set it back.
		PIDataManager.isConnectedToInternet = false;

		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		// Idling the main looper delivers the broadcast to the receiver before the check.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(PIDataManager.isConnectedToInternet);
	}
}
