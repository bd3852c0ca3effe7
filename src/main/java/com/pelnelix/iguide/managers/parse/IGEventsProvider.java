package com.pelnelix.iguide.managers.parse;

import android.content.Context;

import com.pelnelix.iguide.data.parse.IGEvent;

import java.util.ArrayList;

/**
 * Source of events for IGEventsManager; an app subclasses it and hands an instance to the manager.
 */
public abstract class IGEventsProvider {

	private Context context;

	public void setContext(Context _context) {
		context = _context;
	}

	/**
	 * Called off the UI thread.
	 */
	public abstract ArrayList<IGEvent> loadEvents();

	public abstract IGEvent loadEventDetails(IGEvent event);
}
