/*
 * Reads a location's integer ID, name and image name from a JSON object into public fields.
 */
package com.pelnelix.iguide.data.parse;

import org.json.JSONObject;

public class IGLocation {

	private static final String LOCATION_ID = "ID";
	private static final String LOCATION_NAME = "Name";
	private static final String LOCATION_IMAGE = "Image";

	public int id;
	public String name;
	public String image;
	
		
	public IGLocation(JSONObject dict) {
		try {
			// If a key is missing or mistyped, the exception is swallowed, and that field and the
			// ones after it keep their defaults.
			id = dict.getInt(LOCATION_ID);
			name = dict.getString(LOCATION_NAME);
			image = dict.getString(LOCATION_IMAGE);
		}
		catch (Exception e) {
			
		}
		
	}
}
