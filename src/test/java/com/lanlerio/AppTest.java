/*
 * Robolectric builds the application before each test, so freshStart waits for the work that start
 * began before it touches the database. Subclasses build their own activities and use these static
 * helpers between steps.
 */
package com.lanlerio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServers;

/** What the tests share: the stand-in servers, a settled start, the network and the clock. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	/** A fresh database, and the app start's push registration ended, so no reply lands later. */
	@Before
	public void freshStart() throws Exception {
		// Polls until the application's start has written "isPushyRegister".
		waitFor(() -> !LanleRio.prefs.getString("isPushyRegister").equals(""));
		// Opens the app's database file by path and drops both tables, so no stored ad or message
		// carries over between tests.
		SQLiteDatabase db = SQLiteDatabase.openDatabase("data/data/com.lanlerio/noti_msg_db", null,
				SQLiteDatabase.CREATE_IF_NECESSARY);
		db.execSQL("drop table if exists noti_msg_table");
		db.execSQL("drop table if exists adsTable");
		db.close();
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Neither mobile nor Wi-Fi connected. */
	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			// The shadow manager returns these infos, so the app sees both types as present but
			// disconnected.
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
	}

	/** A device with no mobile network type (getNetworkInfo gives null for it), on Wi-Fi. */
	static void wifiOnly() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Runs the main looper, and lets the clock go on, until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 300 rounds give 15 s of looper time and about 6 s of real sleep before the test
		// fails.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			// The real sleep lets network threads finish and post back to the looper.
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** The activity that the given one started, which must be of the given type, set up. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each started activity can be
		// taken only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The text of the latest ZawgyiToast shown. */
	static String toastText() {
		// The cast requires the latest toast's view to be a TextView.
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}
}
