/*
 * Click handler for one message row's download button. When a mobile or Wi-Fi network is
 * connected, it either opens the app's store page (link equal to "apk", ignoring case) or queues a
 * DownloadManager download of the link into the public Downloads folder. When neither network is
 * connected, it shows a toast. The link is read from activity.downloadLinks at the position
 * captured when the row was built.
 */
package com.lanlerio;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;

class NotiDownloadClickListener implements View.OnClickListener {
	final NotiMsgAdapter adapter;
	final int position;
	NotiDownloadClickListener(NotiMsgAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}

	/**
	 * Takes the URI's last path segment and keeps only its final name part, so
	 * ".../files/report.pdf" gives "report.pdf"; returns null when the URI has no path segment.
	 */
	private static String downloadFileName(Uri uri) {
		String name = uri.getLastPathSegment();
		return name == null ? null : new File(name).getName();
	}
	@Override
         public void onClick(View v) {
			ConnectivityManager connectivityManager
		     = (ConnectivityManager) adapter.activity.getSystemService(Context.CONNECTIVITY_SERVICE);

			// A connection of a type other than mobile and Wi-Fi counts as offline.
			NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE),
					wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if((mobile!=null && mobile.getState()==NetworkInfo.State.CONNECTED)
					||(wifi!=null && wifi.getState()==NetworkInfo.State.CONNECTED)){
				// Matches "apk" in any case, such as "APK". The adapter hides this button when the
				// link at this position is null.
				if(adapter.activity.downloadLinks.get(position).equalsIgnoreCase("apk")) {
					if(adapter.activity.isMarketInstalled()) {
						try {
							// Tries the store app's market scheme first; the catch falls back to
							// the web store page when no activity handles that scheme.
							adapter.activity.startActivity(
									new Intent(Intent.ACTION_VIEW,
											Uri.parse("market://details?id=com.lanlerio")));
						} catch(ActivityNotFoundException anfe) {
							adapter.activity.startActivity(
									new Intent(Intent.ACTION_VIEW,
											Uri.parse("http://play.google.com/store/apps/details?id=com.lanlerio")));
						}
					} else { 
						// Without a store app installed, the web page is opened directly.
						Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=com.lanlerio");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						adapter.activity.startActivity(intent);
					}
				} else {
					adapter.activity.downloadManager = (DownloadManager)adapter.activity.getSystemService(Context.DOWNLOAD_SERVICE);
		          
		          Uri uri = Uri.parse(adapter.activity.downloadLinks.get(position));
		       
		          DownloadManager.Request request = new DownloadManager.Request(uri);
		          // Lets the download use Wi-Fi or mobile data, but not mobile data while roaming.
		          request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
		              | DownloadManager.Request.NETWORK_MOBILE);
		          request.setAllowedOverRoaming(false);
		          request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS ,
		              downloadFileName(uri));
		          // Keeps a system notification visible while downloading and after completion.
		          request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		       
		          adapter.activity.downloadManager.enqueue(request);
				}
			}else{
				// Builds a new toast on each offline click and replaces the one the activity held
				// before.
				adapter.activity.toast = new ZawgyiToast(adapter.activity.getApplicationContext());
				adapter.activity.toast.resetPadding();
				adapter.activity.toast.setMessage(adapter.activity.getResources().getString(R.string.no_internet_alert));
				adapter.activity.toast.show();
			}

      }

}
