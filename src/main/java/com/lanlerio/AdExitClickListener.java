/*
 * Keeps the AdsActivity it was made for and, on a tap, hands control to that activity's own Back
 * handling.
 */
package com.lanlerio;

import android.view.View;

/**
 * The ad's close button: on to MainActivity without a transition, as Back does.
 */
class AdExitClickListener implements View.OnClickListener {
	final AdsActivity activity;

	AdExitClickListener(AdsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
