/*
 * Tests the waypoint list pages reached from the main screen's tiles and from map info windows,
 * against the app's loaded data. Each page is built from the intent a tap started, since
 * Robolectric only records started intents. The tests check row text, the intents the row's
 * buttons start, which buttons are enabled and dimmed, and the detail and custom-field pages.
 * AppReset.reset runs after each test and inside any test that starts the app twice.
 */
package com.pelnelix.cvbmadison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.parse.AppReset;
import com.pelnelix.CVBWoodstock.R;
import com.pelnelix.iguide.data.parse.IGWayPoint;
import com.pelnelix.iguide.parse.IGMapActivity;
import com.pelnelix.iguide.parse.IGWayPointsActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaypointsTest {

	@After
	public void tearDown() throws Exception {
		AppReset.reset();
	}

	/**
	 * Builds the list page from the intent the tile started; clickTile fails with an
	 * AssertionError when no tile has that name.
	 */
	static IGWayPointsActivity open(String tile) {
		Intent intent = TestApp.clickTile(TestApp.start(), tile);
		return Robolectric.buildActivity(IGWayPointsActivity.class, intent).setup().get();
	}

	static View row(IGWayPointsActivity activity, int i) {
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// Passing null as the recycled view makes the adapter build a fresh row, whether or not
		// the list has laid it out.
		return list.getAdapter().getView(i, null, list);
	}

	/** The stand-in map the activity's map fragment handed out. */
	static GoogleMap mapOf(IGMapActivity activity) throws Exception {
		// The map has no getter, so it is read from the private field; a renamed field throws
		// NoSuchFieldException.
		Field field = SupportMapFragment.class.getDeclaredField("map");
		field.setAccessible(true);
		// The map fragment must be the one added under the content root; if none is found,
		// field.get(null) throws NullPointerException.
		return (GoogleMap) field.get(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
	}

	/** Taps the button and returns the intent it started. */
	static Intent tap(IGWayPointsActivity activity, View row, int id) {
		// performClick returns true only when a click listener is set, so an unwired button fails
		// here before the intent is read.
		assertTrue(row.findViewById(id).performClick());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void diningTileListsItsWaypointsWithTheirButtons() throws Exception {
		IGWayPointsActivity activity = open("Dining");
		assertEquals("Dining", activity.getActionBar().getTitle());
		assertEquals(2, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
		// Only the first row's buttons are measured; assertButtonsFit idles the looper first so
		// the list has laid that row out.
		TestApp.assertButtonsFit((ListView) activity.findViewById(R.id.listView), R.id.btnMap, R.id.btnPhone, R.id.btnWebsite, R.id.btnMore);

		View bakery = row(activity, 0);
		assertEquals("Canton Street Bakery", TestApp.text(bakery, R.id.txtTitle));
		assertEquals("8720 Main St, Woodstock, GA", TestApp.text(bakery, R.id.txtAddress));
		assertEquals("770-555-0120", TestApp.text(bakery, R.id.txtPhone));
		assertEquals("Fresh bread and pastries every morning.", TestApp.text(bakery, R.id.txtDescription));
		assertEquals(R.drawable.ic_launcher, shadowOf(((ImageView) bakery.findViewById(R.id.imgMain)).getDrawable()).getCreatedFromResId());

		Intent call = tap(activity, bakery, R.id.btnPhone);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:770-555-0120", call.getDataString());
		assertEquals("http://bakery.example.com", tap(activity, bakery, R.id.btnWebsite).getDataString());
		// Tapping the address text, not a button, starts navigation with the address unencoded in
		// the URI.
		assertEquals("google.navigation:q=8720 Main St, Woodstock, GA", tap(activity, bakery, R.id.txtAddress).getDataString());
		Intent map = tap(activity, bakery, R.id.btnMap);
		assertEquals(IGMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("Dining", map.getStringExtra("category"));
		assertTrue(map.getStringExtra("focusWayPoint").contains("Canton Street Bakery"));

		View grill = row(activity, 1);
		assertEquals("Reformation Grill", TestApp.text(grill, R.id.txtTitle));
		assertTrue(grill.findViewById(R.id.btnMap).isEnabled());
		assertTrue(grill.findViewById(R.id.btnMore).isEnabled());
		// Both rows are built fresh, so the grill's disabled, 0.3-alpha phone and website buttons
		// beside the bakery's enabled, opaque ones show the state is set per row.
		for (int id : new int[] { R.id.btnPhone, R.id.btnWebsite }) {
			assertFalse(grill.findViewById(id).isEnabled());
			assertEquals(0.3f, grill.findViewById(id).getAlpha(), 0.01f);
			assertTrue(bakery.findViewById(id).isEnabled());
			assertEquals(1f, bakery.findViewById(id).getAlpha(), 0.01f);
		}
	}

	@Test
	public void moreButtonShowsTheDetailAndAnImageNameShowsThatImage() throws Exception {
		IGWayPointsActivity lodging = open("Lodging");
		View hampton = row(lodging, 0);
		assertEquals("Hampton Inn Woodstock", TestApp.text(hampton, R.id.txtTitle));
		// a website with its scheme keeps it
		assertEquals("https://hampton.example.com", tap(lodging, hampton, R.id.btnWebsite).getDataString());
		Intent more = tap(lodging, hampton, R.id.btnMore);
		DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, more).setup().get();
		assertEquals("Free breakfast, outdoor pool and fitness room.", TestApp.text(details.getWindow().getDecorView(), R.id.detailsText));
		// Reset here because the next line starts the app a second time in the same test.
		AppReset.reset();

		View theatre = row(open("Attractions"), 1);
		assertEquals("Woodstock Arts Theatre", TestApp.text(theatre, R.id.txtTitle));
		// A named image gives a BitmapDrawable, unlike the bakery's resource drawable checked
		// above.
		assertTrue(((ImageView) theatre.findViewById(R.id.imgMain)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void mapInfoWindowOpensTheWaypointPageWithItsCustomFields() throws Exception {
		IGMapActivity mapActivity = Robolectric.buildActivity(IGMapActivity.class, TestApp.clickTile(TestApp.start(), "Map")).setup().get();
		// SupportMapFragment posts the map to the main looper, so this idle runs onMapReady before
		// the info window is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = MapTest.tapInfoWindow(mapActivity, "Woodstock Bed and Breakfast");
		IGWayPointsActivity page = Robolectric.buildActivity(IGWayPointsActivity.class, intent).setup().get();

		assertEquals("Woodstock Bed and Breakfast", ((TextView) page.getActionBar().getCustomView().findViewById(R.id.ab_title)).getText());
		LinearLayout container = (LinearLayout) page.findViewById(R.id.container);
		assertEquals("A restored 1890s home near the depot.", TestApp.text(container, R.id.txtDescription));
		// Worked count: one description child plus the two custom-field rows below gives 3.
		assertEquals(3, container.getChildCount());
		String[][] rows = { { "Rooms", "6" }, { "Check In", "4 pm" } };
		for (int i = 0; i < rows.length; i++) {
			// Rows start at index 1, after the container's first child.
			LinearLayout row = (LinearLayout) container.getChildAt(i + 1);
			assertEquals(rows[i][0], ((TextView) row.getChildAt(0)).getText());
			assertEquals(rows[i][1], ((TextView) row.getChildAt(1)).getText());
		}
	}

	@Test
	public void infoWindowPageOfAWaypointWithoutDescriptionSaysSo() throws Exception {
		IGMapActivity activity = MapTest.open(TestApp.clickTile(TestApp.start(), "Map"));
		// Removing Description from the data manager's loaded Dining objects before the tap means
		// the page built next sees no description.
		for (Object waypoint : TestApp.items("Dining"))
			((IGWayPoint) waypoint).remove("Description");

		IGWayPointsActivity page = Robolectric.buildActivity(IGWayPointsActivity.class, MapTest.tapInfoWindow(activity, "Reformation Grill")).setup().get();
		assertEquals("No information available.", TestApp.text(page.findViewById(R.id.container), R.id.txtDescription));
	}
}
