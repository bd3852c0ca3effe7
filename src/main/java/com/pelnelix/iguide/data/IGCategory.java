/*
 * Fills a category record from one JSON object, one key per public field. Each key is read in its
 * own try block, so a missing or mistyped key leaves just that field at null or 0 and reading goes
 * on with the next key. "Button" may be a plain string or an object holding "selected" and
 * "deselected" strings. Each "Subcategories" element becomes an IGSubCategory, and "CustomFields"
 * becomes a list of strings.
 */
package com.pelnelix.iguide.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IGCategory {
    private static final String CATEGORY_NAME = "Name";
    private static final String CATEGORY_IS_LISTED = "IsListed";
    private static final String CATEGORY_CATEGORY = "Category";
    private static final String CATEGORY_IMAGE = "Image";
    private static final String CATEGORY_THUMB = "Thumb";
    private static final String CATEGORY_FILE = "File";
    private static final String CATEGORY_TITLE = "Title";
    private static final String CATEGORY_GROUP = "Group";
    private static final String CATEGORY_BUTTON = "Button";
    private static final String CATEGORY_BUTTON_SELECTED = "selected";
    private static final String CATEGORY_BUTTON_DESELECTED = "deselected";
    private static final String CATEGORY_PINIMAGE = "PinImage";
    private static final String CATEGORY_BASEIMAGE = "BaseImage";
    private static final String CATEGORY_FILTER = "Filter";
    private static final String CATEGORY_SUBCATEGORIES = "Subcategories";
    private static final String CATEGORY_CUSTOM_FIELDS = "CustomFields";

    public String name;
    public int category;
    public String image;
    public String thumb;
    public String file;
    public String title;
    public int group;
    public String button;
    public String deselected_button;
    public String selected_button;
    public String pinImage;
    public String baseImage;
    public String filter;
    public int isListed;
    /**
     * Created up front, so callers get an empty list rather than null when "Subcategories" is
     * absent or not an array.
     */
    public ArrayList<IGSubCategory> subcategories = new ArrayList<IGSubCategory>();
    /**
     * Stays null unless "CustomFields" holds an array; an empty array gives an empty list, so null
     * and empty mean different things here.
     */
    public ArrayList<String> customfields;

    public IGCategory(JSONObject dict) {
        try {
            this.name = dict.getString(CATEGORY_NAME);
        } catch (Exception e) {
        }

        try {
            this.category = dict.getInt(CATEGORY_CATEGORY);
        } catch (Exception e) {
        }

        try {
            this.image = dict.getString(CATEGORY_IMAGE);
        } catch (Exception e) {
        }

        try {
            this.thumb = dict.getString(CATEGORY_THUMB);
        } catch (Exception e) {
        }

        try {
            this.file = dict.getString(CATEGORY_FILE);
        } catch (Exception e) {
        }

        try {
            this.title = dict.getString(CATEGORY_TITLE);
        } catch (Exception e) {
        }

        try {
            this.group = dict.getInt(CATEGORY_GROUP);
        } catch (Exception e) {
        }

        try {
            // The cast throws ClassCastException when "Button" holds an object, which sends
            // control to the fallback below. When the key is missing, the fallback fails too and
            // all three button fields stay null.
            this.button = (String) dict.get(CATEGORY_BUTTON);
        } catch (Exception e) {
            try {
                JSONObject buttons = dict.getJSONObject(CATEGORY_BUTTON);
                // The reads run in order: a missing "deselected" still leaves selected_button set,
                // while a missing "selected" leaves both null.
                this.selected_button = buttons.getString(CATEGORY_BUTTON_SELECTED);
                this.deselected_button = buttons.getString(CATEGORY_BUTTON_DESELECTED);
            } catch (Exception e1) {
            }
        }

        try {
            this.pinImage = dict.getString(CATEGORY_PINIMAGE);
        } catch (Exception e) {
        }

        try {
            this.baseImage = dict.getString(CATEGORY_BASEIMAGE);
        } catch (Exception e) {
        }

        try {
            this.filter = dict.getString(CATEGORY_FILTER);
        } catch (Exception e) {
        }

        try {
            this.isListed = dict.getInt(CATEGORY_IS_LISTED);
        } catch (Exception e) {
        }

        try {
            JSONArray subcategories = dict.getJSONArray(CATEGORY_SUBCATEGORIES);
            // An element that is not an object ends the loop, and so does one whose IGSubCategory
            // constructor throws ClassCastException on a non-string value. Entries added before it
            // are kept; with elements object, string, object, only the first is added.
            for (int j = 0; j < subcategories.length(); j++) {
                JSONObject obj = (JSONObject) subcategories.get(j);
                this.subcategories.add(new IGSubCategory(obj));
            }
        } catch (Exception e) {
        }

        try {
            JSONArray tmpCustomFields = dict.getJSONArray(CATEGORY_CUSTOM_FIELDS);
            // The list is assigned before the loop, so a failure on a later element keeps the
            // strings read so far.
            this.customfields = new ArrayList<String>();
            for (int j = 0; j < tmpCustomFields.length(); j++) {
                this.customfields.add(tmpCustomFields.getString(j));
            }
        } catch (Exception e) {
        }
    }
}
