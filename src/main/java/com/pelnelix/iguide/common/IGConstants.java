/*
 * Shared string keys and fixed lookup tables for field maps, intents, colors and category data.
 * The category helpers return arrays indexed by the IGCategories numbers, so index 1 is "Stay" in
 * both GetCategories and GetTitles, while index 0 reads "None" in one and "All" in the other. Each
 * getter builds a new array on every call.
 */
package com.pelnelix.iguide.common;

public class IGConstants {

    public static String IGFieldName = "FieldName";
    public static String IGFieldType = "FieldType";
    public static String IGFieldValue = "FieldValue";
    public static String FOCUS_WAYPOINT = "FocusWaypoint";
    public static String POPUP_CLOSE = "PopupClose";
    public static String POPUP_OPEN = "PopupOpen";
    /**
     * Index 0 is January, so a month number from 1 to 12 needs one subtracted before lookup.
     */
    public static String[] MONTHS = new String[]{ "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December" };

    public static String TINT_COLOR = "Tint Color";
    public static String TEXT_COLOR = "Text Color";
    public static String BG_COLOR = "Background Color";

    // Intent keys
    public static String IG_INTENT_CATEGORY = "Intent Category";
    public static String IG_INTENT_FIELD = "Intent Field";
    public static String IG_INTENT_EVENT = "Intent Event";
    public static String IG_INTENT_WAYPOINT = "Intent Waypoint";

    // Category keys
    public static String CATEGORY_NAME = "Name";
    public static String CATEGORY_IMAGE = "Image";
    public static String CATEGORY_PINIMAGE = "PinImage";
    public static String CATEGORY_BASEIMAGE = "BaseImage";
    public static String CATEGORY_THUMB = "Thumb";
    public static String CATEGORY_CATEGORY = "Category";
    public static String CATEGORY_SUBCATEGORIES = "Subcategories";

    /**
     * These reuse the category key strings, so one map can be read with either set.
     */
    public static String SUBCATEGORY_NAME = "Name";
    public static String SUBCATEGORY_IMAGE = "Image";
    public static String SUBCATEGORY_PINIMAGE = "PinImage";
    public static String SUBCATEGORY_BASEIMAGE = "BaseImage";
    public static String SUBCATEGORY_THUMB = "Thumb";


    /**
     * Returns 0 in every case.
     */
    public static int GetMenu()
    {
        return 0;
    }


    /**
     * Four names with no "None" entry, so index 0 here is lodging, one less than the matching
     * category number.
     */
    public static String[] GetFiles()
    {
        String[] files = {"lodging","dining","shopping","attractions"};
        return files;
    }
    public static String[] GetCategories()
    {
        String[] categories = {"None", "Stay", "Eat", "Shop", "Play"};
        return categories;

    }

    public static String[] GetTitles()
    {
        String[] titles = {"All", "Stay", "Eat", "Shop", "Play"};
        return titles;
    }



    /**
     * Returns 0 whatever category is passed.
     */
    public static int GetMarkerIconForCategory(int category)
    {
        int markerIconResource = 0;


        return markerIconResource;
    }

    /**
     * The numbers 0 to 4 match the indexes of GetCategories and GetTitles.
     */
    public static final class IGCategories {
        public static int IGCategoryNone = 0;
        public static int IGCategoryStay = 1;
        public static int IGCategoryEat = 2;
        public static int IGCategoryShop = 3;
        public static int IGCategoryPlay = 4;
    }

}
