/*
 * Positive-button handler of the Facebook share confirmation shown by ShareChoiceDialogListener.
 * It records the share type on the movimento activity, initializes the Facebook SDK and creates a
 * fresh CallbackManager on the activity. It then starts a login that asks for the activity's
 * publish permissions and registers FacebookLoginCallback to receive the result. Failures in SDK
 * setup and in the login step show the same generic error alert, each with its own OK handler.
 */
package it.nbf.gangicliente;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

class FacebookShareClickListener implements DialogInterface.OnClickListener {

    final ShareChoiceDialogListener shareChoiceListener;

    FacebookShareClickListener(ShareChoiceDialogListener cdl) {
        shareChoiceListener = cdl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // LOGIN ACCOUNT FB
        // tipo azione
        shareChoiceListener.itemClickListener.activity.shareType = shareChoiceListener.itemClickListener.activity.getString(R.string.lbl_tipocondivisionefb);
        // The outer catch covers SDK initialization and manager creation; exceptions from the
        // login call or callback registration land in the inner catch instead.
        try {
            // caricamento facebook
            FacebookSdk.sdkInitialize(shareChoiceListener.itemClickListener.activity.getApplicationContext());
            // A new manager replaces any earlier one on each click; the SDK hands login results to
            // registered callbacks through this manager once the activity passes its activity
            // results to it.
            shareChoiceListener.itemClickListener.activity.callbackManager = CallbackManager.Factory.create();
            try {
                // login
                LoginManager.getInstance().logInWithPublishPermissions(shareChoiceListener.itemClickListener.activity, shareChoiceListener.itemClickListener.activity.publishPermissions);
                LoginManager.getInstance().registerCallback(shareChoiceListener.itemClickListener.activity.callbackManager, new FacebookLoginCallback(this));
            } catch (Exception ff) {
                AlertDialog alertDialog = new AlertDialog.Builder(shareChoiceListener.itemClickListener.activity).create();
                alertDialog.setMessage(shareChoiceListener.itemClickListener.activity.getString(R.string.lbl_erroreope));
                alertDialog.setButton(shareChoiceListener.itemClickListener.activity.getString(R.string.btn_ok), new FacebookShareErrorListener(this));
                alertDialog.show();
            }
        } catch (Exception ff) {
            AlertDialog alertDialog = new AlertDialog.Builder(shareChoiceListener.itemClickListener.activity).create();
            alertDialog.setMessage(shareChoiceListener.itemClickListener.activity.getString(R.string.lbl_erroreope));
            alertDialog.setButton(shareChoiceListener.itemClickListener.activity.getString(R.string.btn_ok), new FacebookShareInitErrorListener(this));
            alertDialog.show();
        }

    }

}
