// Stand-in for the analytics SDK's GoogleAnalytics (a tracking service, not rebuilt here): just the
// members the app calls.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;
	private final Logger logger = new Logger();

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	/** The SDK's logger. */
	public Logger getLogger() {
		return logger;
	}

	/** A new tracker configured from the given xml resource. */
	public Tracker newTracker(int configResId) {
		// The resource is never read here; the SDK configures the tracker from that xml.
		return new Tracker(configResId);
	}

	public void reportActivityStart(Activity activity) {
		Log.i("analytics", "start " + activity.getClass().getSimpleName());
	}

	public void reportActivityStop(Activity activity) {
		Log.i("analytics", "stop " + activity.getClass().getSimpleName());
	}
}
