/*
 * Handles the reply to the single retry started by PushReceiverRegisterCallback. A success stores
 * "yes" and app_version. A server error stores "no" and shows the server's error_msg in a short
 * toast. A second transport failure logs and stores "no" without retrying again.
 */
package com.lanlerio;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PushReceiverRetryCallback implements Callback<JsonObject> {
	final PushReceiverRegisterCallback parent;
	PushReceiverRetryCallback(PushReceiverRegisterCallback parent){
		this.parent = parent;
	}
	public void handleResponse(JsonObject response,Response res) {
		if (response != null) {
			if(response.get("success").getAsInt()==1){
				parent.owner.receiver.prefs.putString("isPushyRegister", "yes");
				parent.owner.receiver.prefs.putString("app_version", "1.0.0");
			}else if(response.get("error").getAsInt()==1){
				// Needs an error_msg field in the reply; getAsString is called on it directly.
				Toast.makeText(parent.owner.receiver.context, response.get("error_msg").getAsString(), Toast.LENGTH_SHORT).show();
				parent.owner.receiver.prefs.putString("isPushyRegister", "no");
			}
		}

	}
	@Override
	public void failure(RetrofitError error) {
		Log.i("retrofit error",String.valueOf(error.getLocalizedMessage()));
		// This is the end of the retry chain; only the stored "no" records the failed attempt.
		parent.owner.receiver.prefs.putString("isPushyRegister","no");
	}

	@Override
	public void success(JsonObject result, Response response) {
		handleResponse(result,response);
	}
}
