/*
 * Holds a progress dialog and dismisses it when run, for example when posted to a UI thread.
 */
package com.lanlerio;

import android.app.ProgressDialog;

class DismissDialogRunnable implements Runnable {
	final AdWebViewActivity activity;
	final ProgressDialog dialog;
	DismissDialogRunnable(AdWebViewActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.dismiss();

	}
}
