/*
 * Toast whose view is a centered ZawgyiTextView with 16dp padding and long duration. setMessage
 * sets its text, and resetPadding applies the same 16dp padding again.
 */
package com.lanlerio;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ZawgyiToast extends Toast {

	private Context context;
	private ZawgyiTextView messageView;

	public ZawgyiToast(Context context) {
		super(context);

		this.context = context;		
		messageView = new ZawgyiTextView(context);

		setDuration(Toast.LENGTH_LONG);

		messageView.setGravity(Gravity.CENTER);
		// Converts 16dp to pixels for the current display, so the padding looks the same across
		// screen densities.
		final int paddingInDP = DensityUtil.dpToPx(context, 16);
		messageView.setPadding(paddingInDP, paddingInDP, paddingInDP, paddingInDP);
		this.setView(messageView);
	}

	public void resetPadding() {
		final int paddingInDP = DensityUtil.dpToPx(context, 16);
		messageView.setPadding(paddingInDP, paddingInDP, paddingInDP, paddingInDP);
	}
	
	public void setMessage(String message) {
		messageView.setText(message);
	}
}
