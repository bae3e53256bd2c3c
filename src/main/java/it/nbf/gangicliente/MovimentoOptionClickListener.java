package it.nbf.gangicliente;

import android.view.View;

// LISTENER PER IL MENU DELLE OPZIONI
class MovimentoOptionClickListener implements View.OnClickListener {

    final MovimentoActivity activity;

    MovimentoOptionClickListener(MovimentoActivity act) {
        activity = act;
    }

    /**
     * Both arguments are full colour strings: the lbl_prefcolor prefix plus pref_cc03 and
     * pref_cbc03, each with its resource fallback.
     */
    @Override
    public void onClick(View view) {

        // apertura del menu opzioni con i colori delle preferenze
        activity.optionsMenu.show(
                activity.getString(R.string.lbl_prefcolor)+activity.prefs.getString("pref_cc03",activity.getResources().getString(R.string.lbl_cc03)),
                activity.getString(R.string.lbl_prefcolor)+activity.prefs.getString("pref_cbc03",activity.getResources().getString(R.string.lbl_cbc03)));

    }
}
