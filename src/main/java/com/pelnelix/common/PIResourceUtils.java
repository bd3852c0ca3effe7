package com.pelnelix.common;

import android.content.Context;

import com.pelnelix.common.parse.PIDataObject;

public class PIResourceUtils {

	/**
	 * The drawable of that name, an extension such as ".png" dropped; -1 when there is none.
	 */
	public static int getDrawableResId(String name, Context context) {
		if (name == null || name.length() == 0)
			return -1;
		int resId = context.getResources().getIdentifier(PIDataObject.removeExtension(name), "drawable", context.getPackageName());
		// getIdentifier reports a missing resource as 0; callers here test for -1 instead.
		return resId == 0 ? -1 : resId;
	}
}
