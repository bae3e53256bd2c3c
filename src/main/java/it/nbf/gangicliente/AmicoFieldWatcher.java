/*
 * Keeps AmicoActivity's send and clear buttons in step with its phone and email fields. Both
 * buttons are enabled and clickable when either field holds any text, and disabled when both are
 * empty. Each of the three TextWatcher callbacks runs the same check on the activity's fields,
 * whatever arguments it is given.
 */
package it.nbf.gangicliente;

import android.text.Editable;
import android.text.TextWatcher;

class AmicoFieldWatcher implements TextWatcher {
	
	/**
	 * Activity whose phoneField, emailField, sendButton and clearButton are read and changed on
	 * every text event.
	 */
	final AmicoActivity activity;
	
	AmicoFieldWatcher(AmicoActivity amicoActivity) {
		this.activity = amicoActivity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	    
		// A field holding only spaces counts as filled, since the test compares against the exact
		// empty string.
		if (activity.phoneField.getText().toString().equals("") && activity.emailField.getText().toString().equals("")) {
	    	
	    	activity.clearButton.setEnabled(false);
	    	activity.sendButton.setEnabled(false);
	    	
	    	activity.clearButton.setClickable(false);
	    	activity.sendButton.setClickable(false);
	    	
	    } else {
	    	
	    	activity.sendButton.setEnabled(true);
	    	activity.sendButton.setClickable(true);
	    	
	    	activity.clearButton.setEnabled(true);
	    	activity.clearButton.setClickable(true);
	    }
	    
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
		// This runs before the edit is applied, so the field being edited still holds its old
		// text; afterTextChanged then sets the buttons again from the new text.
		if (activity.phoneField.getText().toString().equals("") && activity.emailField.getText().toString().equals("")) {
	    	
	    	activity.clearButton.setEnabled(false);
	    	activity.sendButton.setEnabled(false);
	    	
	    	activity.clearButton.setClickable(false);
	    	activity.sendButton.setClickable(false);
	    	
	    } else {
	    	
	    	activity.sendButton.setEnabled(true);
	    	activity.sendButton.setClickable(true);
	    	
	    	activity.clearButton.setEnabled(true);
	    	activity.clearButton.setClickable(true);
	    }
		
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		if (activity.phoneField.getText().toString().equals("") && activity.emailField.getText().toString().equals("")) {
	    	
	    	activity.clearButton.setEnabled(false);
	    	activity.sendButton.setEnabled(false);
	    	
	    	activity.clearButton.setClickable(false);
	    	activity.sendButton.setClickable(false);
	    	
	    } else {
	    	
	    	activity.sendButton.setEnabled(true);
	    	activity.sendButton.setClickable(true);
	    	
	    	activity.clearButton.setEnabled(true);
	    	activity.clearButton.setClickable(true);
	    }
		
	}
	
}
