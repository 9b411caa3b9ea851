package com.lanlerio;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.squareup.okhttp.CertificatePinner;
import com.squareup.okhttp.OkHttpClient;

import java.util.HashMap;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * Application subclass that, in onCreate, publishes the app context, a preference store, a shared
 * OkHttp client and a Retrofit SyncPostService through static fields. It then starts Pushy
 * registration when the stored flag says the device is not registered. PushyRegisterTask and its
 * callbacks read these statics, so they depend on onCreate having run first. getTracker separately
 * builds Analytics trackers on first request and caches them per TrackerType.
 */
public class LanleRio extends Application {
	public static Context appContext;
	public static PrefStore prefs;
	public static SyncPostService syncService;
	/**
	 * Created when the class loads and shared by every Retrofit adapter built on it, including the
	 * ones the retry callbacks build later.
	 */
	public static OkHttpClient httpClient = new OkHttpClient();

	HashMap<TrackerType,Tracker> trackers = new HashMap<TrackerType,Tracker>();

	/**
	 * Synchronized because the HashMap is not thread-safe; two callers asking for the same type at
	 * once still get one cached tracker.
	 */
	synchronized Tracker getTracker(TrackerType trackerId){
		Tracker t = null;
		if (!trackers.containsKey(trackerId)){
			Log.i("tracking",trackerId+"");
			GoogleAnalytics ga = GoogleAnalytics.getInstance(this);
			ga.getLogger().setLogLevel(0);
			if (trackerId == TrackerType.APP_TRACKER){
				t = ga.newTracker(R.xml.app_tracker);
			}
			else if (trackerId == TrackerType.GLOBAL_TRACKER) {
				t = ga.newTracker(R.xml.global_tracker);
			}
			else {
				t = ga.newTracker(R.xml.ecommerce_tracker);
			}
			t.enableAdvertisingIdCollection(true);
			trackers.put(trackerId,t);
		}
		// Returns the cached entry, whether it was created in this call or in an earlier one.
		return trackers.get(trackerId);
	}



	@Override
	public void onCreate() {
		super.onCreate();
		
		appContext = getApplicationContext();
		prefs = new PrefStore(this);
		CertificatePinner certificatePinner = new CertificatePinner.Builder()
				.add("https://www.property-app.example/")
				.build();
		// The client is shared, so this pinner also applies to adapters built on httpClient later.
		httpClient.setCertificatePinner(certificatePinner);
		RestAdapter adapter = new RestAdapter.Builder()
				.setEndpoint("https://www.property-app.example/apipusshy/")
				.setLogLevel(RestAdapter.LogLevel.NONE)
				.setClient(new OkClient(httpClient))
				.build();

		syncService =adapter.create(SyncPostService.class);
		Log.i("isPushyReg",prefs.getString("isPushyRegister"));
		// PrefStore returns "" for a missing key, so a first launch counts as unregistered; only a
		// value such as "yes" skips registration.
		if(prefs.getString("isPushyRegister").equals("no") || prefs.getString("isPushyRegister").equals("")) {
			Log.i("isPushyRegister TinyDB", prefs.getString("isPushyRegister"));
			// execute runs the registration in doInBackground, off the main thread.
			new PushyRegisterTask().execute();
		}
	}
}
