/*
 * Reads a subcategory's name, image, thumbnail, pin image and base image names from a JSON object
 * into public fields.
 */
package com.pelnelix.iguide.data.parse;

import org.json.JSONException;
import org.json.JSONObject;

public class IGSubCategory {

	public static final String SUBCATEGORY_NAME = "Name";	
	public static final String SUBCATEGORY_IMAGE = "Image";
	private static final String SUBCATEGORY_PINIMAGE = "PinImage";
	private static final String SUBCATEGORY_BASEIMAGE = "BaseImage";
	public static final String SUBCATEGORY_THUMB = "Thumb";	
	
	public String name;
	public String image;
	public String thumb;
	public String pinImage;
	public String baseImage;
	
	public IGSubCategory(JSONObject subcat) {
		try {
			// A missing key throws JSONException, which is printed, and the fields after it stay
			// null. A non-string value fails the cast with ClassCastException, which this catch
			// does not handle, so it reaches the caller.
			name = (String) subcat.get(SUBCATEGORY_NAME);
			image = (String) subcat.get(SUBCATEGORY_IMAGE);
			thumb = (String) subcat.get(SUBCATEGORY_THUMB);
			pinImage = (String) subcat.get(SUBCATEGORY_PINIMAGE);
			baseImage = (String) subcat.get(SUBCATEGORY_BASEIMAGE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
