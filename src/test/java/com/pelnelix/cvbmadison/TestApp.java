package com.pelnelix.cvbmadison;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnelix.CVBWoodstock.R;
import com.pelnelix.common.managers.PIDataManager;
import com.pelnelix.iguide.data.IGNavigation;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher does and follows its tiles, for the tests of each job.
 */
public class TestApp {

	public static CVBMainActivity start() {
		CVBMainActivity activity = Robolectric.buildActivity(CVBMainActivity.class).setup().get();
		// Runs only what is due on the main looper now and does not wait for background threads;
		// idleUntil does that.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Taps the main screen's tile of that name and returns the intent it started.
	 */
	public static Intent clickTile(CVBMainActivity activity, String name) {
		GridLayout grid = (GridLayout) activity.findViewById(R.id.gridLayout);
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (((IGNavigation) grid.getChildAt(i).getTag()).name.equals(name)) {
				grid.getChildAt(i).performClick();
				// Null when the tap started no activity; reading the intent also takes it off the
				// shadow's queue.
				return shadowOf(activity).getNextStartedActivity();
			}
		}
		// The message names the missing tile.
		throw new AssertionError("no tile " + name);
	}

	/**
	 * Runs the main looper (and lets background threads work) until the condition holds.
	 */
	public static void idleUntil(Callable<Boolean> condition, long timeoutMillis) throws Exception {
		// The timeout counts real time, while each pass advances the looper clock by 100 ms and
		// sleeps only 50 ms. The condition is checked before any idling.
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting");
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
	}

	/** The data manager's items of that type, as the app loaded them. */
	@SuppressWarnings("unchecked")
	public static List<Object> items(String name) throws Exception {
		// The cast is unchecked, so callers cast each element themselves.
		return (List<Object>) PIDataManager.sharedDataManager(RuntimeEnvironment.getApplication()).items.get(name);
	}

	/** Each of the row's buttons, as its list lays it out, has at least a fifth of the row's width and lies within it. */
	public static void assertButtonsFit(ListView list, int... ids) {
		shadowOf(Looper.getMainLooper()).idle();
		// Only the first row is checked, so the list needs at least one laid-out row.
		View row = list.getChildAt(0);
		for (int id : ids) {
			View button = row.findViewById(id);
			// Integer division: a 1080 px row needs buttons at least 216 px wide.
			assertTrue(button.getWidth() >= row.getWidth() / 5);
			// getRight is measured from the button's parent, so it is compared with the parent's
			// width.
			assertTrue(button.getRight() <= ((View) button.getParent()).getWidth());
		}
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
