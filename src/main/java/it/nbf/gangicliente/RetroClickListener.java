package it.nbf.gangicliente;

import android.view.View;

// Turns the card over; flipCard reads frontShown as it is now, so it is switched afterwards
class RetroClickListener implements View.OnClickListener {

	final CardDetailActivity activity;

	RetroClickListener(CardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.flipCard(0, -90);
		activity.frontShown = !activity.frontShown;
	}
}
