/*
 * Dialog button handler that cancels the dialog and starts LoginActivity, leaving
 * RegistraUtenteActivity open underneath it on the back stack.
 */
package it.nbf.gangicliente;

import android.content.DialogInterface;
import android.content.Intent;

class RegistraCancelLoginListener2 implements DialogInterface.OnClickListener {
	
	final RegistraUtenteActivity activity;
	
	RegistraCancelLoginListener2(RegistraUtenteActivity registraUtenteActivity) {
		this.activity = registraUtenteActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}
	
}
