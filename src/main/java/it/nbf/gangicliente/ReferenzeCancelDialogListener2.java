/*
 * Dialog button handler bound to a ReferenzeActivity; pressing the button cancels and so dismisses
 * the dialog.
 */
package it.nbf.gangicliente;

import android.content.DialogInterface;

class ReferenzeCancelDialogListener2 implements DialogInterface.OnClickListener {
	
	final ReferenzeActivity activity;
	
	ReferenzeCancelDialogListener2(ReferenzeActivity referenzeActivity) {
		this.activity = referenzeActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
	
}
