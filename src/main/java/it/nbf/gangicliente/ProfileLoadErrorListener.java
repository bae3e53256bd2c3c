/*
 * OK-button handler for the alert shown when reading the Facebook profile id or building the
 * progress dialog throws; it only cancels that alert.
 */
package it.nbf.gangicliente;

import android.content.DialogInterface;

class ProfileLoadErrorListener implements DialogInterface.OnClickListener {

    final FacebookMeRequestCallback meRequestCallback;

    ProfileLoadErrorListener(FacebookMeRequestCallback mrc) {
        meRequestCallback = mrc;
    }

    @Override
    public void onClick(DialogInterface d, int id) {
        d.cancel();
    }

}
