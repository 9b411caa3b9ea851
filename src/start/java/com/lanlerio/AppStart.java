/*
 * start() launches the first activity and then works in rounds: it advances the main looper,
 * follows any activity that was started, and builds a signature from the class name and the
 * visible texts. launch() puts each activity through its full start. texts() walks the view tree
 * to build the signature.
 */
package com.lanlerio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServers;

/**
 * The app's start here, where Robolectric is its host: the manifest's Application, then the
 * launcher activity with its launcher intent, online, against the stand-in servers. It follows
 * the activities the app starts until the screen settles, prints what shows and saves a picture
 * of it as target/start.png. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The servers come up before the launch so the first network calls have something to
		// reach.
		StandInServers.start();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lanlerio");
		Activity activity = launch(intent);
		String shown = "";
		// The loop stops after 20 rounds in a row with an unchanged signature, which is 2 s of
		// looper time, or after 200 rounds at most.
		for (int round = 0, stable = 0; round < 200 && stable < 20; round++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The real sleep gives other threads time to post their results to the main looper.
			Thread.sleep(50);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				// Only the newest started activity is followed; the one it came from is left as it
				// is.
				activity = launch(next);
			}
			// Including the class name means a move to another activity with the same texts still
			// counts as a change.
			String now = activity.getClass().getName() + texts(activity.getWindow().getDecorView());
			// Any change resets the count to 0, so only an unchanged screen can end the loop
			// early.
			stable = now.equals(shown) ? stable + 1 : 0;
			shown = now;
		}
		System.out.println("Showing: " + activity.getClass().getSimpleName());
		System.out.println("Texts: " + texts(activity.getWindow().getDecorView()));
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path puts the file in the working directory.
		try (FileOutputStream out = new FileOutputStream("start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: target/start.png");
	}

	private static Activity launch(Intent intent) throws ClassNotFoundException {
		// The class comes from the intent's component, so the intent must be explicit, as the
		// launcher intent and the app's own intents are.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start and resume and makes the window visible, as on a device.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String texts(View view) {
		// Views that are not visible add nothing, and neither does anything below them.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// For example, a TextView adds " [Title]" and an ImageView with a drawable adds "
		// (image)", so a screen reads like " [Title] (image)".
		String texts = view instanceof TextView ? " [" + ((TextView) view).getText() + "]" : "";
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			texts += " (image)";
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts += texts(((ViewGroup) view).getChildAt(i));
			}
		}
		return texts;
	}
}
