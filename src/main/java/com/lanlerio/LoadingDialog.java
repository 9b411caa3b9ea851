/*
 * The only difference from a plain ProgressDialog is that it can't be cancelled, so Back or an
 * outside tap won't dismiss it.
 */
package com.lanlerio;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's progress dialog, shown while a news list loads. The user can't cancel it; the load's
 * callback dismisses it.
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
		setCancelable(false);
	}
}
