/*
 * Checks when the app registers its push token and what it records under isPushyRegister in
 * LanleRio.prefs: "yes" after a successful registration and "no" after a refused one. Each test
 * sets the flag and the device's ANDROID_ID first. It then triggers registration through the
 * application's onCreate, a connectivity broadcast or the receiver's callback. Finally it polls
 * with waitFor until the flag changes rather than reading it at once.
 */
package com.lanlerio;

import static org.junit.Assert.*;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegistrationTest extends AppTest {

	static String registered() {
		return LanleRio.prefs.getString("isPushyRegister");
	}

	/** Gives this device the id that a device has. */
	static void deviceWithId() {
		// A non-empty ANDROID_ID; the refusal test below stores an empty one instead and expects
		// "no".
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5e3a9c1d7b2f4a60");
	}

	@Test
	public void appStartRegistersThePushId() throws Exception {
		deviceWithId();
		// Clearing the flag to "" lets waitFor notice a change to either "yes" or "no".
		LanleRio.prefs.putString("isPushyRegister", "");
		((LanleRio) app()).onCreate();
		waitFor(() -> !registered().equals(""));
		assertEquals("yes", registered());
		// A successful start is also expected to store the app version.
		assertEquals("1.0.0", LanleRio.prefs.getString("app_version"));
	}

	@Test
	public void refusedRegistrationStaysUnregistered() throws Exception {
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "");
		LanleRio.prefs.putString("isPushyRegister", "");
		((LanleRio) app()).onCreate();
		waitFor(() -> !registered().equals(""));
		assertEquals("no", registered());
	}

	@Test
	public void connectivityChangeRegistersWhileUnregistered() throws Exception {
		deviceWithId();
		// The flag starts at "no", so only the connectivity broadcast can turn it to "yes" here.
		LanleRio.prefs.putString("isPushyRegister", "no");
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> registered().equals("yes"));
	}

	@Test
	public void receiverRetryShowsTheRefusal() throws Exception {
		PushReceiver receiver = new PushReceiver();
		receiver.onReceive(app(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The receiver first gets a connectivity broadcast directly; then a callback tied to it
		// through PushReceiverRegisterTask is failed with null, and the expected result is a toast
		// with the refusal text and the flag at "no".
		new PushReceiverRegisterCallback(new PushReceiverRegisterTask(receiver), "token", "").failure(null);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Missing android_id", ShadowToast.getTextOfLatestToast());
		assertEquals("no", registered());
	}
}
