/*
 * Runs on the background thread started by FacebookMeRequestCallback. It only posts
 * ProgressDismissRunnable to the activity's UI thread, where the actual work happens.
 */
package it.nbf.gangicliente;

class ProgressStartRunnable implements Runnable {

    final FacebookMeRequestCallback meRequestCallback;

    ProgressStartRunnable(FacebookMeRequestCallback mcb) {
        meRequestCallback = mcb;
    }

    @Override
    public void run() {
        meRequestCallback.loginCallback.shareClickListener.shareChoiceListener.itemClickListener.activity.runOnUiThread(new ProgressDismissRunnable(this));
    }

}
