package com.obtalor.armorhero2.v7.utils;

import android.content.Context;

/**
 * Converts between density-independent pixels and screen pixels.
 */
public class DisplayUtils {
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 to round; e.g. 11dp at density 1.5 is 16.5, which becomes 17.
		return (int) (dipValue * scale + 0.5f);
	}
}
