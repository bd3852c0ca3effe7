package com.pelnelix.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelnelix.common.parse.PIDataObject;

import java.io.File;

/**
 * Images by name: first a file in the app's private files (where downloaded images are saved under
 * PIDataObject.trimNameForImage), else a drawable of that name; null when neither exists.
 */
public class PIBitmapUtils {

	/**
	 * Full-size decode: width and height 0 skip both the sampling loop and the exact scaling.
	 */
	public static Bitmap getBitmap(String name, Context context) {
		return getOptimizedBitmap(name, context, 0, 0, false);
	}

	/**
	 * Decodes at a power-of-two sample size that keeps the image at least width x height (0 keeps
	 * the full size); with scaleExactly the result is then scaled to width x height.
	 */
	public static Bitmap getOptimizedBitmap(String name, Context context, int width, int height, boolean scaleExactly) {
		if (name == null || name.length() == 0)
			return null;
		// The file is looked up under trimNameForImage(name) and the drawable under the name as
		// given; when both exist, decode takes the file.
		File file = context.getFileStreamPath(PIDataObject.trimNameForImage(name));
		int resId = PIResourceUtils.getDrawableResId(name, context);
		if (!file.exists() && resId == -1)
			return null;

		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass fills only outWidth and outHeight; no pixels are allocated.
		options.inJustDecodeBounds = true;
		decode(context, file, resId, options);
		options.inSampleSize = 1;
		// Doubles the sample size while the next halving still covers the target. A 1000x800 image
		// for 300x300 gives 2 (500x400), because 4 would give 250x200, which is too small.
		while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = decode(context, file, resId, options);
		if (bitmap != null && scaleExactly && width > 0 && height > 0)
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		return bitmap;
	}

	private static Bitmap decode(Context context, File file, int resId, BitmapFactory.Options options) {
		if (file.exists())
			return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}
}
