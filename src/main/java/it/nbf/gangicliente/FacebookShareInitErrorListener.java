/*
 * OK-button handler for the alert shown when Facebook SDK initialization or callback-manager
 * creation throws; it only cancels that alert.
 */
package it.nbf.gangicliente;

import android.content.DialogInterface;

class FacebookShareInitErrorListener implements DialogInterface.OnClickListener {

    final FacebookShareClickListener shareClickListener;

    FacebookShareInitErrorListener(FacebookShareClickListener scl) {
        shareClickListener = scl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
