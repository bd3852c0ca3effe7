/*
 * Reads a location's ID, name and image from JSON in a single try block; the first missing or bad
 * key silently stops reading, leaving that field and later fields at 0 or null.
 */
package com.pelnelix.iguide.data;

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
            this.id = dict.getInt(LOCATION_ID);
            this.name = dict.getString(LOCATION_NAME);
            this.image = dict.getString(LOCATION_IMAGE);
        } catch (Exception e) {

        }
    }
}
