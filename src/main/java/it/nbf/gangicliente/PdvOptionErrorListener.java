package it.nbf.gangicliente;

import android.content.DialogInterface;

/**
 * OK button of the error dialog of the map, browser and call options. It only cancels the dialog.
 */
class PdvOptionErrorListener implements DialogInterface.OnClickListener {
	final PdvChoiceSelectListener owner;
	
    /**
     * Costruttore
     * 
     * @param owner
     * 			l'owner
     */
	PdvOptionErrorListener(PdvChoiceSelectListener owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}	
}
