/*
 * OK-button handler for the alert FacebookLoginCallback shows when login fails; it only cancels
 * that alert.
 */
package it.nbf.gangicliente;

import android.content.DialogInterface;

class FacebookLoginErrorListener implements DialogInterface.OnClickListener {

    final FacebookLoginCallback loginCallback;

    FacebookLoginErrorListener(FacebookLoginCallback lcb) {
        loginCallback = lcb;
    }

    @Override
    public void onClick(DialogInterface d, int id) {
        d.cancel();
    }

}
