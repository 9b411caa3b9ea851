/*
 * One object serves all three stages. As a Retrofit Callback it takes the ad reply, as an OkHttp
 * Callback it takes the image, and as a Runnable it ends on the main thread. All shared state
 * lives in AdsActivity fields (adsId, imageBytes, adTitle, adLink, adType). handleResponse fills
 * those fields before the image request starts, and onResponse reads them when it writes the row.
 */
package com.lanlerio;

import android.graphics.BitmapFactory;
import android.view.View;

import com.google.gson.JsonObject;
import com.squareup.okhttp.Request;

import java.io.IOException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reply to getMobileAd. The same ad id as the newest adsTable row shows the stored image; a new ad
 * has its image fetched and stored as a new row first. No ad, or any failure, goes on to
 * MainActivity the way Back does.
 */
class AdsCallback implements Callback<JsonObject>, com.squareup.okhttp.Callback, Runnable {
	final AdsActivity activity;

	AdsCallback(AdsActivity activity) {
		this.activity = activity;
	}

	public void handleResponse(JsonObject response, Response res) {
		// A null body, or any success value other than 1, counts as no ad.
		if (response != null && response.get("success").getAsInt() == 1) {
			String adsId = response.get("ads_id").getAsString();
			activity.adTitle = response.get("ad_title").getAsString();
			activity.imageUrl = response.get("image_url").getAsString();
			activity.adLink = response.get("ad_link").getAsString();
			activity.adMimeType = AdsActivity.getMimeType(activity.adLink);
			activity.adType = response.get("ad_type").getAsString();
			// Reuse needs both a matching id and bytes the activity already holds. For example,
			// held id "1" and reply id "1" give no fetch and no new row.
			if (adsId.equals(activity.adsId) && activity.imageBytes != null) {
				run();
			} else {
				// The new id is set before the fetch so that onResponse stores the row under it.
				activity.adsId = adsId;
				activity.httpClient.newCall(new Request.Builder().url(activity.imageUrl).build()).enqueue(this);
			}
		} else {
			activity.onBackPressed();
		}
	}

	@Override
	public void success(JsonObject result, Response response) {
		handleResponse(result, response);
	}

	@Override
	public void failure(RetrofitError error) {
		activity.onBackPressed();
	}

	/**
	 * The new ad's image arrived, on OkHttp's thread: it is stored, then shown on the main thread.
	 */
	@Override
	public void onResponse(com.squareup.okhttp.Response response) throws IOException {
		// A non-2xx image reply becomes null, which skips the insert and makes run() take the Back
		// path.
		activity.imageBytes = response.isSuccessful() ? response.body().bytes() : null;
		if (activity.imageBytes != null) {
			activity.database.execSQL("insert into adsTable(name,adsID,image,targetUrl,type) values(?,?,?,?,?)",
					new Object[] { activity.adTitle, activity.adsId, activity.imageBytes, activity.adLink, activity.adType });
		}
		// View changes must happen on the main thread, so run() is posted there.
		activity.runOnUiThread(this);
	}

	@Override
	public void onFailure(Request request, IOException e) {
		// Clearing the bytes makes run() leave the ad screen instead of drawing an older image.
		activity.imageBytes = null;
		activity.runOnUiThread(this);
	}

	/**
	 * On the main thread: shows the ad image, or goes on to MainActivity when there is none.
	 */
	@Override
	public void run() {
		if (activity.imageBytes == null) {
			activity.onBackPressed();
			return;
		}
		// The spinner is hidden only once there is an image to replace it.
		activity.progressBar.setVisibility(View.GONE);
		activity.adsImage.setImageBitmap(BitmapFactory.decodeByteArray(activity.imageBytes, 0, activity.imageBytes.length));
	}
}
