/*
 * Back button handler for ReferenzeActivity. When the activity was opened for a client row
 * (BCLIENTE extra equal to "S"), it finishes and returns to the previous list. Otherwise it
 * toggles the menu panel with colours built from pref_cc03 and pref_cbc03, using resource defaults
 * when those are not set.
 */
package it.nbf.gangicliente;

import android.view.View;

class ReferenzeBackClickListener implements View.OnClickListener {
	
	final ReferenzeActivity activity;
	
	ReferenzeBackClickListener(ReferenzeActivity referenzeActivity) {
		this.activity = referenzeActivity;
	}
	
	@Override
	public void onClick(View view) {
		
		if (activity.getIntent().getStringExtra("BCLIENTE") != null && activity.getIntent().getStringExtra("BCLIENTE").equals("S")) {
			activity.finish();
		} else {
			activity.menuPanel.toggle(activity.getString(R.string.lbl_prefcolor) + activity.preferences.getString("pref_cc03", activity.getResources().getString(R.string.lbl_cc03)), activity.getString(R.string.lbl_prefcolor) + activity.preferences.getString("pref_cbc03", activity.getResources().getString(R.string.lbl_cbc03)));
		}
		
	}
}
