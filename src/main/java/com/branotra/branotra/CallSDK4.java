package com.branotra.branotra;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

/**
 * Calls that need SDK 4 or later, kept apart so that older systems never load them.
 */
public class CallSDK4 {
	// A drawable bound to the resources, so that the image, made for 160 dpi, is scaled for the
	// screen's density
	public static BitmapDrawable MakeBitmapDrawable(byte[] buffer, Resources resources) {
		Bitmap image = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
		image.setDensity(DisplayMetrics.DENSITY_DEFAULT);
		return new BitmapDrawable(resources, image);
	}
}
