/*
 * Handles the Graph API profile reply that is requested after a Facebook login. An error response,
 * or any exception while reading the reply or building the progress UI, shows a generic error
 * alert. Otherwise it stores the user's id on the movimento activity and shows a non-cancelable
 * progress dialog with a spinner and loading text. It then starts a thread whose
 * ProgressStartRunnable posts ProgressDismissRunnable back to the UI thread. That runnable calls
 * the activity's processFacebookUser and closes the dialog. Every access to the activity goes
 * through the chain of login callback, share click listener, share choice listener and item click
 * listener.
 */
package it.nbf.gangicliente;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

class FacebookMeRequestCallback implements GraphRequest.GraphJSONObjectCallback {

    final FacebookLoginCallback loginCallback;

    FacebookMeRequestCallback(FacebookLoginCallback lc) {
        loginCallback = lc;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        // On a Graph error nothing is stored on the activity and no progress dialog opens; the
        // user only sees the alert.
        if (response.getError() != null) {
            AlertDialog alertDialog = new AlertDialog.Builder(loginCallback.shareClickListener.shareChoiceListener.itemClickListener.activity).create();
            alertDialog.setMessage(loginCallback.shareClickListener.shareChoiceListener.itemClickListener.activity.getString(R.string.lbl_erroreope));
            alertDialog.setButton(loginCallback.shareClickListener.shareChoiceListener.itemClickListener.activity.getString(R.string.btn_ok), new GraphErrorDialogListener(this));
            alertDialog.show();
        } else {
            try {
                // JSONObject.getString throws if the reply has no id, so control reaches the catch
                // below before any progress dialog exists.
                loginCallback.shareClickListener.shareChoiceListener.itemClickListener.activity.facebookUserId = object.getString("id");
                loginCallback.shareClickListener.shareChoiceListener.itemClickListener.activity.progressDialog = new ProgressDialog(loginCallback.shareClickListener.shareChoiceListener.itemClickListener.activity);
                // Not cancelable, so only ProgressDismissRunnable closes it; the user cannot close
                // it from the screen.
                loginCallback.shareClickListener.shareChoiceListener.itemClickListener.activity.progressDialog.setCancelable(false);

                loginCallback.shareClickListener.shareChoiceListener.itemClickListener.activity.progressDialog.show();
                // Called after show(), so the custom layout is in place when the findViewById
                // calls below look up its container and text view.
                loginCallback.shareClickListener.shareChoiceListener.itemClickListener.activity.progressDialog.setContentView(R.layout.activity_dialog);
                // ProgressBar
                LinearLayout dialogLayout = (LinearLayout) loginCallback.shareClickListener.shareChoiceListener.itemClickListener.activity.progressDialog.findViewById(R.id.dialog_layoutProgressBar);
                // The spinner is built in code with the platform's default progress style; the
                // 10-pixel bottom padding spaces it from the text below.
                ProgressBar progress = new ProgressBar(loginCallback.shareClickListener.shareChoiceListener.itemClickListener.activity, null, android.R.attr.progressBarStyle);
                progress.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                progress.setPadding(0, 0, 0, 10);
                dialogLayout.addView(progress);
                TextView descrView = (TextView) loginCallback.shareClickListener.shareChoiceListener.itemClickListener.activity.progressDialog.findViewById(R.id.dialog_txtDescr);
                // The thread started next hands control straight back to the UI thread, so
                // processing begins after this dialog is already on screen.
                descrView.setText(loginCallback.shareClickListener.shareChoiceListener.itemClickListener.activity.getString(R.string.lbl_caricamento));
                // Attività asincrone
                new Thread(new ProgressStartRunnable(this)).start();
            } catch (Exception ff) {
                AlertDialog alertDialog = new AlertDialog.Builder(loginCallback.shareClickListener.shareChoiceListener.itemClickListener.activity).create();
                alertDialog.setMessage(loginCallback.shareClickListener.shareChoiceListener.itemClickListener.activity.getString(R.string.lbl_erroreope));
                alertDialog.setButton(loginCallback.shareClickListener.shareChoiceListener.itemClickListener.activity.getString(R.string.btn_ok), new ProfileLoadErrorListener(this));
                alertDialog.show();
            }
        }
    }

}
