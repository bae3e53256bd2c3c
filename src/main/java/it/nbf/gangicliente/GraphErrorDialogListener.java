/*
 * OK-button handler for the alert FacebookMeRequestCallback shows on a Graph API error response;
 * it only cancels that alert.
 */
package it.nbf.gangicliente;

import android.content.DialogInterface;

class GraphErrorDialogListener implements DialogInterface.OnClickListener {

    final FacebookMeRequestCallback meRequestCallback;

    GraphErrorDialogListener(FacebookMeRequestCallback mrc) {
        meRequestCallback = mrc;
    }

    @Override
    public void onClick(DialogInterface d, int id) {
        d.cancel();
    }

}
