/*
 * Handles the reply to PushyRegisterTask's registration through the LanleRio statics. A success
 * stores isPushyRegister "yes" and app_version. An error stores "no". On a transport failure it
 * rebuilds the service on the shared LanleRio.httpClient and resends the same ids once, passing
 * the reply to PushyRetryCallback.
 */
package com.lanlerio;

import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

class PushyRegisterCallback implements Callback<JsonObject> {
	final PushyRegisterTask task;
	final String pushyId,androidId;
	PushyRegisterCallback(PushyRegisterTask task,String pushyId,String androidId){
		this.task = task;
		this.pushyId = pushyId;
		this.androidId = androidId;
	}

	public void handleResponse(JsonObject response,Response res) {
		if (response != null) {
			// A reply with neither flag equal to 1 changes nothing.
			if(response.get("success").getAsInt()==1){
				LanleRio.prefs.putString("isPushyRegister", "yes");
				LanleRio.prefs.putString("app_version", "1.0.0");
			}else if(response.get("error").getAsInt()==1){
				LanleRio.prefs.putString("isPushyRegister", "no");
			}
		}
	}

	// Retries the registration once with a fresh adapter
	@Override
	public void failure(RetrofitError error) {
		// Replaces the global service, so every later caller of LanleRio.syncService uses this
		// rebuilt adapter.
		LanleRio.syncService = new RestAdapter.Builder()
				.setEndpoint("https://www.property-app.example/apipusshy/")
				.setLogLevel(RestAdapter.LogLevel.NONE)
				.setClient(new OkClient(LanleRio.httpClient))
				.build().
				create(SyncPostService.class);
		LanleRio.syncService.sendPushyRegID(pushyId,"1.0.0",androidId,
				2,new PushyRetryCallback(this));
	}

	@Override
	public void success(JsonObject jsonObject, Response response) {
		handleResponse(jsonObject,response);
	}
}
