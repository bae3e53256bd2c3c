/*
 * Handles a pick in the share-choice dialog. The clicked row number indexes activity.shareOptions,
 * and that option's code picks the channel. Code 01 opens a confirmation showing fbMessage whose
 * OK starts the Facebook flow. Code 02 opens one showing twMessage whose OK opens the tweet
 * intent. Both cancel buttons only dismiss, and any other code does nothing.
 */
package it.nbf.gangicliente;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ShareChoiceDialogListener implements DialogInterface.OnClickListener {

    final MovimentoItemClickListener itemClickListener;

    ShareChoiceDialogListener(MovimentoItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // QUANDO L'UTENTE SCEGLIE UNO DEI CANALI:
        // facebook
        // twitter

        String id = itemClickListener.activity.shareOptions.get(which).getCode();
        if (id.equals("01")) {
            AlertDialog.Builder alert = new AlertDialog.Builder(itemClickListener.activity);
            alert.setTitle(itemClickListener.activity.getString(R.string.lbl_condivisionefb));
            alert.setMessage(itemClickListener.activity.fbMessage);
            alert.setPositiveButton(itemClickListener.activity.getString(R.string.btn_ok), new FacebookShareClickListener(this));
            alert.setNegativeButton(itemClickListener.activity.getString(R.string.btn_annulla), new ShareMessageDismissListener(this));
            // Builder.show() creates and shows a dialog of its own, so the dialog returned by
            // create() here is not the one displayed.
            alert.create();
            alert.show();
        } else if (id.equals("02")) {
            AlertDialog.Builder alert = new AlertDialog.Builder(itemClickListener.activity);
            alert.setTitle(itemClickListener.activity.getString(R.string.lbl_condivisionetw));
            alert.setMessage(itemClickListener.activity.twMessage);
            alert.setPositiveButton(itemClickListener.activity.getString(R.string.btn_ok), new TwitterShareClickListener(this));
            alert.setNegativeButton(itemClickListener.activity.getString(R.string.btn_annulla), new ShareMessageCancelListener(this));
            alert.create();
            alert.show();
        }

    }

}
