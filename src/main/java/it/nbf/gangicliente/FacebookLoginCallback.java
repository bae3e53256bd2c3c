/*
 * Receives the result of the Facebook login started by FacebookShareClickListener. On success it
 * asks the Graph API, asynchronously, for the logged-in user's profile and passes the reply to
 * FacebookMeRequestCallback. On error it shows a generic error alert on the movimento activity,
 * which it reaches through the listener chain. A cancelled login does nothing.
 */
package it.nbf.gangicliente;

import android.app.AlertDialog;
import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    final FacebookShareClickListener shareClickListener;

    FacebookLoginCallback(FacebookShareClickListener listener) {
        shareClickListener = listener;
    }

    public void handleLoginResult(LoginResult login) {
        GraphRequest request = GraphRequest.newMeRequest(login.getAccessToken(), new FacebookMeRequestCallback(this));
        Bundle parameters = new Bundle();
        // The fields go as one comma-separated string; FacebookMeRequestCallback reads only id
        // from the reply.
        parameters.putString("fields", "id,name,email,gender, birthday");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
        AlertDialog alertDialog = new AlertDialog.Builder(shareClickListener.shareChoiceListener.itemClickListener.activity).create();
        alertDialog.setMessage(shareClickListener.shareChoiceListener.itemClickListener.activity.getString(R.string.lbl_erroreope));
        alertDialog.setButton(shareClickListener.shareChoiceListener.itemClickListener.activity.getString(R.string.btn_ok), new FacebookLoginErrorListener(this));
        alertDialog.show();
    }

    @Override
    public void onSuccess(LoginResult result) {
        handleLoginResult(result);
    }
}
