/*
 * Parses a category from a JSON object into public fields. Each key is read inside a separate try
 * block, so an absent or wrongly typed key leaves only its own field at null or 0. "Button" is
 * taken as a string when possible, otherwise as an object with "selected" and "deselected"
 * entries. The "Subcategories" array becomes IGSubCategory objects, and "CustomFields" becomes a
 * string list.
 */
package com.pelnelix.iguide.data.parse;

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
    public String pinImage;
    public String baseImage;
    public String filter;
    public int isListed;

    /**
     * Never null: it starts empty and stays empty if the key is absent.
     */
    public ArrayList<IGSubCategory> subcategories = new ArrayList<IGSubCategory>();
    /**
     * Null when "CustomFields" is absent or not an array, so check before use.
     */
    public ArrayList<String> customfields;

    /**
     * Filled only when "Button" holds an object; when it holds a string, these stay null and
     * button is set instead.
     */
    public String selected_button;
    public String deselected_button;

    public IGCategory(JSONObject dict) {
        try {
            this.name = dict.getString(CATEGORY_NAME);
        } catch (Exception e) { }

        try {
            this.category = dict.getInt(CATEGORY_CATEGORY);
        } catch (Exception e) { }

        try {
            this.image = dict.getString(CATEGORY_IMAGE);
        } catch (Exception e) { }

        try {
            this.thumb = dict.getString(CATEGORY_THUMB);
        } catch (Exception e) { }

        try {
            this.file = dict.getString(CATEGORY_FILE);
        } catch (Exception e) { }

        try {
            this.title = dict.getString(CATEGORY_TITLE);
        } catch (Exception e) { }

        try {
            this.group = dict.getInt(CATEGORY_GROUP);
        } catch (Exception e) { }

        try {
            // If the value is an object, the String cast throws ClassCastException and the catch
            // below reads it as a selected/deselected pair.
            this.button = (String) dict.get(CATEGORY_BUTTON);
        } catch (Exception e) {
            try {
                JSONObject buttons = dict.getJSONObject(CATEGORY_BUTTON);
                // Read in order, so a missing "deselected" keeps selected_button but a missing
                // "selected" leaves both null.
                this.selected_button = buttons.getString(CATEGORY_BUTTON_SELECTED);
                this.deselected_button = buttons.getString(CATEGORY_BUTTON_DESELECTED);
            } catch (Exception e1) { }
        }

        try {
            this.pinImage = dict.getString(CATEGORY_PINIMAGE);
        } catch (Exception e) { }

        try {
            this.baseImage = dict.getString(CATEGORY_BASEIMAGE);
        } catch (Exception e) { }

        try {
            this.filter = dict.getString(CATEGORY_FILTER);
        } catch (Exception e) { }

        try {
            this.isListed = dict.getInt(CATEGORY_IS_LISTED);
        } catch (Exception e) { }

        try {
            JSONArray subcategories = dict.getJSONArray(CATEGORY_SUBCATEGORIES);
            for (int j = 0; j < subcategories.length(); j++) {
                // Elements are added one by one; the first non-object element, or one whose
                // IGSubCategory constructor throws, stops the loop and keeps what was already
                // added.
                JSONObject obj = (JSONObject) subcategories.get(j);
                this.subcategories.add(new IGSubCategory(obj));
            }
        } catch (Exception e) { }

        try {
            JSONArray tmpCustomFields = dict.getJSONArray(CATEGORY_CUSTOM_FIELDS);
            // Assigned before the loop, so an empty array gives an empty list, not null.
            this.customfields = new ArrayList<String>();
            for (int j = 0; j < tmpCustomFields.length(); j++) {
                this.customfields.add(tmpCustomFields.getString(j));
            }
        } catch (Exception e) { }
    }}
