/*
 * Opens or closes CardDetailActivity's slide menu. The two colours passed are lbl_prefcolor
 * followed by the stored pref_cc03 and pref_cbc03 values, or by the bundled defaults when these
 * are absent.
 */
package it.nbf.gangicliente;

import android.view.View;

class MenuClickListener implements View.OnClickListener {

	final CardDetailActivity activity;

	MenuClickListener(CardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.slideMenu.toggle(activity.getString(R.string.lbl_prefcolor) + activity.prefs.getString("pref_cc03", activity.getResources().getString(R.string.lbl_cc03)), activity.getString(R.string.lbl_prefcolor) + activity.prefs.getString("pref_cbc03", activity.getResources().getString(R.string.lbl_cbc03)));
	}
}
