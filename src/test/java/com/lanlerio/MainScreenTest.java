/*
 * Exercises MainActivity's container and drawer: online, the container holds OnlineFragment's
 * list, and offline it holds a single text view. The drawer animates as it draws, so slideDrawer()
 * drives it frame by frame, and a font change is checked across a pause and resume.
 */
package com.lanlerio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.ListPreference;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

public class MainScreenTest extends AppTest {

	static ListView containerList(MainActivity main) {
		// OnlineFragment returns the ListView itself as its view, so the fragment's view is the
		// list.
		return (ListView) main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
	}

	/** Lets the drawer's slide run to its end: it moves on in each drawn frame. */
	static void slideDrawer(MainActivity main) {
		View decor = main.getWindow().getDecorView();
		// A bitmap the size of the decor view gives each draw a real target.
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		// 60 frames of 16 ms is about a second of looper time, which is enough for the slide to
		// end.
		for (int frame = 0; frame < 60; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			decor.draw(canvas);
		}
	}

	@Test
	public void onlineListsCategoriesAndTheirRowsOpenACategory() {
		wifiOnly();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String[] categories = main.getResources().getStringArray(R.array.category_array);
		assertEquals(categories.length, main.drawerList.getAdapter().getCount());
		ListView list = containerList(main);
		assertEquals(categories.length, list.getAdapter().getCount());

		// Row 2 of the container list goes through DrawerItemClickListener, the same path a drawer
		// tap takes.
		shadowOf(list).performItemClick(2);
		// A fragment commit runs later on the looper, so the looper runs before the container is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(categories[2], ((TextView) main.findViewById(R.id.toolbarTitle)).getText().toString());
		NewsFragment news = (NewsFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
		assertEquals(categories[2], news.category);
	}

	@Test
	public void drawerToggleOpensTheDrawerAndBackClosesIt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Home must report handled (true) when it opens the drawer.
		assertTrue(main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		slideDrawer(main);
		assertTrue(main.drawerLayout.isDrawerOpen(Gravity.START));
		// Back with the drawer open closes the drawer and leaves the activity running.
		main.onBackPressed();
		slideDrawer(main);
		assertFalse(main.drawerLayout.isDrawerOpen(Gravity.START));
		assertFalse(main.isFinishing());
	}

	@Test
	public void offlineSaysSoAndCategoriesOnlyToast() {
		offline();
		// showDialog is set here as AdsActivity sets it when offline, to bring up
		// OfflineFragment's toast.
		Intent intent = new Intent(app(), MainActivity.class).putExtra("showDialog", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		String alert = main.getString(R.string.no_internet_alert);
		TextView message = (TextView) main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
		assertEquals(alert, message.getText().toString());
		assertEquals(alert, toastText());

		main.drawerLayout.openDrawer(Gravity.START);
		slideDrawer(main);
		// Offline, a drawer row only toasts and closes the drawer, and the container keeps
		// OfflineFragment.
		shadowOf(main.drawerList).performItemClick(0);
		slideDrawer(main);
		assertFalse(main.drawerLayout.isDrawerOpen(Gravity.START));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OfflineFragment);
		assertEquals(alert, toastText());
	}

	@Test
	public void fontSizeSettingResizesTheListsOnResume() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ListView list = containerList(controller.get());
		// Measured on a freshly made row, since the adapter never reuses one.
		float before = ((TextView) list.getAdapter().getView(0, null, list)).getTextSize();

		PreferenceClass settings = Robolectric.buildActivity(PreferenceClass.class).setup().get();
		ListPreference fontSize = (ListPreference) settings.findPreference("fontsize");
		assertArrayEquals(new String[] { "Small", "Normal", "Large", "Huge" }, fontSize.getEntryValues());
		// This writes the shared preference, but the running MainActivity sees it only on its next
		// resume.
		fontSize.setValue("Huge");

		// Pause then resume is what applies the new size; after it, new rows come out larger.
		controller.pause().resume();
		float after = ((TextView) list.getAdapter().getView(0, null, list)).getTextSize();
		assertTrue(before + " -> " + after, after > before);

		ShowNotiMsgActivity messages = Robolectric.buildActivity(ShowNotiMsgActivity.class).setup().get();
		ListView rows = messages.messageList;
		// A newly built ShowNotiMsgActivity reads the same setting, so its rows match the new size
		// within 0.1 px.
		assertEquals(after, ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.msgtxt)).getTextSize(), 0.1);
	}
}
