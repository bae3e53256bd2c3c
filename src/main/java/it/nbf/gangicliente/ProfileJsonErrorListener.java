/*
 * Button handler for the alert shown when reading the profile name throws a JSONException;
 * clicking it only cancels that alert.
 */
package it.nbf.gangicliente;

import android.content.DialogInterface;

class ProfileJsonErrorListener implements DialogInterface.OnClickListener {
	
	final FacebookProfileCallback profileCallback;
	
	ProfileJsonErrorListener(FacebookProfileCallback facebookProfileCallback) {
		this.profileCallback = facebookProfileCallback;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
	
}
