/*
 * Converts a size to and from text such as "{12.5,3.0}"; parsing strips the braces and splits on
 * the comma.
 */
package com.pelnelix.iguide.data;

public class IGSize {
    public float width = 0;
    public float height = 0;

    static public IGSize sizeFromString(String str) {
        IGSize size = new IGSize();
        try {
            String[] substrings = str.replace("{", "").replace("}", "").split(",");
            size.width = Float.parseFloat(substrings[0]);
            size.height = Float.parseFloat(substrings[1]);
        } catch (Exception e) {

        }
        return size;
    }

    static public String stringFromSize(IGSize size) {
        return "{" + size.width + "," + size.height + "}";
    }
}
