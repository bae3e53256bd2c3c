package it.nbf.gangicliente;

import android.content.SharedPreferences;
import android.view.View;

/**
 * Runs only when focus is gained. A non-empty field is cleared, both buttons are disabled and the
 * saved pref_cellamico is reset. An empty field re-enables the buttons.
 */
class AmicoSearchFocusListener implements View.OnFocusChangeListener {
	final AmicoActivity activity;
	
    /**
     * Costruttore
     * 
     * @param activity
     * 			l'activity chiamante
     */
	AmicoSearchFocusListener(AmicoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// se il campo contiene un valore lo svuoto e disabilito i bottoni
			if (!activity.phoneField.getText().toString().equals("")) {
				activity.phoneField.setText("");
				activity.sendButton.setClickable(false);
				activity.sendButton.setEnabled(false);
				activity.clearButton.setClickable(false);
				activity.clearButton.setEnabled(false);
				
				// editor di preferenze condivise
				SharedPreferences.Editor edtPref = activity.prefs.edit();						
				
				// azzero il numero salvato
				edtPref.putString("pref_cellamico", "");
				// commit writes synchronously, before focus handling returns.
				edtPref.commit();
			} else {
				activity.sendButton.setClickable(true);
				activity.sendButton.setEnabled(true);
				activity.clearButton.setClickable(true);
				activity.clearButton.setEnabled(true);
			}
		}		
	}
	
}
