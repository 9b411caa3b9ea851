/*
 * Both constructors end in the same call, so inflated views and views built in code look alike.
 */
package com.lanlerio;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn in the app's Zawgyi font from assets, both when made in code and from layouts.
 */
public class ZawgyiTextView extends TextView {

	public ZawgyiTextView(Context context) {
		super(context);
		setZawgyiTypeface();
	}

	public ZawgyiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setZawgyiTypeface();
	}

	private void setZawgyiTypeface() {
		// Each view loads the font from assets anew, and the path must match the file under
		// assets/fonts.
		setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/ZawgyiOne2008.ttf"));
	}
}
