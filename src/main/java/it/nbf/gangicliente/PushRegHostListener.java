/*
 * Dialog button handler that only cancels its dialog; the CardDetailActivity it is given stays
 * untouched by onClick.
 */
package it.nbf.gangicliente;

import android.content.DialogInterface;

// LISTENER DEL DIALOG
class PushRegHostListener implements DialogInterface.OnClickListener {

    final CardDetailActivity activity;

    PushRegHostListener(CardDetailActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface d, int id) {
        d.cancel();
    }

}
