/*
 * Holds one navigation entry read from JSON: a name, an image, a column span, an activity name and
 * an extras object.
 */
package com.pelnelix.iguide.data;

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
            this.name = dict.getString(NAVIGATION_NAME);
            this.image = dict.getString(NAVIGATION_IMAGE);
            this.colSpan = dict.getInt(NAVIGATION_COLSPAN);
            this.activity = dict.getString(NAVIGATION_ACTIVITY);
            this.extras = dict.getJSONObject(NAVIGATION_EXTRAS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
