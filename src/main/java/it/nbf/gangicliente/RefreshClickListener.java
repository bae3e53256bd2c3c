package it.nbf.gangicliente;

import android.view.View;

import it.nbf.hostconfig.HostRequestTask;

// Asks the host for the balances; the reply reaches CardDetailActivity.handleDocument
class RefreshClickListener implements View.OnClickListener {

	final CardDetailActivity activity;

	RefreshClickListener(CardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.task = new HostRequestTask(activity, "CARDSALDO").execute();
	}
}
