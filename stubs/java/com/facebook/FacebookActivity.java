// Stand-in for the Facebook SDK (not served): the sign-in screen LoginManager starts for result.
// Accedi returns RESULT_OK with the account's profile JSON in EXTRA_PROFILE; Annulla (or back)
// returns RESULT_CANCELED. The account is a fixed test user.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookActivity extends Activity {

	public static final int REQUEST_CODE = 0xface;
	public static final String EXTRA_PROFILE = "com.facebook.PROFILE";
	public static final String EXTRA_PERMISSIONS = "com.facebook.PERMISSIONS";

	private static JSONObject testAccount() {
		try {
			return new JSONObject().put("id", "1000001").put("name", "Giulia Neri")
					.put("email", "giulia.neri@example.com").put("gender", "female").put("birthday", "04/23/1990");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JSONObject account = testAccount();
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText("Accedi come " + account.optString("name") + " (" + account.optString("email") + ")\nPermessi: "
				+ getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS));
		layout.addView(text);
		Button accedi = new Button(this);
		accedi.setText("Accedi");
		accedi.setOnClickListener(v -> {
			setResult(RESULT_OK, new Intent().putExtra(EXTRA_PROFILE, account.toString()));
			finish();
		});
		layout.addView(accedi);
		Button annulla = new Button(this);
		annulla.setText("Annulla");
		annulla.setOnClickListener(v -> {
			setResult(RESULT_CANCELED);
			finish();
		});
		layout.addView(annulla);
		setContentView(layout);
	}
}
