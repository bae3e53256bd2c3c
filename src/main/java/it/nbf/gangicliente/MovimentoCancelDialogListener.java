/*
 * Dialog button handler for the movimento screen that cancels its dialog, also running any cancel
 * listener set on it.
 */
package it.nbf.gangicliente;

import android.content.DialogInterface;

class MovimentoCancelDialogListener implements DialogInterface.OnClickListener {

    final MovimentoActivity activity;

    MovimentoCancelDialogListener(MovimentoActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface d, int id) {
        d.cancel();
    }

}
