/*
 * Dialog click handler for CardDetailActivity: pressing any button cancels the dialog, whatever
 * the button id.
 */
package it.nbf.gangicliente;

import android.content.DialogInterface;

// LISTENER DEL DIALOG
class BalanceAppListener implements DialogInterface.OnClickListener {

    final CardDetailActivity activity;

    BalanceAppListener(CardDetailActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface d, int id) {
        d.cancel();
    }

}
