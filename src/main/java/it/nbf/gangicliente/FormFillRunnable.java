/*
 * Fills the registration form on the UI thread from the profile values FacebookProfileCallback
 * stored on the activity, matching each form field by its upper-cased key. Form field i is taken
 * to be child i of fieldsLayout, a LinearLayout whose second child is the input view. An exception
 * outside the inner try blocks ends the walk early, but the progress dialog is still dismissed
 * afterwards.
 */
package it.nbf.gangicliente;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.Date;

class FormFillRunnable implements Runnable {
	
	final ProfileFillThread fillTask;
	
	FormFillRunnable(ProfileFillThread profileFillThread)
	{
		this.fillTask = profileFillThread;
	}
	
	@Override
	public void run() {
		try {
			
			for (int i = 0; i < fillTask.profileCallback.facebookCallback.activity.formFields.size(); i++)
			{
				
				// Only the view at index 1 of each row is filled. A row that is not a
				// LinearLayout, or that has fewer than two children, throws into the outer catch.
				View inputView = ((LinearLayout) fillTask.profileCallback.facebookCallback.activity.fieldsLayout.getChildAt(i)).getChildAt(1);
				
				if (inputView instanceof EditText) {
					EditText valueField = (EditText) inputView;
					
					if (fillTask.profileCallback.facebookCallback.activity.formFields.get(i).getFieldKey().toUpperCase().equals("ANCLIENTE#NOME")) {
						valueField.setText(fillTask.profileCallback.facebookCallback.activity.fbFirstName);
					} else if (fillTask.profileCallback.facebookCallback.activity.formFields.get(i).getFieldKey().toUpperCase().equals("ANCLIENTE#COGNOME")) {
						valueField.setText(fillTask.profileCallback.facebookCallback.activity.fbLastName);
					} else if (fillTask.profileCallback.facebookCallback.activity.formFields.get(i).getFieldKey().toUpperCase().equals("ANCLIENTE#CITTA")) {
						// the profile gives no city to fill in
					} else if (fillTask.profileCallback.facebookCallback.activity.formFields.get(i).getFieldKey().toUpperCase().equals("ANCLIENTE#DATANASC")) {
						
						try {
							// Parses strictly as month/day/year and rewrites the date as
							// day/month/year, so "07/25/1990" becomes "25/07/1990". An empty or
							// malformed birthday throws, and the field keeps its text.
							SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
							dateFormat.setLenient(false);
							Date parsedDate = dateFormat.parse(fillTask.profileCallback.facebookCallback.activity.fbBirthday);
							
							dateFormat.applyPattern("dd/MM/yyyy");
							valueField.setText(dateFormat.format(parsedDate));
						} catch (Exception e) {
							
						}
						
					} else if (fillTask.profileCallback.facebookCallback.activity.formFields.get(i).getFieldKey().toUpperCase().equals("ANCLIENTE#EMAIL")) {
						valueField.setText(fillTask.profileCallback.facebookCallback.activity.fbEmail);
					}
				} else if (!(inputView instanceof CheckBox) && inputView instanceof Spinner) {
					
					Spinner valueField = (Spinner) inputView;
					
					try
					{
						if (fillTask.profileCallback.facebookCallback.activity.formFields.get(i).getFieldKey().toUpperCase().equals("ANCLIENTE#SESSO"))
						{
							for (int opt = 0; opt < valueField.getCount(); opt++)
							{
								try
								{
									// Pairs option "M" with male and "F" with female, ignoring the
									// case of the option text. The loop does not break, so the
									// last matching option stays selected.
									if ((valueField.getItemAtPosition(opt).toString().toUpperCase().equals("M") && fillTask.profileCallback.facebookCallback.activity.fbGender.equals("male")) || (valueField.getItemAtPosition(opt).toString().toUpperCase().equals("F")) && fillTask.profileCallback.facebookCallback.activity.fbGender.equals("female"))
									{
										valueField.setSelection(opt);
									}
								} catch (Exception e) {
									
								}
							}
						}
					} catch (Exception e) {
						
					}
					
				}
				
			}
			
		} catch (Exception e) {
			
		}
		
		// Sits outside the try, so the dialog opened by FacebookProfileCallback closes even when
		// filling fails part way.
		fillTask.profileCallback.facebookCallback.activity.progressDialog.dismiss();
	}
	
}
