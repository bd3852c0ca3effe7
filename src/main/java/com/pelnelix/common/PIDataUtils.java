package com.pelnelix.common;

public class PIDataUtils {

	/**
	 * The URL as stored for a waypoint's website: trimmed; null stays null.
	 */
	public static String cleanUrl(String url) {
		// Only surrounding whitespace goes, so a blank URL becomes empty, not null.
		return url == null ? null : url.trim();
	}
}
