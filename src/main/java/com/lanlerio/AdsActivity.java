/*
 * Splash screen that shows an ad before MainActivity. onCreate records the screen size, sends an
 * analytics view, makes sure adsTable exists in the shared noti_msg_db database and reads its
 * newest row into adsId, adType and imageBytes. It then checks for a mobile or Wi-Fi connection.
 * When online, it asks the server for a mobile ad through a Retrofit SyncPostService, and an
 * AdsCallback built on this activity receives the result. When offline, it finishes and opens
 * MainActivity with "showDialog" set to true.
 */
package com.lanlerio;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.okhttp.CertificatePinner;
import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.RestAdapter.LogLevel;
import retrofit.client.OkClient;

public class AdsActivity extends ActionBarActivity {

	/**
	 * Static, so other classes can read it; each onCreate overwrites it with the current
	 * connection state.
	 */
	public static boolean isConnected = false;
	SyncPostService syncService;
	OkHttpClient httpClient;
	ImageView adsImage;
	ImageView exitAdsImage;
	ProgressBar progressBar;
	@SuppressWarnings("unused")
	ZawgyiToast adsStore;
	SQLiteDatabase database;
	/**
	 * Stays "0" when adsTable has no rows.
	 */
	String adsId = "0";
	Cursor cursor;
	String adType;
	byte[] imageBytes;

	String adTitle;
	String adBody;
	String adMessage;
	String imageUrl;
	String adLink;
	String adDownload;
	String adMimeType;

	int screenWidth;
	int screenHeight;

	public static String getMimeType(String url) {
		String type = null;
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);

		if (extension != null) {
			type = MimeTypeMap.getSingleton()
					.getMimeTypeFromExtension(extension);
		}

		return type;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		Intent intent = new Intent(AdsActivity.this,MainActivity.class);
		
		startActivity(intent);
		// Passing 0 for both animations makes the switch to MainActivity happen without a
		// transition.
		overridePendingTransition(0, 0);
		

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash_ads);
		
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
        // Sizes are in pixels and are kept in fields; this method does not use them itself.
        screenWidth=display.getWidth(); //deprecated 
        screenHeight=display.getHeight(); //deprecated 
		adsImage = (ImageView) findViewById(R.id.ads_img);
		exitAdsImage = (ImageView) findViewById(R.id.exit_ads);
		progressBar = (ProgressBar) findViewById(R.id.progressBarForAds);

		Tracker t = ((LanleRio) getApplication()).getTracker(TrackerType.APP_TRACKER);
		t.send(new HitBuilders.AppViewBuilder().build());

		// The same database file is opened by MainActivity, PushReceiver and ShowNotiMsgActivity;
		// CREATE_IF_NECESSARY creates it on first use.
		database = SQLiteDatabase.openDatabase(
				"data/data/com.lanlerio/noti_msg_db", null,
				SQLiteDatabase.CREATE_IF_NECESSARY);
		// "if not exists" makes this safe to repeat on every launch; existing rows are kept.
		database.execSQL("create table if not exists adsTable(id integer PRIMARY KEY AUTOINCREMENT,"
				+ "name text,adsID text,image BLOB,targetUrl text,type text)");

		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Being connected on a type other than mobile and Wi-Fi counts as offline. A type the
		// device lacks has no info (null).
		NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE),
				wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
				|| (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {

			isConnected = true;
		} else {
			isConnected = false;

		}

		httpClient = new OkHttpClient();
		CertificatePinner certificatePinner = new CertificatePinner.Builder()
				.add("https://www.app-server.example/")
				.build();
		httpClient.setCertificatePinner(certificatePinner);

		RestAdapter adapter = new RestAdapter.Builder()
				.setEndpoint("https://www.app-server.example/apistable22596")
				.setClient(new OkClient(httpClient)).setLogLevel(LogLevel.NONE)
				.build();
		
		syncService = adapter.create(SyncPostService.class);

		// Sorting by the autoincrement id in descending order with limit 1 picks only the newest
		// ad, so the loop below runs at most once. On an empty table adType and imageBytes stay
		// null.
		cursor = database.rawQuery(
				"select * from adsTable order by id desc limit 1", null);
		if (cursor.getCount() > 0) {

			while (cursor.moveToNext()) {

				adsId = cursor.getString(cursor.getColumnIndex("adsID"));
				adType = cursor.getString(cursor.getColumnIndex("type"));
				imageBytes = cursor.getBlob(cursor.getColumnIndex("image"));

			}

		}
		cursor.close();

		if (isConnected) {
			// The request is asynchronous: onCreate goes on to attach the click listeners while
			// the callback is pending.
			syncService.getMobileAd(new AdsCallback(this));
		} else {
			// Finishing first removes the splash from the back stack; the "showDialog" extra tells
			// MainActivity that this exit was taken offline.
			finish();
			
			Intent intent =new Intent(AdsActivity.this,MainActivity.class);
			intent.putExtra("showDialog", true);
			startActivity(intent);
			overridePendingTransition(0, 0);

		}

		// Both listeners receive this activity, so they work on the ad fields filled above and by
		// the callback.
		adsImage.setOnClickListener(new AdImageClickListener(this));

		exitAdsImage.setOnClickListener(new AdExitClickListener(this));

	}
}
