/*
 * Click handler attached to a RegistraUtenteActivity dialog button; its only effect is cancelling,
 * and so closing, that dialog.
 */
package it.nbf.gangicliente;

import android.content.DialogInterface;

class RegistraCancelDialogListener2 implements DialogInterface.OnClickListener {
	
	final RegistraUtenteActivity activity;
	
	RegistraCancelDialogListener2(RegistraUtenteActivity registraUtenteActivity) {
		this.activity = registraUtenteActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
	
}
