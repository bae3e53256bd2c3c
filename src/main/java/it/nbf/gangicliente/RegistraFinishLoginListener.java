/*
 * Finishes RegistraUtenteActivity, starts LoginActivity from it and cancels the dialog, so the
 * registration screen is not left on the back stack.
 */
package it.nbf.gangicliente;

import android.content.DialogInterface;
import android.content.Intent;

class RegistraFinishLoginListener implements DialogInterface.OnClickListener {
	
	final RegistraUtenteActivity activity;
	
	RegistraFinishLoginListener(RegistraUtenteActivity registraUtenteActivity) {
		this.activity = registraUtenteActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		
		activity.finish();
		
		activity.startActivity(new Intent(activity, LoginActivity.class));
		dialog.cancel();
	}
	
}
