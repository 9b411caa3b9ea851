/*
 * AdWebViewActivity builds this client with its dialog. The WebView calls these hooks as each page
 * starts and finishes, so the dialog shows and hides once per load.
 */
package com.lanlerio;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the ad page's links in the WebView and shows the progress dialog while a page loads.
 */
class AdWebViewClient extends WebViewClient {
	final AdWebViewActivity activity;
	final ProgressDialog dialog;

	AdWebViewClient(AdWebViewActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true tells the WebView this load was handled here. The loadUrl call above
		// keeps the link inside this view.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// A finishing activity's window is on its way out, so no dialog is shown on it. The
		// isShowing check keeps a redirect from calling show twice.
		if (!dialog.isShowing() && !activity.isFinishing()) {
			dialog.show();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
