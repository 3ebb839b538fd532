package com.branotra.branotra;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

/**
 * Calls that need SDK 4 or later, kept apart so that older systems never load them.
 */
public class CallSDK4 {
	// A drawable bound to the resources, so that it is scaled for the screen's density
	public static BitmapDrawable MakeBitmapDrawable(byte[] buffer, Resources resources) {
		return new BitmapDrawable(resources, BitmapFactory.decodeByteArray(buffer, 0, buffer.length));
	}
}
