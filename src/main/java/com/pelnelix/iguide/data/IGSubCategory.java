/*
 * Copies a subcategory's name, image, thumbnail, pin image and base image strings from a JSON
 * object.
 */
package com.pelnelix.iguide.data;

import org.json.JSONException;
import org.json.JSONObject;

public class IGSubCategory {
    public static final String SUBCATEGORY_NAME = "Name";
    public static final String SUBCATEGORY_IMAGE = "Image";
    public static final String SUBCATEGORY_THUMB = "Thumb";
    private static final String SUBCATEGORY_PINIMAGE = "PinImage";
    private static final String SUBCATEGORY_BASEIMAGE = "BaseImage";

    public String name;
    public String image;
    public String thumb;
    public String pinImage;
    public String baseImage;


    public IGSubCategory(JSONObject subcat) {
        try {
            // A missing key throws JSONException, which is caught and leaves that field and all
            // later ones null. A value that is not a String throws ClassCastException instead;
            // that exception is not caught and leaves the constructor.
            this.name = (String) subcat.get(SUBCATEGORY_NAME);
            this.image = (String) subcat.get(SUBCATEGORY_IMAGE);
            this.thumb = (String) subcat.get(SUBCATEGORY_THUMB);
            this.pinImage = (String) subcat.get(SUBCATEGORY_PINIMAGE);
            this.baseImage = (String) subcat.get(SUBCATEGORY_BASEIMAGE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
