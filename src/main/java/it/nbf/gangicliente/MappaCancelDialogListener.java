/*
 * Dialog button handler for the map screen that cancels its dialog, which also runs that dialog's
 * cancel listener, if any.
 */
package it.nbf.gangicliente;

import android.content.DialogInterface;

// LISTENER DEL DIALOG
class MappaCancelDialogListener implements DialogInterface.OnClickListener {

    final MappaActivity activity;

    MappaCancelDialogListener(MappaActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface d, int id) {
        d.cancel();
    }

}
