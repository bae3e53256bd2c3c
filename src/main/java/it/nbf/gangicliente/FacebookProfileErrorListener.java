/*
 * Button handler for the alert shown when the profile Graph request returns an error; clicking it
 * only cancels the alert.
 */
package it.nbf.gangicliente;

import android.content.DialogInterface;

class FacebookProfileErrorListener implements DialogInterface.OnClickListener {
	
	final FacebookProfileCallback profileCallback;
	
	FacebookProfileErrorListener(FacebookProfileCallback facebookProfileCallback) {
		this.profileCallback = facebookProfileCallback;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
	
}
