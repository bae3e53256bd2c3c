/*
 * Negative-button handler for the share-choice dialog built in MovimentoItemClickListener; it
 * dismisses that dialog without firing a cancel listener.
 */
package it.nbf.gangicliente;

import android.content.DialogInterface;

class ChoiceDialogDismissListener implements DialogInterface.OnClickListener {

    final MovimentoItemClickListener itemClickListener;

    ChoiceDialogDismissListener(MovimentoItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

}
