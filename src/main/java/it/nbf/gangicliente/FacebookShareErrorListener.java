/*
 * OK-button handler for the alert shown when the Facebook login call or callback registration
 * throws; it only cancels that alert.
 */
package it.nbf.gangicliente;

import android.content.DialogInterface;

class FacebookShareErrorListener implements DialogInterface.OnClickListener {

    final FacebookShareClickListener shareClickListener;

    FacebookShareErrorListener(FacebookShareClickListener scl) {
        shareClickListener = scl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.cancel();
    }

}
