package com.pelnelix.common;

import android.content.Context;
import android.util.TypedValue;

public class PILayoutUtils {

	/**
	 * Converts a value in dp to pixels for this screen.
	 */
	public static int getPixelAdjustedValue(Context context, int dp) {
		// Rounded to the nearest pixel: 40 dp at density 1.5 gives 60.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}
}
