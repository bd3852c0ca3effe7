package com.pelnelix.iguide.managers.parse;

import android.content.Context;
import android.os.Handler;

import com.pelnelix.iguide.callbacks.parse.OnEventsLoaded;
import com.pelnelix.iguide.common.IGConstants;
import com.pelnelix.iguide.data.parse.IGEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Loads events through the provider the app sets, and groups them by start month.
 */
public class IGEventsManager {

	/**
	 * A fixed-size view backed by the array: set works, while add and remove throw.
	 */
	public static List<String> months = Arrays.asList(IGConstants.MONTHS);
	public static IGEventsManager sharedEventsManager;

	Context context;
	public IGEventsProvider provider;
	public OnEventsLoaded eventsCallback;

	private IGEventsManager(Context _context)
	{
		context = _context;
	}

	public static IGEventsManager sharedEventsManager(Context context)
	{
		if (sharedEventsManager == null)
		{
			// Keeps the application context, not an activity, so the singleton never holds a
			// finished screen.
			sharedEventsManager = new IGEventsManager(context.getApplicationContext());
		}
		return sharedEventsManager;
	}

	/**
	 * Runs the provider on a new thread and hands its events to eventsCallback on the UI thread.
	 * The provider loads all events at once, so page is not used.
	 */
	public void loadCalendarEventsOfPage(int page)
	{
		// Bound to the main looper, so the callback runs on the UI thread.
		final Handler handler = new Handler(context.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// provider is read here on the worker thread and eventsCallback later on the UI
				// thread; each must be set by then.
				final ArrayList<IGEvent> events = provider.loadEvents();
				handler.post(new Runnable() {
					@Override
					public void run() {
						eventsCallback.evensLoaded(events);
					}
				});
			}
		}).start();
	}

	/**
	 * Events keyed by their start month name; months without events have no entry.
	 */
	public HashMap<String, ArrayList<IGEvent>> groupedEvents(ArrayList<IGEvent> events)
	{
		HashMap<String, ArrayList<IGEvent>> grouped = new HashMap<String, ArrayList<IGEvent>>();
		for (IGEvent event : events) {
			// Keyed by the exact getStartMonth string. Events keep their input order within a
			// month.
			ArrayList<IGEvent> monthEvents = grouped.get(event.getStartMonth());
			if (monthEvents == null) {
				monthEvents = new ArrayList<IGEvent>();
				grouped.put(event.getStartMonth(), monthEvents);
			}
			monthEvents.add(event);
		}
		return grouped;
	}
}
