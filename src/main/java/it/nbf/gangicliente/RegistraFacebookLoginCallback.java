/*
 * Receives the outcome of the Facebook login for RegistraUtenteActivity. On success it sends an
 * asynchronous Graph "me" request, whose answer FacebookProfileCallback handles. A cancelled login
 * dismisses the activity's progress dialog, and an error shows the generic operation-error alert.
 */
package it.nbf.gangicliente;

import android.app.AlertDialog;
import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

class RegistraFacebookLoginCallback implements FacebookCallback<LoginResult>
{
	final RegistraUtenteActivity activity;
	
	RegistraFacebookLoginCallback(RegistraUtenteActivity registraUtenteActivity) {
		this.activity = registraUtenteActivity;
	}
	
	public void handleLoginResult(LoginResult loginResult)
	{

	    GraphRequest request = GraphRequest.newMeRequest(
	            loginResult.getAccessToken(),
	            new FacebookProfileCallback(this));
	    Bundle parameters = new Bundle();
	
		// Requests only these profile fields; FacebookProfileCallback reads each one by the same
		// name and blanks any that are missing.
		parameters.putString("fields", "id,name,email,gender, birthday");
		request.setParameters(parameters);
		request.executeAsync();

	}


	@Override
	public void onCancel()
	{
		// The activity's progressDialog must already be set, otherwise this dismiss throws.
		activity.progressDialog.dismiss();
	}


	@Override
	public void onError(FacebookException exception)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setMessage(activity.getString(R.string.lbl_erroreope));

		alertDialog.setButton(activity.getString(R.string.btn_ok),  new FacebookErrorListener(this));

		alertDialog.show();
	}

	@Override
	public void onSuccess(LoginResult loginResult)
	{
		handleLoginResult(loginResult);
	}
	
}
