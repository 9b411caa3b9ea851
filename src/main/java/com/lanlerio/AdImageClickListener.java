/*
 * Reads the ad state that AdsCallback left on the activity: adMimeType chooses between queuing a
 * system download and starting AdWebViewActivity with adLink as its "url" extra.
 */
package com.lanlerio;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

/**
 * Ad tap: a target the MIME map knows as a file (an .apk, say) is downloaded; any other target
 * opens in AdWebViewActivity.
 */
class AdImageClickListener implements View.OnClickListener {
	final AdsActivity activity;

	AdImageClickListener(AdsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// adMimeType comes from getMimeType(adLink) in AdsCallback. On this branch the activity is
		// not finished, so the ad stays on screen while the download runs.
		if (activity.adMimeType != null) {
			Uri uri = Uri.parse(activity.adLink);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			request.setMimeType(activity.adMimeType);
			// The saved file is named after the url's last path segment, in the public Downloads
			// folder.
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
		} else {
			Intent intent = new Intent(activity, AdWebViewActivity.class);
			intent.putExtra("url", activity.adLink);
			activity.startActivity(intent);
			// Finishing takes the ad screen off the back stack once the page is open.
			activity.finish();
		}
	}
}
