// Stand-in for the Pushy SDK (a push service that can't be had here). Pushes reach the app as the
// SDK delivers them: a broadcast with action "pushy.me" and the message fields as extras.
package me.pushy.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Pushy {
	/** The SDK keeps its socket to the push service open from here; this stand-in has none. */
	public static void listen(Context context) {
	}

	/** This device's token: made on the first call, then kept. */
	public static synchronized String register(Context context) {
		// Made locally and never failing; the SDK fetches the token from Pushy's servers and can
		// throw.
		SharedPreferences store = context.getSharedPreferences("pushy", Context.MODE_PRIVATE);
		String token = store.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			store.edit().putString("token", token).commit();
		}
		return token;
	}
}
