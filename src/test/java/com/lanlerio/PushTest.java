/*
 * Drives the push flow under Robolectric from a delivered push to what the user sees. push()
 * broadcasts an intent shaped like a delivered push, then idles the main looper so the app has
 * handled it before any assertion runs. The tests expect a notification under the push's insertid
 * whose tap opens ShowNotiMsgActivity with the stored fields. They also expect the list to show
 * pushes newest first, each row showing only the parts its own push carries. Finally they check
 * what ShowPopUp's OK, download and cancel buttons do.
 */
package com.lanlerio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AppTest {
	static final String PAGE = "http://www.news-blog.example/sale";
	static final String FILE = "http://www.news-blog.example/files/guide.pdf";

	/** A push as the Pushy SDK delivers it; null fields are left out. */
	static void push(int id, String message, String url, String longMessage, String image, String download) {
		// Absent parts are left out rather than put as null; the tests expect an omitted extra to
		// read back as missing, for example a null long message and hidden views.
		Intent intent = new Intent("pushy.me").putExtra("insertid", id).putExtra("message", message);
		if (url != null) intent.putExtra("url", url);
		if (longMessage != null) intent.putExtra("lmessage", longMessage);
		if (image != null) intent.putExtra("img", image);
		if (download != null) intent.putExtra("download", download);
		app().sendBroadcast(intent);
		// Idling the main looper delivers the queued broadcast now; without it the notification
		// and stored message would not exist yet when the assertions run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static DownloadManager downloads() {
		return (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
	}

	@Test
	public void pushIsStoredNotifiedAndItsTapOpensThePopup() {
		// Only created, not started or resumed, before any push arrives.
		Robolectric.buildActivity(MainActivity.class).create();
		push(7, "Sale", PAGE, null, null, null);

		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Looked up by 7, the insertid of the push, so the push's id is expected to double as its
		// notification id.
		Notification notification = shadowOf(nm).getNotification(7);
		assertEquals("Sale", shadowOf(notification).getContentText());
		// getSavedIntent unwraps the PendingIntent, so the list activity is built from exactly the
		// intent a tap would deliver.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		ShowNotiMsgActivity list = Robolectric.buildActivity(ShowNotiMsgActivity.class, tap).setup().get();
		// With a single push, index 0 is that push; a push without lmessage is expected to keep
		// null, not an empty string.
		assertEquals("Sale", list.messages.get(0));
		assertEquals(PAGE, list.urls.get(0));
		assertNull(list.longMessages.get(0));

		ShowPopUp popup = next(list, ShowPopUp.class);
		// A push with only a message and a link is expected to show title and link and hide the
		// long message, image and download views.
		assertEquals("Sale", popup.titleView.getText().toString());
		assertEquals(PAGE, popup.urlView.getText().toString());
		assertEquals(View.GONE, popup.messageView.getVisibility());
		assertEquals(View.GONE, popup.customImage.getVisibility());
		assertEquals(View.GONE, popup.downloadButton.getVisibility());
		// OK on a popup with a link starts a view of that link and finishes; compare the
		// empty-link case in the third test, where OK only finishes.
		popup.okButton.performClick();
		assertEquals(PAGE, shadowOf(popup).getNextStartedActivity().getDataString());
		assertTrue(popup.isFinishing());
	}

	@Test
	public void storedPushesListNewestFirstWithTheirOwnParts() {
		Robolectric.buildActivity(MainActivity.class).create();
		// Before any push the list holds the placeholder "No Message" at index 0.
		assertEquals("No Message", Robolectric.buildActivity(ShowNotiMsgActivity.class).setup().get().messages.get(0));
		// Three pushes with distinct parts: 1 has long text, an image and the download value
		// "apk", 2 only a file, 3 only a link; newest first gives rows 3, 2, 1, so row 0 is "New"
		// and row 2 "Old".
		push(1, "Old", null, "Details", "http://www.news-blog.example/thumbs/a.png", "apk");
		push(2, "File", null, null, null, FILE);
		push(3, "New", PAGE, null, null, null);

		ShowNotiMsgActivity list = Robolectric.buildActivity(ShowNotiMsgActivity.class).setup().get();
		ListView rows = list.messageList;
		// A null convertView makes the adapter build each row fresh, so a row's visibilities come
		// only from its own push and not from a reused view.
		View newest = rows.getAdapter().getView(0, null, rows);
		assertEquals(View.GONE, newest.findViewById(R.id.long_msg).getVisibility());
		assertEquals(View.GONE, newest.findViewById(R.id.imagefromNoti).getVisibility());
		assertEquals(View.VISIBLE, newest.findViewById(R.id.urltxt).getVisibility());
		assertEquals(View.GONE, newest.findViewById(R.id.btnDownload).getVisibility());
		View oldest = rows.getAdapter().getView(2, null, rows);
		assertEquals(View.VISIBLE, oldest.findViewById(R.id.long_msg).getVisibility());
		assertEquals(View.VISIBLE, oldest.findViewById(R.id.imagefromNoti).getVisibility());
		assertEquals(View.GONE, oldest.findViewById(R.id.urltxt).getVisibility());

		// The download value "apk" is expected to open the store page of com.lanlerio rather than
		// queue a download.
		oldest.findViewById(R.id.btnDownload).performClick();
		assertEquals("http://play.google.com/store/apps/details?id=com.lanlerio",
				shadowOf(list).getNextStartedActivity().getDataString());
		// After wifiOnly(), the row with a real file URL is expected to queue exactly one
		// DownloadManager request.
		wifiOnly();
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.btnDownload).performClick();
		assertEquals(1, shadowOf(downloads()).getRequestCount());
		// After offline(), the same "apk" button is expected to show the no_internet_alert toast
		// instead of opening the store page.
		offline();
		oldest.findViewById(R.id.btnDownload).performClick();
		assertEquals(list.getString(R.string.no_internet_alert), toastText());
	}

	/**
	 * Builds ShowPopUp's intent directly, skipping the stored list; its extra names (Alert,
	 * long_message, image_url) differ from the push's, and image_url is empty so no image is
	 * expected.
	 */
	static Intent popup(String url, String download) {
		return new Intent(app(), ShowPopUp.class).putExtra("Alert", "Title").putExtra("url", url)
				.putExtra("long_message", "Long").putExtra("image_url", "").putExtra("download", download);
	}

	@Test
	public void popupWithoutLinkClosesAndDownloadQueuesTheFile() {
		// An empty url hides the link view, and OK then finishes without starting any activity.
		ShowPopUp popup = Robolectric.buildActivity(ShowPopUp.class, popup("", FILE)).setup().get();
		assertEquals(View.GONE, popup.urlView.getVisibility());
		assertEquals("Long", popup.messageView.getText().toString());
		popup.okButton.performClick();
		assertTrue(popup.isFinishing());
		assertNull(shadowOf(popup).getNextStartedActivity());

		// Each case builds a fresh popup because the previous one is already finishing.
		popup = Robolectric.buildActivity(ShowPopUp.class, popup("", FILE)).setup().get();
		wifiOnly();
		// Download queues one request and also closes the popup.
		popup.downloadButton.performClick();
		assertEquals(1, shadowOf(downloads()).getRequestCount());
		assertTrue(popup.isFinishing());

		popup = Robolectric.buildActivity(ShowPopUp.class, popup("", FILE)).setup().get();
		// Cancel closes the popup without starting anything, even though a link-free popup's OK
		// does the same.
		popup.cancelButton.performClick();
		assertTrue(popup.isFinishing());
		assertNull(shadowOf(popup).getNextStartedActivity());
	}
}
