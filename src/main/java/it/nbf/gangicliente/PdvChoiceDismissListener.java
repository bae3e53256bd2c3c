package it.nbf.gangicliente;

import android.content.DialogInterface;

/**
 * Classe che contiene l'implementazione dell'interfaccia al rifiuto di scegliere una riga del menu
 */
class PdvChoiceDismissListener implements DialogInterface.OnClickListener {
	/**
	 * Negative button of the option menu. It dismisses the menu, and no option runs.
	 */
	final PdvChoiceClickListener owner;
	
    /**
     * Costruttore
     * 
     * @param owner
     * 			l'owner
     */
	PdvChoiceDismissListener(PdvChoiceClickListener owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();		
	}
	
}
