/*
 * Handles the server reply to the registration posted by PushReceiverRegisterTask. A reply with
 * success equal to 1 stores isPushyRegister "yes" and app_version. A reply with error equal to 1
 * stores "no". On a transport failure it builds a new adapter on the receiver's httpClient,
 * replaces the owner task's service, and resends the same ids once, passing the reply to
 * PushReceiverRetryCallback.
 */
package com.lanlerio;

import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

class PushReceiverRegisterCallback implements Callback<JsonObject> {
	final PushReceiverRegisterTask owner;
	final String pushyId, androidId;

	PushReceiverRegisterCallback(PushReceiverRegisterTask owner, String pushyId, String androidId) {
		this.owner = owner;
		this.pushyId = pushyId;
		this.androidId = androidId;
	}

	public void handleResponse(JsonObject response,Response res) {
		if (response != null) {
			// success is checked before error; a reply where neither is 1 leaves the preferences
			// unchanged.
			if(response.get("success").getAsInt()==1){
				owner.receiver.prefs.putString("isPushyRegister", "yes");
				owner.receiver.prefs.putString("app_version", "1.0.0");
			}else if(response.get("error").getAsInt()==1){
				owner.receiver.prefs.putString("isPushyRegister", "no");
			}
		}
	}

	// Retries the registration once with a fresh adapter
	@Override
	public void failure(RetrofitError error) {
		RestAdapter adapter = new RestAdapter.Builder()
				.setEndpoint("https://www.property-app.example/apipusshy/")
				.setLogLevel(RestAdapter.LogLevel.NONE)
				.setClient(new OkClient(owner.receiver.httpClient))
				.build();

		// Overwrites the task's service, so later uses of owner.syncService go through this new
		// adapter.
		owner.syncService =adapter.create(SyncPostService.class);
		owner.syncService.sendPushyRegID(pushyId,"1.0.0",androidId,
				2,new PushReceiverRetryCallback(this));
	}

	@Override
	public void success(JsonObject jsonObject, Response response) {
		handleResponse(jsonObject,response);
	}
}
