/*
 * Robolectric tests for the map screen: which markers it draws for each way of opening it, their
 * pins, the camera, the category switch, the map-type menu and where an info-window tap leads.
 * open builds the activity and drains the main looper so the map's queued work runs before markers
 * are read. The two describe overloads turn markers and waypoints into comparable
 * "title|snippet|lat,lng|pin" strings, so one assertEquals covers text, position and pin.
 */
package com.pelnelix.cvbmadison;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.parse.AppReset;
import com.pelnelix.CVBWoodstock.R;
import com.pelnelix.common.managers.PIDataManager;
import com.pelnelix.common.parse.PITypeContainer;
import com.pelnelix.iguide.data.IGCategory;
import com.pelnelix.iguide.data.IGNavigation;
import com.pelnelix.iguide.data.parse.IGWayPoint;
import com.pelnelix.iguide.managers.IGNavigationManager;
import com.pelnelix.iguide.managers.IGSitemapManager;
import com.pelnelix.iguide.parse.IGMapActivity;
import com.pelnelix.iguide.parse.IGWayPointsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	@After
	public void tearDown() throws Exception {
		// Runs after every test, failed ones included.
		AppReset.reset();
	}

	static IGMapActivity open(Intent intent) {
		IGMapActivity activity = Robolectric.buildActivity(IGMapActivity.class, intent).setup().get();
		// Draining the looper runs the work the activity queued during setup.
		// leavingTheMapBeforeItIsReadyLeavesItUndrawn instead stops the activity before any such
		// drain.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Taps the info window of the marker with that title and returns the intent it started. */
	static Intent tapInfoWindow(IGMapActivity activity, String title) throws Exception {
		GoogleMap map = WaypointsTest.mapOf(activity);
		// Every marker with that title is tapped. If none matches, nothing is tapped and the
		// result is whatever the activity had started before, or null.
		for (Marker marker : map.getMarkers())
			if (marker.getTitle().equals(title))
				map.getOnInfoWindowClickListener().onInfoWindowClick(marker);
		return shadowOf(activity).getNextStartedActivity();
	}

	static List<String> describe(List<Marker> markers) {
		List<String> list = new ArrayList<String>();
		// A marker's snippet is compared with a waypoint's address, and its icon is compared by
		// resource id.
		for (Marker m : markers)
			list.add(m.getTitle() + "|" + m.getSnippet() + "|" + m.getPosition().latitude + "," + m.getPosition().longitude + "|" + m.getIcon().getResourceId());
		return list;
	}

	static String describe(IGWayPoint w, int pin) {
		// The waypoint holds no pin, so the caller passes in the drawable it expects.
		return w.getTitle() + "|" + w.getAddress() + "|" + w.getLatitude() + "," + w.getLongitude() + "|" + pin;
	}

	@Test
	public void mapTileShowsOneMarkerPerLocatedWaypointAndFramesThemAll() throws Exception {
		GoogleMap map = WaypointsTest.mapOf(open(TestApp.clickTile(TestApp.start(), "Map")));

		List<String> expected = new ArrayList<String>();
		PIDataManager data = PIDataManager.sharedDataManager(RuntimeEnvironment.getApplication());
		// Expected markers come from every data type whose class is IGWayPoint or a subclass, in
		// type order and then item order. Items with latitude 0 are skipped as having no location.
		for (PITypeContainer type : data.types)
			if (IGWayPoint.class.isAssignableFrom(type.className))
				for (Object o : (List<?>) data.items.get(type.friendlyName))
					if (((IGWayPoint) o).getLatitude() != 0)
						expected.add(describe((IGWayPoint) o, R.drawable.pin_all));
		// Eleven of the loaded waypoints have a location, and from this tile all of them get the
		// shared pin_all drawable.
		assertEquals(11, expected.size());
		assertEquals(expected, describe(map.getMarkers()));

		// The camera bounds are compared corner by corner to within 1e-9.
		LatLngBounds bounds = map.getCameraBounds();
		assertEquals(34.0745, bounds.southwest.latitude, 1e-9);
		assertEquals(-84.5365, bounds.southwest.longitude, 1e-9);
		assertEquals(34.119, bounds.northeast.latitude, 1e-9);
		assertEquals(-84.502, bounds.northeast.longitude, 1e-9);
	}

	@Test
	public void waypointListMapButtonShowsItsCategoryWithSubcategoryPinsAndFocusesIt() throws Exception {
		IGWayPointsActivity waypoints = WaypointsTest.open("Dining");
		// The map button of row 1 queues an intent to the map for that row's category.
		WaypointsTest.row(waypoints, 1).findViewById(R.id.btnMap).performClick();
		GoogleMap map = WaypointsTest.mapOf(open(shadowOf(waypoints).getNextStartedActivity()));

		List<String> markers = describe(map.getMarkers());
		assertEquals(2, markers.size());
		// Waypoints of the same category get different pins, pin_bakery and pin_dining, which the
		// test name calls subcategory pins.
		assertEquals("Canton Street Bakery|8720 Main St, Woodstock, GA|34.1034,-84.5201|" + R.drawable.pin_bakery, markers.get(0));
		assertEquals("Reformation Grill|105 Arnold Mill Rd, Woodstock, GA|34.0998,-84.5178|" + R.drawable.pin_dining, markers.get(1));
		// The camera centres on the waypoint of row 1, the second marker, at zoom 15.
		assertEquals(34.0998, map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(-84.5178, map.getCameraPosition().target.longitude, 1e-9);
		assertEquals(15f, map.getCameraPosition().zoom, 0f);
	}

	@Test
	public void categoryListSwitchesMarkersAndMenuTogglesMapType() throws Exception {
		IGMapActivity activity = open(TestApp.clickTile(TestApp.start(), "Map"));
		GoogleMap map = WaypointsTest.mapOf(activity);

		// Selecting navigation item 1 swaps the markers for that category's two waypoints and
		// moves the camera.
		activity.getActionBar().setSelectedNavigationItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		List<String> markers = describe(map.getMarkers());
		assertEquals(2, markers.size());
		assertEquals("Main Street Books|8604 Main St, Woodstock, GA|34.1018,-84.5196|" + R.drawable.pin_shopping, markers.get(0));
		assertEquals(34.0944, map.getCameraPosition().target.latitude, 1e-9);

		Menu menu = shadowOf(activity).getOptionsMenu();
		// Each tap of the toggle flips between MAP_TYPE_HYBRID and MAP_TYPE_NORMAL, giving hybrid
		// on the first tap.
		menu.performIdentifierAction(R.id.maptoggle, 0);
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
		menu.performIdentifierAction(R.id.maptoggle, 0);
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
	}

	@Test
	public void diningWaypointsWithoutCuisineGetTheCategoryPin() throws Exception {
		IGMapActivity activity = open(TestApp.clickTile(TestApp.start(), "Map"));
		// Cuisine is removed after the map has opened, so selecting item 3 below rebuilds its
		// markers from the changed waypoints.
		for (Object waypoint : TestApp.items("Dining"))
			((IGWayPoint) waypoint).remove("Cuisine");

		activity.getActionBar().setSelectedNavigationItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		List<String> markers = describe(WaypointsTest.mapOf(activity).getMarkers());
		// Without a cuisine, the first waypoint falls back from pin_bakery to the category's
		// pin_dining.
		assertEquals("Canton Street Bakery|8720 Main St, Woodstock, GA|34.1034,-84.5201|" + R.drawable.pin_dining, markers.get(0));
		assertEquals(2, markers.size());
	}

	@Test
	public void listMapButtonShowsItsCategoryAlsoWhenTheFixedListLacksIt() throws Exception {
		IGWayPointsActivity parking = WaypointsTest.open("Parking");
		List<IGCategory> fixed = IGSitemapManager.sharedSitemapManager(parking).fixed;
		// The last fixed category is dropped, and the test still expects the map to show the
		// parking waypoint.
		fixed.remove(fixed.size() - 1);
		WaypointsTest.row(parking, 0).findViewById(R.id.btnMap).performClick();

		List<String> markers = describe(WaypointsTest.mapOf(open(shadowOf(parking).getNextStartedActivity())).getMarkers());
		assertEquals(Arrays.asList("City Center Deck|12453 Hwy 92, Woodstock, GA|34.1005,-84.5185|" + R.drawable.pin_parking), markers);
	}

	@Test
	public void leavingTheMapBeforeItIsReadyLeavesItUndrawn() throws Exception {
		// the map's view is made, but the user leaves before its ready callbacks run
		Intent intent = TestApp.clickTile(TestApp.start(), "Map");
		// Only create and start run, so the activity never resumes before it is stopped and
		// destroyed.
		ActivityController<IGMapActivity> controller = Robolectric.buildActivity(IGMapActivity.class, intent).create().start();
		GoogleMap map = WaypointsTest.mapOf(controller.get());
		controller.stop().destroy();
		// Idling after destroy lets any queued ready callback run, yet the map must still have no
		// markers.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, map.getMarkers().size());
	}

	@Test
	public void infoWindowStartsTheWaypointPageOfItsCategory() throws Exception {
		IGMapActivity activity = open(TestApp.clickTile(TestApp.start(), "Map"));
		Intent intent = tapInfoWindow(activity, "Reformation Grill");
		assertEquals(IGWayPointsActivity.class.getName(), intent.getComponent().getClassName());
		// The category travels as the string "3", while inside focusWayPoint the category field's
		// value is the integer 3.
		assertEquals("3", intent.getStringExtra("Category"));
		// focusWayPoint is a JSON array of field objects. They are collected by FieldName so each
		// field can be checked by name.
		JSONArray fields = new JSONArray(intent.getStringExtra("focusWayPoint"));
		Map<String, Object> values = new HashMap<String, Object>();
		for (int i = 0; i < fields.length(); i++)
			values.put(fields.getJSONObject(i).getString("FieldName"), fields.getJSONObject(i).opt("FieldValue"));
		assertEquals("Reformation Grill", values.get("Title"));
		assertEquals("105 Arnold Mill Rd, Woodstock, GA", values.get("Address"));
		assertEquals("34.0998,-84.5178", values.get("Location"));
		assertEquals("American", values.get("Cuisine"));
		assertEquals(3, values.get("category"));
		// tapInfoWindow already took the one started intent, so null here means the tap started no
		// second activity.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void infoWindowResolvesAnActivityNamedWithoutItsPackage() throws Exception {
		CVBMainActivity main = TestApp.start();
		// This strips the package prefix from every navigation's activity name, so the map must
		// resolve the bare class name by itself.
		for (IGNavigation navigation : IGNavigationManager.sharedNavigationManager(main).navigations)
			navigation.activity = navigation.activity.replace("com.pelnelix.iguide.parse.", "");
		IGMapActivity activity = open(TestApp.clickTile(main, "Map"));
		Intent intent = tapInfoWindow(activity, "Reformation Grill");
		assertEquals(IGWayPointsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("3", intent.getStringExtra("Category"));
	}

}
