/*
 * Dialog click handler for CardDetailActivity: any button of the dialog cancels it, regardless of
 * id.
 */
package it.nbf.gangicliente;

import android.content.DialogInterface;

// LISTENER DEL DIALOG
class ErrorDialogListener implements DialogInterface.OnClickListener {

    final CardDetailActivity activity;

    ErrorDialogListener(CardDetailActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface d, int id) {
        d.cancel();
    }

}
