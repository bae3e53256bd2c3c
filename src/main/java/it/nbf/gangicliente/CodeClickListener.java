package it.nbf.gangicliente;

import android.view.View;

// Shows the next of the card's codes (pref_cardtipocod / pref_cardvaloricod) on the back
class CodeClickListener implements View.OnClickListener {

	final CardDetailActivity activity;

	CodeClickListener(CardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.selectedIndex = (activity.selectedIndex + 1) % activity.prefs.getString("pref_cardtipocod", "").split("\\*", -1).length;
		activity.drawRetro();
	}
}
