/*
 * Reads one navigation entry from a JSON object into public fields: name, image, column span,
 * activity name and a nested extras object.
 */
package com.pelnelix.iguide.data.parse;

import org.json.JSONException;
import org.json.JSONObject;

public class IGNavigation {

	private static final String NAVIGATION_NAME = "Name";
	private static final String NAVIGATION_IMAGE = "Image";
	private static final String NAVIGATION_COLSPAN = "ColSpan";
	private static final String NAVIGATION_ACTIVITY = "Activity";
	private static final String NAVIGATION_EXTRAS = "Extras";	

	public String name;
	public String image;
	public int colSpan;
	public String activity;
	public JSONObject extras;
	
	public IGNavigation(JSONObject dict) {
		try {
			// Reads stop at the first missing or mistyped key, so the fields set before it keep
			// their values and the rest stay null or 0; the error is only printed.
			name = dict.getString(NAVIGATION_NAME);
			image = dict.getString(NAVIGATION_IMAGE);
			colSpan = dict.getInt(NAVIGATION_COLSPAN);
			activity = dict.getString(NAVIGATION_ACTIVITY);
			extras = dict.getJSONObject(NAVIGATION_EXTRAS);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
