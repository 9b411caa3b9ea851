/*
 * Gets a Pushy token and the ANDROID_ID on a background thread, then posts them with
 * PushyRegisterCallback. An exception raised before the request is queued is returned and logged.
 */
package com.lanlerio;

import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import me.pushy.sdk.Pushy;

/**
 * Same registration as PushReceiverRegisterTask, but through the application statics.
 * LanleRio.appContext and syncService must be set before it runs.
 */
public class PushyRegisterTask extends AsyncTask<Void, Void, Exception> {
	protected Exception registerDevice(Void... params) {
		try {
			String pushyID = Pushy.register(LanleRio.appContext);
			String uuid = Settings.Secure.getString(LanleRio.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
			// Queues the request and returns; server results arrive in PushyRegisterCallback, not
			// here.
			LanleRio.syncService.sendPushyRegID(pushyID,"1.0.0",uuid,
					2,new PushyRegisterCallback(this,pushyID,uuid));
		} catch (Exception exc) {
			return exc;
		}
		return null;
	}

	@Override
	protected Exception doInBackground(Void... params) {
		return registerDevice(params);
	}

	@Override
	protected void onPostExecute(Exception exc) {
		logError(exc);
	}

	protected void logError(Exception exc) {
		// Null means registration was queued without an exception.
		if (exc == null)
			return;
		Log.i("err",exc.toString());

	}
}
