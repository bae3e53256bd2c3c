/*
 * Cancel-button handler of the Facebook share confirmation; it dismisses that dialog without
 * firing any cancel listener.
 */
package it.nbf.gangicliente;

import android.content.DialogInterface;

class ShareMessageDismissListener implements DialogInterface.OnClickListener {

    final ShareChoiceDialogListener choiceListener;

    ShareMessageDismissListener(ShareChoiceDialogListener scdl) {
        choiceListener = scdl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
