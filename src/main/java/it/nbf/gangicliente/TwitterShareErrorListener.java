/*
 * OK-button handler for the alert shown when building or opening the tweet URL throws; it only
 * cancels that alert.
 */
package it.nbf.gangicliente;

import android.content.DialogInterface;

class TwitterShareErrorListener implements DialogInterface.OnClickListener {

    final TwitterShareClickListener twitterShareListener;

    TwitterShareErrorListener(TwitterShareClickListener tscl) {
        twitterShareListener = tscl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
