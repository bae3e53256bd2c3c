/*
 * Builds a sign-up form at runtime, one row per entry of R.array.registra_campi, with the input
 * chosen by the field's type. The Facebook button starts a login whose callbacks fill the fb
 * fields and the form. The other registered button reads every input back in row order and sends
 * SIGNUPREG. handleDocument turns the reply into a message whose listener decides what happens
 * next. formFields and the rows of fieldsLayout must stay in step, because values are matched to
 * fields by index.
 */
package it.nbf.gangicliente;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import it.nbf.hostconfig.HostDataParser;
import it.nbf.hostconfig.HostRequestTask;
import it.nbf.hostconfig.MainActivity;
import it.nbf.hostconfig.RequestParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Sign-up form built from R.array.registra_campi: row i of fieldsLayout is the label and then the
 * input of formFields[i]. The Facebook button fills the form from the profile (RegistraFacebookLoginCallback,
 * FacebookProfileCallback, FormFillRunnable); the send button asks SIGNUPREG with one parameter per
 * field, named by its key.
 */
public class RegistraUtenteActivity extends MainActivity implements View.OnClickListener {
	
	/**
	 * Parsed field definitions, index-aligned with the rows of fieldsLayout.
	 */
	List<FormField> formFields = new ArrayList<FormField>();
	LinearLayout fieldsLayout;
	Button facebookButton;
	
	// Dismissed by RegistraFacebookLoginCallback.onCancel; FacebookProfileCallback replaces it with the
	// one it shows while the form is filled.
	ProgressDialog progressDialog;
	/**
	 * Created on the Facebook click; onActivityResult forwards results to it.
	 */
	CallbackManager callbackManager;
	
	// Profile data copied by FacebookProfileCallback
	String fbId = "";
	String fbEmail = "";
	String fbGender = "";
	String fbBirthday = "";
	String fbFirstName = "";
	String fbLastName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registra_layout);
		
		// Created up front so progressDialog is not null when onCancel dismisses it.
		progressDialog = new ProgressDialog(this);
		fieldsLayout = (LinearLayout) findViewById(R.id.registra_layoutCampi);
		facebookButton = (Button) findViewById(R.id.registra_btnFacebook);
		facebookButton.setOnClickListener(this);
		findViewById(R.id.registra_btnInvia).setOnClickListener(this);
		
		// FormField parses each definition string. The order of the array fixes the order of both
		// the rows and the request parameters.
		for (String definition : getResources().getStringArray(R.array.registra_campi)) {
			FormField field = new FormField(definition);
			formFields.add(field);
			
			LinearLayout row = new LinearLayout(this);
			row.setGravity(Gravity.CENTER_VERTICAL);
			TextView label = new TextView(this);
			label.setText(field.getLabel());
			// Weights 2 and 3 split the row width 40% to the label and 60% to the input.
			row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2f));
			row.addView(buildInput(field), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3f));
			fieldsLayout.addView(row);
		}
	}
	
	private View buildInput(FormField field) {
		// Type "choice" gives a Spinner over the field's options and "check" gives a CheckBox. Any
		// other type, including an unknown one, gives an EditText.
		if (field.getType().equals("choice")) {
			Spinner spinner = new Spinner(this);
			spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, field.getOptions()));
			return spinner;
		}
		if (field.getType().equals("check"))
			return new CheckBox(this);
		
		EditText valueField = new EditText(this);
		if (field.getType().equals("date")) {
			// Dates get the date keyboard and a format hint. "email" and "password" only change
			// the input type, and other types stay plain text.
			valueField.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
			valueField.setHint(R.string.reg_formatodata);
		} else if (field.getType().equals("email")) {
			valueField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		} else if (field.getType().equals("password")) {
			valueField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		return valueField;
	}
	
	@Override
	public void onClick(View v) {
		hideKeyboard();
		// Identity check: only facebookButton and the send button carry this listener, so any
		// other view is treated as send.
		if (v == facebookButton) {
			try {
				// Any exception while setting up the SDK or starting the login shows the generic
				// error.
				FacebookSdk.sdkInitialize(getApplicationContext());
				// The result of the login screen comes back through onActivityResult.
				callbackManager = CallbackManager.Factory.create();
				LoginManager.getInstance().registerCallback(callbackManager, new RegistraFacebookLoginCallback(this));
				// Asks for profile, email and birthday read permissions, matching the Graph fields
				// that the login callback requests.
				LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_birthday"));
			} catch (Exception e) {
				showMessage(getString(R.string.lbl_erroreope), new RegistraCancelDialogListener5(this));
			}
		} else {
			// EditText text, Spinner selected item, CheckBox "S"/"N"
			List<RequestParam> params = new ArrayList<RequestParam>();
			for (int i = 0; i < formFields.size(); i++) {
				// Child 1 of row i is the input added after the label. This relies on fieldsLayout
				// holding only these rows, in formFields order.
				View input = ((LinearLayout) fieldsLayout.getChildAt(i)).getChildAt(1);
				String value;
				if (input instanceof CheckBox)
					value = ((CheckBox) input).isChecked() ? "S" : "N";
				else if (input instanceof Spinner)
					value = ((Spinner) input).getSelectedItem().toString();
				else
					value = ((EditText) input).getText().toString();
				// Each parameter is named by the field's key, so a field with key k1 and text x is
				// sent as k1=x. Nothing is checked before sending.
				params.add(new RequestParam(formFields.get(i).getFieldKey(), value));
			}
			// The request is kept in the task field inherited from MainActivity.
			task = new HostRequestTask(this, "SIGNUPREG", params).execute();
		}
	}
	
	/**
	 * Turned off once a Facebook profile has filled the form
	 */
	public void setFacebookLoginEnabled(boolean enabled) {
		facebookButton.setEnabled(enabled);
		// Alpha 0.5 greys the button so its disabled state is visible.
		facebookButton.setAlpha(enabled ? 1f : 0.5f);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the login screen's result so that RegistraFacebookLoginCallback gets called.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void handleDocument(Boolean connOk, Document respDoc, String functionName, String errorText) {
		try {
			// A connection failure has its own listener. Replies to function names other than
			// SIGNUPREG are ignored.
			if (!connOk) {
				showMessage(errorText, new RegistraCancelDialogListener3(this));
			} else if (functionName.equals("SIGNUPREG")) {
				HostDataParser signupResponse = new HostDataParser(respDoc, this);
				if (!signupResponse.getAppError().equals("")) {
					// the host's refusal: the form stays as it is, to be corrected
					showMessage(signupResponse.getAppError(), new RegistraCancelDialogListener(this));
				} else if (!signupResponse.getHostError().equals("")) {
					// A host error gets a different listener from an application error.
					showMessage(signupResponse.getHostError(), new RegistraCancelDialogListener2(this));
				} else {
					// OK closes this screen and opens the login
					showMessage(getString(R.string.reg_ok), new RegistraLoginRedirectListener(this));
				}
			}
		} catch (Exception e) {
			// Any exception while reading the reply ends in the generic error message.
			showMessage(getString(R.string.lbl_erroreope), new RegistraCancelDialogListener4(this));
		}
	}
	
	
}
