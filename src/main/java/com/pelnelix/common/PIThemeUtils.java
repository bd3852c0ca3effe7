package com.pelnelix.common;

import android.content.Context;
import android.graphics.Typeface;

public class PIThemeUtils {

	public static final String TEXT_FONT = "fonts/opensans_semibold.ttf";

	static Typeface textFont;

	/**
	 * The app's typeface for an index: 0 is the text font; any other index the default typeface.
	 */
	public static Typeface GetFontType(Context context, int index) {
		if (index != 0)
			return Typeface.DEFAULT;
		// Created once and cached for the process; every later call with index 0 returns this same
		// Typeface.
		if (textFont == null)
			textFont = Typeface.createFromAsset(context.getAssets(), TEXT_FONT);
		return textFont;
	}
}
