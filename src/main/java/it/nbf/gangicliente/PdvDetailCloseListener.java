/*
 * Dialog button listener that cancels its dialog when clicked, keeping the PdvDetailActivity
 * passed to its constructor.
 */
package it.nbf.gangicliente;

import android.content.DialogInterface;

class PdvDetailCloseListener implements DialogInterface.OnClickListener {
	final PdvDetailActivity activity;
	
    /**
     * Costruttore
     * 
     * @param activity
     * 			l'activity chiamante
     */
	PdvDetailCloseListener(PdvDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}	
}
