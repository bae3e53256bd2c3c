/*
 * OK-button handler of the Twitter share confirmation. It builds a tweet-intent web URL from the
 * activity's twMessage, twLink and twExtra and opens it with ACTION_VIEW. Any exception, for
 * example a null field or no app able to handle the intent, shows the generic error alert instead.
 */
package it.nbf.gangicliente;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.net.URLEncoder;

class TwitterShareClickListener implements DialogInterface.OnClickListener {

    final ShareChoiceDialogListener choiceListener;

    TwitterShareClickListener(ShareChoiceDialogListener scdl) {
        choiceListener = scdl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        try {
            // Imposto il link che caratterizza la chiamata all'applicazione di Twitter
            String url = "https://twitter.com/intent/tweet?text=" +
                    URLEncoder.encode(choiceListener.itemClickListener.activity.twMessage, "utf-8").replaceAll("\\+", "%20");

            // Link and extra are each encoded on their own and appended after a literal space.
            // Only the message has its plus signs turned into %20, so spaces in link or extra stay
            // encoded as plus.
            if (!choiceListener.itemClickListener.activity.twLink.equals("")) {
                url += " " + URLEncoder.encode(choiceListener.itemClickListener.activity.twLink, "utf-8");
            }

            if (!choiceListener.itemClickListener.activity.twExtra.equals("")) {
                url += " " + URLEncoder.encode(choiceListener.itemClickListener.activity.twExtra, "utf-8");
            }

            // Uri.parse does not validate, so a bad URL only fails later, when an app tries to
            // handle it.
            Intent tweet = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Chiamo l'applicazione di Twitter
            choiceListener.itemClickListener.activity.startActivity(tweet);
        } catch (Exception ff) {
            AlertDialog alertDialog = new AlertDialog.Builder(choiceListener.itemClickListener.activity).create();
            alertDialog.setMessage(choiceListener.itemClickListener.activity.getString(R.string.lbl_erroreope));
            alertDialog.setButton(choiceListener.itemClickListener.activity.getString(R.string.btn_ok), new TwitterShareErrorListener(this));
            alertDialog.show();
        }

    }

}
