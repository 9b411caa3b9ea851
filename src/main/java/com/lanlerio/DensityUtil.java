/*
 * Scales by the display density and rounds to the nearest pixel: 10 dp at density 1.5 gives 15 px.
 */
package com.lanlerio;

import android.content.Context;

/**
 * Converts density-independent pixels to this screen's pixels.
 */
public class DensityUtil {

	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
