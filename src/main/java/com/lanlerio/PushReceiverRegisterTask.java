/*
 * AsyncTask that gets a Pushy token and the device ANDROID_ID, then posts both through a Retrofit
 * service. That service is built in the constructor on the receiver's httpClient. The reply goes
 * to PushReceiverRegisterCallback. An exception thrown before the post is returned from
 * doInBackground and logged in onPostExecute.
 */
package com.lanlerio;

import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import me.pushy.sdk.Pushy;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

class PushReceiverRegisterTask extends AsyncTask<Void, Void, Exception> {
	RestAdapter restAdapter;
	final PushReceiver receiver;
	SyncPostService syncService;
	PushReceiverRegisterTask(PushReceiver receiver) {
		this.receiver = receiver;
		restAdapter = new RestAdapter.Builder()
				.setEndpoint("https://www.property-app.example/apipusshy/")
				.setLogLevel(RestAdapter.LogLevel.NONE)
				.setClient(new OkClient(receiver.httpClient))
				.build();

		syncService =restAdapter.create(SyncPostService.class);
	}
	protected Exception registerDevice(Void... params) {
		try {
			// Runs on the AsyncTask's background thread because doInBackground calls this method.
			String pushyID = Pushy.register(receiver.context);
			String uuid = Settings.Secure.getString(receiver.context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// The callback form queues the request and returns, so this method returns null even
			// if the post later fails; that outcome reaches the callback instead.
			syncService.sendPushyRegID(pushyID,"1.0.0",uuid,
					2,new PushReceiverRegisterCallback(this,pushyID,uuid));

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
		// Null means no exception was raised, so nothing is logged.
		if (exc == null)
			return;
		Log.i("err",exc.toString());

	}
}
