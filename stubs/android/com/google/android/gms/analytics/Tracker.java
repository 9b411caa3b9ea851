// Stand-in for the analytics SDK's Tracker: hits are logged on this device, sent nowhere.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	final int configResId;
	boolean advertisingIdCollection;

	Tracker(int configResId) {
		this.configResId = configResId;
	}

	/** Turns the collection of the device's advertising id on or off. */
	public void enableAdvertisingIdCollection(boolean enabled) {
		// Only stored; nothing is collected here.
		advertisingIdCollection = enabled;
	}

	public void send(Map<String, String> hit) {
		Log.i("analytics", "hit " + hit);
	}
}
