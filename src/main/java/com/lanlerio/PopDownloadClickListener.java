/*
 * Click handler for the popup's download button. With mobile or Wi-Fi connected, a link exactly
 * equal to "apk" opens the app's store page, and any other link is queued with DownloadManager
 * into the public Downloads folder. Offline, it shows a toast. The popup finishes after every
 * path.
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

class PopDownloadClickListener implements View.OnClickListener {
	final ShowPopUp popup;
	PopDownloadClickListener(ShowPopUp popup){
		this.popup = popup;
	}

	/**
	 * Keeps the final name part of the URI's last path segment, so ".../get/app.zip" gives
	 * "app.zip"; returns null when there is no path segment.
	 */
	private static String downloadFileName(Uri uri) {
		String name = uri.getLastPathSegment();
		return name == null ? null : new File(name).getName();
	}
	@Override
   public void onClick(View v) {
		ConnectivityManager connectivityManager
		     = (ConnectivityManager) popup.getSystemService(Context.CONNECTIVITY_SERVICE);

			// Only mobile and Wi-Fi count as connected.
			NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE),
					wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if((mobile!=null && mobile.getState()==NetworkInfo.State.CONNECTED)
					||(wifi!=null && wifi.getState()==NetworkInfo.State.CONNECTED)){
				// Case-sensitive here, unlike the row listener: "APK" is queued as a download
				// link.
				if(popup.downloadLink.equals("apk")) {
					if(popup.isMarketInstalled()) {
						try {
							// The market scheme is tried first; the catch opens the web store page
							// when nothing handles it.
							popup.startActivity(
									new Intent(Intent.ACTION_VIEW,
											Uri.parse("market://details?id=com.lanlerio")));
						} catch(ActivityNotFoundException anfe) {
							popup.startActivity(
									new Intent(Intent.ACTION_VIEW,
											Uri.parse("http://play.google.com/store/apps/details?id=com.lanlerio")));
						}
					} else { 
						Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=com.lanlerio");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						popup.startActivity(intent);
					}
				} else {
					popup.downloadManager = (DownloadManager)popup.getSystemService(Context.DOWNLOAD_SERVICE);
		          
		          Uri uri = Uri.parse(popup.downloadLink);
		       
		          DownloadManager.Request request = new DownloadManager.Request(uri);
		          // Allows Wi-Fi or mobile data, but not mobile data while roaming.
		          request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
		              | DownloadManager.Request.NETWORK_MOBILE);
		          request.setAllowedOverRoaming(false);
		          request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS ,
		              downloadFileName(uri));
		          request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		       
		          popup.downloadManager.enqueue(request);
				}
			}else{
				// The toast uses the application context, so it can still show after the finish
				// call below closes this activity.
				popup.toast = new ZawgyiToast(popup.getApplicationContext());
				popup.toast.resetPadding();
				popup.toast.setMessage(popup.getResources().getString(R.string.no_internet_alert));
				popup.toast.show();
			}

      	 // Runs after every branch, so the popup closes whether a store page opened, a download
      	 // was queued or the offline toast was shown.
      	 popup.finish();	
      }

}
