/*
 * Holds a width and height and converts them to and from text of the form "{w,h}".
 */
package com.pelnelix.iguide.data.parse;

public class IGSize  {

	public float height = 0;
	public float width = 0;
	
	public IGSize() {
	}
	
	public static IGSize sizeFromString(String s) {
		IGSize size = new IGSize();		
		try {			
			// Strips the braces and splits on the comma, so "{12.5,30}" gives width 12.5 and
			// height 30; malformed text leaves both at 0.
			s = s.replace("{", "");
			s = s.replace("}", "");
			String[] toks = s.split(",");
			size.width = Float.parseFloat(toks[0]);
			size.height = Float.parseFloat(toks[1]);
		} catch (Exception e) {
		}
		return size;
	}
	
	public static String stringFromSize(IGSize s) {
		return "{"+s.width+","+s.height+"}";
	}
		
}
