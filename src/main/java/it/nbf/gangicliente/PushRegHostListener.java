package it.nbf.gangicliente;

import android.content.DialogInterface;

// LISTENER DEL DIALOG
class PushRegDialogListener implements DialogInterface.OnClickListener {

    final CardDetailActivity activity;

    PushRegDialogListener(CardDetailActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface d, int id) {
        d.cancel();
    }

}
