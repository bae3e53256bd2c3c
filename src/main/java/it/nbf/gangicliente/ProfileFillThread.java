/*
 * Runs on a worker thread and only hands a FormFillRunnable to the activity's UI thread, where the
 * form gets filled.
 */
package it.nbf.gangicliente;

class ProfileFillThread implements Runnable {
	
	final FacebookProfileCallback profileCallback;
	
	ProfileFillThread(FacebookProfileCallback facebookProfileCallback)
	{
		this.profileCallback = facebookProfileCallback;
	}
	
	@Override
	public void run() {
		profileCallback.facebookCallback.activity.runOnUiThread(new FormFillRunnable(this));
	}
	
}
