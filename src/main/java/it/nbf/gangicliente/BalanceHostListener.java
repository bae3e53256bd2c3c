/*
 * Dialog click handler for CardDetailActivity: every press, whatever the button id, just cancels
 * the dialog.
 */
package it.nbf.gangicliente;

import android.content.DialogInterface;

// LISTENER DEL DIALOG
class BalanceHostListener implements DialogInterface.OnClickListener {

    final CardDetailActivity activity;

    BalanceHostListener(CardDetailActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface d, int id) {
        d.cancel();
    }

}
