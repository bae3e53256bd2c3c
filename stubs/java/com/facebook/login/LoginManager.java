// Stand-in for the Facebook SDK (not served): signing in starts the stand-in sign-in screen
// (com.facebook.FacebookActivity) for result; the screen's result, forwarded to the CallbackManager,
// answers the registered callback: onCancel, onSuccess with a token carrying the returned profile,
// or onError when the result is malformed.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

public final class LoginManager {

	private static final LoginManager INSTANCE = new LoginManager();

	public static LoginManager getInstance() {
		return INSTANCE;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions);
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions);
	}

	private void logIn(Activity activity, Collection<String> permissions) {
		Intent intent = new Intent(activity, FacebookActivity.class);
		intent.putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS, new ArrayList<>(permissions));
		activity.startActivityForResult(intent, FacebookActivity.REQUEST_CODE);
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbackManager.registerHandler(FacebookActivity.REQUEST_CODE, (resultCode, data) -> {
			if (resultCode == Activity.RESULT_CANCELED) {
				callback.onCancel();
				return;
			}
			try {
				if (resultCode != Activity.RESULT_OK || data == null) {
					throw new JSONException("unexpected sign-in result " + resultCode);
				}
				String profile = data.getStringExtra(FacebookActivity.EXTRA_PROFILE);
				if (profile == null) {
					throw new JSONException("no profile in the sign-in result");
				}
				JSONObject user = new JSONObject(profile);
				user.getString("id");
				callback.onSuccess(new LoginResult(new AccessToken(user)));
			} catch (JSONException e) {
				callback.onError(new FacebookException(e.getMessage()));
			}
		});
	}
}
