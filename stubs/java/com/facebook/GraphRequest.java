// Stand-in for the Facebook SDK (not served): the "me" request, answered from the profile the access
// token carries, limited to the "fields" asked (id,name when none). No network.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken accessToken;
	private final GraphJSONObjectCallback callback;
	private Bundle parameters = new Bundle();

	private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		this.accessToken = accessToken;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	/** Answers the callback on the main thread. */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(this::execute);
	}

	private void execute() {
		if (accessToken == null) {
			callback.onCompleted(null, new GraphResponse(new FacebookRequestError("An active access token must be used")));
			return;
		}
		String[] fields = parameters.getString("fields", "id,name").split(",");
		for (int i = 0; i < fields.length; i++) {
			fields[i] = fields[i].trim();
		}
		try {
			// Fields the profile lacks are left out, as Graph does for data the user did not share.
			callback.onCompleted(new JSONObject(accessToken.profile, fields), new GraphResponse(null));
		} catch (JSONException e) {
			callback.onCompleted(null, new GraphResponse(new FacebookRequestError(e.getMessage())));
		}
	}
}
