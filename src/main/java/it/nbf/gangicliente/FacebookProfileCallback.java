/*
 * Handles the Graph answer for the logged-in user's profile. On a response error it shows an
 * alert. Otherwise it copies email, id, gender, birthday and a split name into
 * RegistraUtenteActivity fields, shows a non-cancelable progress dialog and starts a thread that
 * posts FormFillRunnable to the UI thread. FormFillRunnable fills the form and dismisses the
 * dialog. Facebook login is disabled right after that thread starts.
 */
package it.nbf.gangicliente;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
	
	final RegistraFacebookLoginCallback facebookCallback;
	
	FacebookProfileCallback(RegistraFacebookLoginCallback facebookLoginCallback)
	{
		this.facebookCallback = facebookLoginCallback;
	}
	
	@Override
	public void onCompleted(JSONObject object, GraphResponse response) {
		
		// A request error shows the generic operation-error alert and leaves the activity's
		// profile fields as they were.
		if (response.getError() != null)
		{
			AlertDialog alertDialog = new AlertDialog.Builder(facebookCallback.activity).create();
			alertDialog.setMessage(facebookCallback.activity.getString(R.string.lbl_erroreope));

			alertDialog.setButton(facebookCallback.activity.getString(R.string.btn_ok),  new FacebookProfileErrorListener(this));

			alertDialog.show();
			
		} else {
			
			try {
				
				// Each key is read in its own try, so a missing key only blanks that value to an
				// empty string instead of stopping the rest.
				try {
					
					facebookCallback.activity.fbEmail = object.getString("email");
					
				} catch (Exception e) {
					
					facebookCallback.activity.fbEmail = "";
					
				}
				
				try {
					
					facebookCallback.activity.fbId = object.getString("id");
					
				} catch (Exception e) {
					
					facebookCallback.activity.fbId = "";
					
				}
				
				try {
					
					facebookCallback.activity.fbGender = object.getString("gender");
					
				} catch (Exception e) {
					
					facebookCallback.activity.fbGender = "";
					
				}
				
				try {
					
					facebookCallback.activity.fbBirthday = object.getString("birthday");
					
				} catch (Exception e) {
					
					facebookCallback.activity.fbBirthday = "";
					
				}
				
				// Reset first so that, if the name key is missing and the JSONException reaches
				// the outer catch, both names stay empty rather than keeping older values.
				facebookCallback.activity.fbFirstName = "";
				facebookCallback.activity.fbLastName = "";
				
				try {
					
					// Splits on single spaces. "Ann Lee" gives first name "Ann" and last name
					// "Lee". "Ann" alone has no index 1, so the catch keeps the whole name as the
					// first name. "Ann Marie Lee" gives last name "Marie".
					String[] nameComponents = object.getString("name").split(" ", -1);
					facebookCallback.activity.fbFirstName = nameComponents[0];
					facebookCallback.activity.fbLastName = nameComponents[1];
					
				} catch (Exception e) {
					
					facebookCallback.activity.fbFirstName = object.getString("name");
					facebookCallback.activity.fbLastName = "";
					
				}
				
				facebookCallback.activity.progressDialog = new ProgressDialog(facebookCallback.activity);
				facebookCallback.activity.progressDialog.setCancelable(false);
				
				// setContentView comes after show because the progress dialog installs its own
				// layout when first shown, which would replace a layout set earlier.
				facebookCallback.activity.progressDialog.show();
				facebookCallback.activity.progressDialog.setContentView(R.layout.activity_dialog);

				LinearLayout dialogLayout = (LinearLayout) facebookCallback.activity.progressDialog.findViewById(R.id.dialog_layoutProgressBar);

				ProgressBar progress = new ProgressBar(facebookCallback.activity, null, android.R.attr.progressBarStyle);
				progress.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				progress.setPadding(0, 0, 0, 10);

				dialogLayout.addView(progress);

				TextView descrView = ((TextView) facebookCallback.activity.progressDialog.findViewById(R.id.dialog_txtDescr));
				descrView.setText(facebookCallback.activity.getString(R.string.lbl_caricamento));
				
				new Thread(new ProfileFillThread(this)).start();
				
				facebookCallback.activity.setFacebookLoginEnabled(false);
				
			} catch (JSONException e) {
				
				AlertDialog alertDialog = new AlertDialog.Builder(facebookCallback.activity).create();
				alertDialog.setMessage(facebookCallback.activity.getString(R.string.lbl_erroreope));

				alertDialog.setButton(facebookCallback.activity.getString(R.string.btn_ok),  new ProfileJsonErrorListener(this));

				alertDialog.show();
			}
			
		}
		
	}
	
}
