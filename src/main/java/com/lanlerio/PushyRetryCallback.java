/*
 * Handles the reply to the one retry from PushyRegisterCallback. It applies the same success and
 * error flags to LanleRio.prefs. On a second failure it logs and stores "no" without retrying.
 */
package com.lanlerio;

import android.util.Log;

import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PushyRetryCallback implements Callback<JsonObject> {
	final PushyRegisterCallback parent;
	PushyRetryCallback(PushyRegisterCallback parent){
		this.parent = parent;
	}
	public void handleResponse(JsonObject response,Response res) {
		if (response != null) {
			// success is tested first; a reply where neither flag is 1 leaves the stored state as
			// it was.
			if(response.get("success").getAsInt()==1){
				LanleRio.prefs.putString("isPushyRegister", "yes");
				LanleRio.prefs.putString("app_version", "1.0.0");
			}else if(response.get("error").getAsInt()==1){
				LanleRio.prefs.putString("isPushyRegister", "no");
			}
		}

	}
	@Override
	public void failure(RetrofitError error) {
		Log.i("retrofit error",String.valueOf(error.getLocalizedMessage()));
		// LanleRio.onCreate reads "no" and runs registration again on the next start.
		LanleRio.prefs.putString("isPushyRegister","no");
	}

	@Override
	public void success(JsonObject result, Response response) {
		handleResponse(result,response);
	}
}
