/*
 * Click handler for one tab. It hands the tab index and filter, fixed when the tabs are built, to
 * MovimentoActivity.selectTab.
 */
package it.nbf.gangicliente;

import android.view.View;

// LISTENER PER LE SCHEDE DEI MOVIMENTI
class MovimentoTabClickListener implements View.OnClickListener {

	final MovimentoActivity activity;
	final int tab;
	final String filter;

	MovimentoTabClickListener(MovimentoActivity act, int tab, String filter) {
		activity = act;
		this.tab = tab;
		this.filter = filter;
	}

	@Override
	public void onClick(View view) {
		activity.selectTab(tab, filter);
	}

}
