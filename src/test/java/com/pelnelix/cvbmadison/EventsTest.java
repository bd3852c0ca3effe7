/*
 * Robolectric tests for the events screen and the events manager that feeds it. Most tests call
 * TestApp.start and reach the screen through the intent of the Events tile. openEvents then waits
 * until the list has an adapter, because the rows appear only after loading. One test drives the
 * action-bar month filter through pick, which selects a navigation item and drains the main looper
 * so the filter's callback runs before the list is read. The grouping and field-array tests build
 * an event with loadWithArray and check where its start date and named fields end up.
 */
package com.pelnelix.cvbmadison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.parse.AppReset;
import com.parse.ParseObject;
import com.pelnelix.CVBWoodstock.R;
import com.pelnelix.common.managers.PIDataManager;
import com.pelnelix.cvbmadison.data.IGEvents;
import com.pelnelix.iguide.IGEventsActivity;
import com.pelnelix.iguide.data.parse.IGEvent;
import com.pelnelix.iguide.managers.parse.IGEventsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

	@After
	public void tearDown() throws Exception {
		// JUnit runs @After methods after every test, failed ones included, so the reset happens
		// however a test ends.
		AppReset.reset();
	}

	@Test
	public void eventsTileListsBundledEventsWithTitleDescriptionAndStartDate() throws Exception {
		ListView list = (ListView) openEvents().findViewById(android.R.id.list);

		assertEquals(3, list.getAdapter().getCount());
		// Passing null as the convert view makes the adapter inflate and bind a fresh row for
		// position 0.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Summer Concert Series", TestApp.text(row, R.id.txtTitle));
		assertEquals("Live music at the amphitheater.", TestApp.text(row, R.id.txtDescription));
		assertEquals("Jun 12, 2027", TestApp.text(row, 55));
	}

	@Test
	public void monthFilterShowsThatMonthsEventsOrTheEmptyView() throws Exception {
		IGEventsActivity activity = openEvents();
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// The month spinner is found by type with find, which walks the whole window's view tree
		// depth-first and returns the first Spinner it meets.
		Spinner months = find(activity.getWindow().getDecorView(), Spinner.class);

		assertEquals(ActionBar.NAVIGATION_MODE_LIST, activity.getActionBar().getNavigationMode());
		// Position 0 holds the total, and June and July sit at positions 6 and 7, their calendar
		// numbers, each with its event count in brackets.
		assertEquals("All (3)", months.getAdapter().getItem(0));
		assertEquals("June (1)", months.getAdapter().getItem(6));
		assertEquals("July (2)", months.getAdapter().getItem(7));

		// pick idles the main looper after the selection, so the list is already refiltered when
		// the counts are read.
		pick(activity, 7);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Friday Night Live", ((IGEvent) list.getAdapter().getItem(1)).getTitle());
		pick(activity, 6);
		assertEquals("Summer Concert Series", ((IGEvent) list.getAdapter().getItem(0)).getTitle());
		assertEquals(1, list.getAdapter().getCount());

		// Position 1 comes before June and is expected to match no event, which leaves the adapter
		// empty and shows the empty view.
		pick(activity, 1);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
		// Returning to position 0 must restore all three events and hide the empty view again.
		pick(activity, 0);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
	}

	@Test
	public void groupedEventsKeyByStartMonthFromDictionaryAndFieldArrayDates() throws Exception {
		TestApp.start();
		// Copying into a new list lets the extra event be added without touching the list held for
		// "Events". The raw List cast lets the Object items pass as IGEvent.
		ArrayList<IGEvent> events = new ArrayList<IGEvent>(
				(List) TestApp.items("Events"));
		IGEvent fromArray = ParseObject.create(IGEvents.class);
		// GregorianCalendar months count from 0, so month 2 is March. The date goes into the field
		// array as Date.toString text, a plain string value.
		String serverDate = new GregorianCalendar(2027, 2, 5, 18, 0).getTime().toString();
		fromArray.loadWithArray(new ArrayList<JSONObject>(Arrays.asList(
				new JSONObject().put("FieldName", "event_name").put("FieldType", 0).put("FieldValue", "Spring Fair"),
				new JSONObject().put("FieldName", "event_start_date").put("FieldType", 0).put("FieldValue", serverDate))));
		events.add(fromArray);

		HashMap<String, ArrayList<IGEvent>> grouped =
				IGEventsManager.sharedEventsManager(RuntimeEnvironment.getApplication()).groupedEvents(events);

		// Comparing as TreeSets ignores the HashMap's key order. "March" comes only from the
		// field-array event, while the three bundled events fill June and July.
		assertEquals(new TreeSet<String>(Arrays.asList("July", "June", "March")), new TreeSet<String>(grouped.keySet()));
		assertEquals(2, grouped.get("July").size());
		// assertSame requires the grouped list to hold the very instance added, not an equal copy.
		assertSame(fromArray, grouped.get("March").get(0));
	}

	@Test
	public void fieldArrayEventKeepsItsNameBesideItsLocationAndUploadsItsImage() throws Exception {
		TestApp.start();
		IGEvent event = ParseObject.create(IGEvents.class);
		// The static upload flag is on only around loadWithArray and is set back before the
		// assertions, so it does not stay on for later code.
		PIDataManager.willUpload = true;
		event.loadWithArray(new ArrayList<JSONObject>(Arrays.asList(
				new JSONObject().put("FieldName", "event_name").put("FieldType", 0).put("FieldValue", "Spring Fair"),
				new JSONObject().put("FieldName", "location").put("FieldType", 0).put("FieldValue", "34.1012,-84.5194"),
				new JSONObject().put("FieldName", "image").put("FieldType", 0).put("FieldValue", "tile_events"))));
		PIDataManager.willUpload = false;

		assertEquals("Spring Fair", event.getTitle());
		// The location field is one "latitude,longitude" string, and the test expects the part
		// after the comma to become the longitude.
		assertEquals(-84.5194, event.getLocation().getLongitude(), 1e-9);
		// The image field's value is expected back as the name of the event's image file.
		assertEquals("tile_events", event.getImageFile().getName());
	}

	private static IGEventsActivity openEvents() throws Exception {
		// setup runs the activity through create, start and resume, using the intent the Events
		// tile would start.
		final IGEventsActivity activity = Robolectric.buildActivity(IGEventsActivity.class,
				TestApp.clickTile(TestApp.start(), "Events")).setup().get();
		// The list is held in a final local so the lambda below can capture it.
		final ListView list = (ListView) activity.findViewById(android.R.id.list);
		// The adapter is set only after loading, so this drains work until it exists, with 10000
		// as the limit passed to TestApp.idleUntil.
		TestApp.idleUntil(() -> list.getAdapter() != null, 10000);
		return activity;
	}

	private static void pick(IGEventsActivity activity, int position) throws Exception {
		activity.getActionBar().setSelectedNavigationItem(position);
		// Idling the main looper runs the callbacks queued by the navigation change before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search that tests the view itself first, then each child in index order; it
	 * returns the first match, or null when the tree has none.
	 */
	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}
}
