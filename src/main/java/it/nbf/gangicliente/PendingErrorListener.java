package it.nbf.gangicliente;

import android.content.DialogInterface;

// LISTENER DEL DIALOG: the pending push registration error is shown once, OK clears it
class PendingErrorListener implements DialogInterface.OnClickListener {

    final CardDetailActivity activity;

    PendingErrorListener(CardDetailActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface d, int id) {
        activity.prefs.edit().putString("pref_pushregerrdescr", "").commit();
        d.cancel();
    }

}
