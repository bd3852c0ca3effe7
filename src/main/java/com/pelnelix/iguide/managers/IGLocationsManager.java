package com.pelnelix.iguide.managers;

import android.content.Context;

import com.pelnelix.iguide.data.IGLocation;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Loads the guide's locations (sites) from the app asset locations.json once per process; without
 * the asset the list stays empty.
 */
public class IGLocationsManager {
	
	Context context;
	public ArrayList<IGLocation> locations = new ArrayList<IGLocation>();
	public static IGLocationsManager sharedLocationsManager;
	
	private IGLocationsManager(Context _context)
	{
		context = _context;
	}

	/**
	 * The instance is stored before parsing, so a failure partway keeps the locations read so far
	 * and is never retried. The first caller's context is the one kept.
	 */
	public static IGLocationsManager sharedLocationsManager(Context context)
	{
		if (sharedLocationsManager == null)
		{
			sharedLocationsManager = new IGLocationsManager(context);
			try {
				JSONArray dicts = new JSONArray(IGNavigationManager.readAsset(context, "locations.json"));
				for (int i=0;i<dicts.length();i++) {
					sharedLocationsManager.locations.add(new IGLocation(dicts.getJSONObject(i)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sharedLocationsManager;
	}

	/**
	 * The first location with that id, or null when none has it.
	 */
	public IGLocation getLocationByLocationID(int locationID)
	{
		// Linear scan. Ids are not checked for uniqueness, so a duplicate id returns the earlier
		// entry.
		for (IGLocation loc : locations) {
			if (loc.id == locationID)
				return loc;
		}
		return null;
	}
}
