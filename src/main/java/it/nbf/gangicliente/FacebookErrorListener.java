/*
 * Button handler for the alert shown when the Facebook login reports an error; clicking it only
 * cancels that alert.
 */
package it.nbf.gangicliente;

import android.content.DialogInterface;

class FacebookErrorListener implements DialogInterface.OnClickListener {
	
	final RegistraFacebookLoginCallback facebookCallback;
	
	FacebookErrorListener(RegistraFacebookLoginCallback facebookLoginCallback) {
		this.facebookCallback = facebookLoginCallback;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
	
}
