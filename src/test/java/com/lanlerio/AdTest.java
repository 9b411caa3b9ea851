/*
 * Covers the ad screen from launch to exit. launch() goes through the real launcher intent, the
 * tests wait on the main looper for the ad image to draw, and storedAds() checks adsTable against
 * the ad the server returns, which has id "1", type "image" and PROMO as its link.
 */
package com.lanlerio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

public class AdTest extends AppTest {
	/**
	 * The ad_link of the server's ad; both the stored row and the opened page are checked against
	 * it.
	 */
	static final String PROMO = "https://www.app-server.example/apistable22596/promo";

	static AdsActivity launch() {
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage("com.lanlerio");
		// Fails at once if the manifest's launcher is no longer AdsActivity.
		assertEquals(AdsActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(AdsActivity.class, launcher).setup().get();
	}

	static int storedAds(AdsActivity ads) {
		// length(image) compares the stored blob's size with the bytes the activity holds, without
		// reading the blob itself.
		Cursor rows = ads.database.rawQuery("select name,adsID,targetUrl,type,length(image) from adsTable", null);
		try {
			if (rows.moveToFirst()) {
				assertEquals("1", rows.getString(1));
				assertEquals(PROMO, rows.getString(2));
				assertEquals("image", rows.getString(3));
				assertEquals(ads.imageBytes.length, rows.getInt(4));
			}
			// Returns the row count. The field checks cover only the first row, which is enough
			// where one row is expected.
			return rows.getCount();
		} finally {
			rows.close();
		}
	}

	@Test
	public void splashShowsTheAdStoresItOnceAndItsTapOpensThePage() throws Exception {
		AdsActivity ads = launch();
		waitFor(() -> ads.adsImage.getDrawable() != null);
		assertEquals(1, storedAds(ads));

		// The second start runs with no mobile network type, so it also shows that a null mobile
		// info doesn't count as offline.
		wifiOnly();
		AdsActivity again = launch();
		waitFor(() -> again.adsImage.getDrawable() != null);
		// Still one row, because the same id with bytes already held skips both the fetch and the
		// insert.
		assertEquals(1, storedAds(again));

		again.adsImage.performClick();
		// With no MIME type for the link, the tap opens the page and finishes the ad screen.
		AdWebViewActivity page = next(again, AdWebViewActivity.class);
		assertEquals(PROMO, shadowOf(page.webView).getLastLoadedUrl());
	}

	@Test
	public void fileAdIsDownloadedAndExitOrNoAdGoOnToMain() throws Exception {
		AdsActivity ads = launch();
		waitFor(() -> ads.adsImage.getDrawable() != null);
		JsonObject reply = new JsonObject();
		reply.addProperty("success", 1);
		reply.addProperty("ads_id", "1");
		reply.addProperty("ad_title", "App");
		reply.addProperty("image_url", ads.imageUrl);
		reply.addProperty("ad_link", "https://www.app-server.example/files/app.apk");
		reply.addProperty("ad_type", "image");
		// The reply goes straight to AdsCallback. Id "1" with the image already held takes the
		// run() path, so only adLink and adMimeType change, to an .apk link.
		new AdsCallback(ads).success(reply, null);
		ads.adsImage.performClick();
		DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		// A download starts no activity, and the ad screen stays.
		assertNull(shadowOf(ads).getNextStartedActivity());

		ads.exitAdsImage.performClick();
		next(ads, MainActivity.class);
		assertTrue(ads.isFinishing());

		AdsActivity noAd = launch();
		reply = new JsonObject();
		reply.addProperty("success", 0);
		reply.addProperty("error", 1);
		// success 0 takes the Back path directly, with no image fetch.
		new AdsCallback(noAd).success(reply, null);
		next(noAd, MainActivity.class);
	}

	@Test
	public void offlineSkipsTheAdWithTheDialogFlag() {
		offline();
		AdsActivity ads = launch();
		// No waiting is needed: offline, the ad screen moves on during setup itself.
		Intent main = shadowOf(ads).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("showDialog", false));
		assertTrue(ads.isFinishing());
	}

	@Test
	public void adPageShowsProgressWhileLoadingAndBackOrUpGoToMain() {
		Intent intent = new Intent(app(), AdWebViewActivity.class).putExtra("url", PROMO);
		AdWebViewActivity page = Robolectric.buildActivity(AdWebViewActivity.class, intent).setup().get();
		assertEquals(PROMO, shadowOf(page.webView).getLastLoadedUrl());
		assertTrue(page.webView.getSettings().getJavaScriptEnabled());
		WebViewClient client = shadowOf(page.webView).getWebViewClient();
		// The client's hooks are called directly, as the WebView would call them when a page
		// starts and finishes.
		client.onPageStarted(page.webView, PROMO, null);
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		client.onPageFinished(page.webView, PROMO);
		assertFalse(dialog.isShowing());
		client.onPageStarted(page.webView, PROMO, null);
		// The page never finishes here, yet within 15 s of looper time the dialog is hidden, so it
		// doesn't stay up for a page that hangs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertFalse(dialog.isShowing());

		page.onBackPressed();
		next(page, MainActivity.class);
		// A fresh page is built because the first one has already started finishing.
		page = Robolectric.buildActivity(AdWebViewActivity.class, intent).setup().get();
		page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		next(page, MainActivity.class);
		assertTrue(page.isFinishing());
	}
}
