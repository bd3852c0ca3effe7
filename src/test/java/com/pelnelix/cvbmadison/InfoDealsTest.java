/*
 * Robolectric tests for the info screen, the drawer's link buttons, the deals list, the theme
 * manager and the push registration service. Each test starts the app with TestApp.start. It then
 * either clicks a tile or button and reads the intent it queued through the shadow activity with
 * click, or builds the target activity from such an intent. The deal tests rely on the bundled
 * data holding three deals, of which only the first is running. They also change the data
 * manager's "Deal" list to test refills and recycled rows. All these tests share the helpers text,
 * click and assertView.
 */
package com.pelnelix.cvbmadison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.AppReset;
import com.parse.ParseInstallation;
import com.pelnelix.CVBWoodstock.R;
import com.pelnelix.common.managers.PIDataManager;
import com.pelnelix.cvbmadison.data.IGDeal;
import com.pelnelix.iguide.IGInfoActivity;
import com.pelnelix.iguide.managers.IGNavigationManager;
import com.pelnelix.iguide.managers.IGThemeManager;
import com.pelnelix.iguide.parse.InformationActivity;

import java.util.ArrayList;
import java.util.Arrays;

import madisongeorgia.pelnelix.com.CVBWoodstock.RegistrationIntentService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class InfoDealsTest {

	@After
	public void tearDown() throws Exception {
		// JUnit runs this after every test, failed ones included.
		AppReset.reset();
	}

	@Test
	public void infoTileShowsCenterTitleAddressAndBanner() throws Exception {
		Intent intent = TestApp.clickTile(TestApp.start(), "Info");
		IGInfoActivity info = Robolectric.buildActivity(IGInfoActivity.class, intent).setup().get();

		// The expected title and address come from the info.json asset rather than from literals,
		// so the test follows the asset's content.
		JSONObject json = new JSONObject(IGNavigationManager.readAsset(info, "info.json"));
		assertEquals(json.getString("center_title"), text(info.findViewById(R.id.txtTitle)));
		assertEquals(json.getString("center_address"), text(info.findViewById(R.id.txtInfo)));
		ImageView banner = (ImageView) info.findViewById(R.id.imgTop);
		// getCreatedFromResId tells which resource the banner's drawable was loaded from.
		assertEquals(R.drawable.info_banner, shadowOf(banner.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void drawerLinksOpenTheirPagesAndVersionLineShowsStoredDataVersion() throws Exception {
		CVBMainActivity main = TestApp.start();

		Intent web = click(main, R.id.imgbtn_web);
		assertEquals(InformationActivity.class.getName(), web.getComponent().getClassName());
		InformationActivity page = Robolectric.buildActivity(InformationActivity.class, web).setup().get();
		// The test expects the page's WebView to be the first child of the content frame.
		WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://visit-town.example/", shadowOf(webView).getLastLoadedUrl());
		// Without the social apps installed, the Facebook button opens the in-app page with the
		// profile address as its "url" extra, while the other buttons fire ACTION_VIEW intents.
		// socialButtonsOpenTheirAppsWhenInstalled covers the installed case.
		Intent facebook = click(main, R.id.imgbtn_facebook);
		assertEquals(InformationActivity.class.getName(), facebook.getComponent().getClassName());
		assertEquals("https://www.facebook.com/sampleregion", facebook.getStringExtra("url"));
		assertView("https://twitter.com/sampleregion", click(main, R.id.imgbtn_twitter));
		// Instagram gets its app-scheme URI here even though the app is not installed.
		assertView("instagram://user?username=sampledowntownphotos", click(main, R.id.instagram));
		assertView("https://www.pinterest.com/sampledowntown/", click(main, R.id.imgbtn_pinterest));
		assertView("https://www.youtube.com/user/SampleDowntownVideos", click(main, R.id.imgbtn_youtube));

		// a download stores a newer data version; the drawer shows it when opened
		PIDataManager.sharedDataManager(RuntimeEnvironment.getApplication()).updateVersion(1f, 2.5f, 0);
		// The toggle's onDrawerOpened callback is called directly with the drawer view, instead of
		// opening the drawer, to refresh the version line.
		main.mDrawerToggle.onDrawerOpened(main.findViewById(R.id.fragment2));
		// The 2.5 passed as the second argument of updateVersion is what the line shows.
		assertEquals("VER: 2.5", text(main.findViewById(R.id.txt_infoVersion)));
	}

	@Test
	public void socialButtonsOpenTheirAppsWhenInstalled() throws Exception {
		CVBMainActivity main = TestApp.start();
		// Registering these packages with the shadow package manager makes them look installed to
		// the app's package lookups.
		for (String name : new String[] {"com.facebook.katana", "com.instagram.android", "com.pinterest"}) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = name;
			shadowOf(main.getPackageManager()).installPackage(info);
		}
		// With the app installed, the Facebook button switches from the in-app page to a profile
		// URI for the app.
		assertView("fb://profile/100000000002", click(main, R.id.imgbtn_facebook));
		Intent instagram = click(main, R.id.instagram);
		assertView("instagram://user?username=sampledowntownphotos", instagram);
		// Once the app is installed, the Instagram intent is pinned to its package.
		assertEquals("com.instagram.android", instagram.getPackage());
		assertView("pinterest://user/sampledowntown", click(main, R.id.imgbtn_pinterest));
	}

	@Test
	public void dealsTileListsOnlyTheRunningDealWithItsFieldsAndLinks() throws Exception {
		Intent intent = TestApp.clickTile(TestApp.start(), "Deals");
		DealsActivity deals = Robolectric.buildActivity(DealsActivity.class, intent).setup().get();
		// Three deals are loaded but the list below shows one, so the adapter leaves out the deals
		// that are not running.
		assertEquals(3, TestApp.items("Deal").size());

		ListView list = (ListView) deals.findViewById(R.id.listView);
		assertEquals(1, list.getAdapter().getCount());
		// The row is built with a null convert view and is used for the field checks and the
		// clicks below.
		View row = list.getAdapter().getView(0, null, list);
		String[] shown = {"Free Dessert", "Canton Street Bakery", "With any lunch order.", "Through 2099", "8720 Main St, Woodstock, GA"};
		int[] ids = {R.id.txtTitle, R.id.txtBusiness, R.id.txtDealTerms, R.id.txtValidity, R.id.txtAddress};
		// shown[i] is the text expected in view ids[i], so both arrays must keep the same order
		// and length.
		for (int i = 0; i < ids.length; i++)
			assertEquals(shown[i], text(row.findViewById(ids[i])));
		assertNotNull(((ImageView) row.findViewById(R.id.imgIcon)).getDrawable());
		// The width check after this call reads the list's laid-out first child, since the row
		// built above by getView was never laid out.
		TestApp.assertButtonsFit(list, R.id.btnMap, R.id.btnWebsite);
		// the text column has at least half the row
		assertTrue(((View) list.getChildAt(0).findViewById(R.id.txtTitle).getParent()).getWidth() >= list.getWidth() / 2);

		// Tapping the row and tapping its website button must both open the deal's site.
		list.performItemClick(row, 0, 0);
		assertView("http://bakery.example.com", shadowOf(deals).getNextStartedActivity());
		row.findViewById(R.id.btnWebsite).performClick();
		assertView("http://bakery.example.com", shadowOf(deals).getNextStartedActivity());
		row.findViewById(R.id.btnMap).performClick();
		// The map button sends the address URL-encoded as the saddr parameter, so spaces become
		// %20 and the comma becomes %2C.
		assertView("http://maps.google.com/maps?saddr=8720%20Main%20St%2C%20Woodstock%2C%20GA", shadowOf(deals).getNextStartedActivity());
	}

	@Test
	public void dataLoadedRefillsDealsWithOnlyRunningOnes() throws Exception {
		Intent intent = TestApp.clickTile(TestApp.start(), "Deals");
		DealsActivity deals = Robolectric.buildActivity(DealsActivity.class, intent).setup().get();
		ListView list = (ListView) deals.findViewById(R.id.listView);

		// reloaded data holds only the past and the future deal
		PIDataManager manager = PIDataManager.sharedDataManager(RuntimeEnvironment.getApplication());
		// subList(1, 3) takes the items at indexes 1 and 2. Copying them into a new list replaces
		// the "Deal" entry without aliasing the old list.
		manager.items.put("Deal", new ArrayList<Object>(TestApp.items("Deal").subList(1, 3)));
		// Broadcasting and then idling the main looper lets the screen's receiver refill the list
		// before the count is read. With no running deal left, the count drops to 0.
		manager.sendBroadcastDataLoaded("Deal");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void recreatedDealsScreenKeepsOneDataLoadedReceiver() throws Exception {
		Intent intent = TestApp.clickTile(TestApp.start(), "Deals");
		// recreate destroys the first activity and builds a new one. If the old receiver stayed
		// registered, the count below would be 2.
		Robolectric.buildActivity(DealsActivity.class, intent).setup().recreate();

		int receivers = 0;
		// Receivers are counted by their filter's action, which is the package name followed by
		// ".DATA_LOADED".
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
			if (wrapper.getIntentFilter().hasAction(RuntimeEnvironment.getApplication().getPackageName() + ".DATA_LOADED"))
				receivers++;
		assertEquals(1, receivers);
	}

	@Test
	public void recycledDealRowShowsNoPictureForADealWithoutOne() throws Exception {
		CVBMainActivity main = TestApp.start();
		// a second running deal, without an image
		IGDeal running = (IGDeal) TestApp.items("Deal").get(0);
		IGDeal plain = new IGDeal();
		plain.put("Start", running.getDate("Start"));
		plain.put("End", running.getDate("End"));
		TestApp.items("Deal").add(plain);
		DealsActivity deals = Robolectric.buildActivity(DealsActivity.class, TestApp.clickTile(main, "Deals")).setup().get();

		ListView list = (ListView) deals.findViewById(R.id.listView);
		// Row 0 is built fresh and gets the running deal's picture.
		View row = list.getAdapter().getView(0, null, list);
		assertNotNull(((ImageView) row.findViewById(R.id.imgIcon)).getDrawable());
		// Row 0's view is passed back as the convert view for position 1, so the adapter must
		// clear the old picture rather than leave it showing.
		list.getAdapter().getView(1, row, list);
		assertEquals(null, ((ImageView) row.findViewById(R.id.imgIcon)).getDrawable());
	}

	@Test
	public void applyThemeStylesTextViewFromThemeJson() throws Exception {
		CVBMainActivity main = TestApp.start();
		TextView view = new TextView(main);
		// The "title" style from the theme JSON is applied to a bare TextView, and then each
		// styled attribute is checked.
		IGThemeManager.sharedThemeManager(main).applyTheme("title", view);

		assertEquals(Color.WHITE, view.getCurrentTextColor());
		assertEquals(Color.parseColor("#1B5E20"), ((ColorDrawable) view.getBackground()).getColor());
		assertEquals(Color.BLACK, view.getShadowColor());
		assertEquals(1f, view.getShadowDx(), 0);
		assertEquals(2f, view.getShadowDy(), 0);
		assertEquals(1.5f, view.getShadowRadius(), 0);
		// The expected size is 20 scaled pixels, that is 20 times scaledDensity, so 30 px at a
		// scaled density of 1.5.
		assertEquals(20 * main.getResources().getDisplayMetrics().scaledDensity, view.getTextSize(), 0.01);
		assertEquals("fonts/opensans_semibold.ttf", shadowOf(view.getTypeface()).getFontDescription().getFamilyName());
	}

	@Test
	public void startHandsOnTheRegistrationServiceWhichSavesTheInstallation() throws Exception {
		CVBMainActivity main = TestApp.start();
		// Starting the main activity queues the registration service. Its intent is taken from the
		// shadow and run by hand below.
		Intent intent = shadowOf(main).getNextStartedService();
		assertEquals(RegistrationIntentService.class.getName(), intent.getComponent().getClassName());

		// once the start's own save is done, a change the server has not seen yet
		final ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		// A non-null object id is the sign checked for that first save; 10000 is the limit passed
		// to idleUntil.
		TestApp.idleUntil(() -> installation.getObjectId() != null, 10000);
		// Putting channels marks the installation dirty, so the isDirty check below shows whether
		// the service saved it.
		installation.put("channels", Arrays.asList("deals"));
		// handleIntent calls the service's intent handling directly, on the test thread.
		Robolectric.buildIntentService(RegistrationIntentService.class, intent).create().handleIntent();
		assertNotNull(installation.getObjectId());
		assertFalse(installation.isDirty());
	}

	static String text(View view) {
		// Throws ClassCastException if the view is not a TextView.
		return ((TextView) view).getText().toString();
	}

	static Intent click(Activity activity, int id) {
		// Performs the click and pops the next activity intent the shadow recorded, or null if the
		// click started none.
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	static void assertView(String url, Intent intent) {
		// Checks only the action and the data URI, not the component or the package.
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}
}
