/*
 * Runs on the UI thread after ProgressStartRunnable posts it. It has the activity process the
 * Facebook user and then closes the progress dialog opened by FacebookMeRequestCallback.
 */
package it.nbf.gangicliente;

class ProgressDismissRunnable implements Runnable {

    final ProgressStartRunnable progressStarter;

    ProgressDismissRunnable(ProgressStartRunnable startrun) {
        progressStarter = startrun;
    }

    @Override
    public void run() {
        try {
            // elaborazione con le informazioni dell'account FB
            progressStarter.meRequestCallback.loginCallback.shareClickListener.shareChoiceListener.itemClickListener.activity.processFacebookUser();
        } catch (Exception ee) {

        }
        // Reached even when processFacebookUser throws, because the catch above swallows it, so
        // the non-cancelable dialog still closes.
        progressStarter.meRequestCallback.loginCallback.shareClickListener.shareChoiceListener.itemClickListener.activity.progressDialog.dismiss();
    }

}
