/*
 * Cancels the dialog first, then finishes RegistraUtenteActivity and opens LoginActivity, so the
 * login screen replaces registration on the back stack.
 */
package it.nbf.gangicliente;

import android.content.DialogInterface;
import android.content.Intent;

class RegistraLoginRedirectListener implements DialogInterface.OnClickListener {
	
	final RegistraUtenteActivity activity;
	
	RegistraLoginRedirectListener(RegistraUtenteActivity registraUtenteActivity) {
		this.activity = registraUtenteActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		activity.finish();
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}
	
}
