/*
 * Tests sign-up against the host. Each test first points the app at the host, then opens the form
 * from the login screen's button. Inputs are found by field key through formFields: index i
 * matches child i of fieldsLayout, whose child 1 is the input. submit fills in login, password and
 * e-mail, ticks consent and waits for the reply dialog. One test fills the rest from Facebook and
 * then logs in with the new account; the other reuses a login to see the refusal.
 */
package it.nbf.gangicliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.facebook.FacebookActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RegistraUtenteActivityTest {

	@Before
	public void pointAtHost() {
		HostTestSupport.pointAppAtHost();
	}

	/** Opens the sign-up screen from the login screen's button */
	private RegistraUtenteActivity open() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_btnRegistra).performClick();
		// The form is built from the intent the login button started, so it gets whatever extras
		// login passes.
		return Robolectric.buildActivity(RegistraUtenteActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	private View input(RegistraUtenteActivity activity, String key) {
		for (int i = 0; i < activity.formFields.size(); i++)
			if (activity.formFields.get(i).getFieldKey().equals(key))
				return ((LinearLayout) activity.fieldsLayout.getChildAt(i)).getChildAt(1);
		// An unknown key fails the test, with the key as the message.
		throw new AssertionError(key);
	}

	private String text(RegistraUtenteActivity activity, String key) {
		return ((EditText) input(activity, key)).getText().toString();
	}

	private void type(RegistraUtenteActivity activity, String key, String value) {
		((EditText) input(activity, key)).setText(value);
	}

	/** Types login, password and e-mail, ticks the consent, taps send and returns the reply's dialog. */
	private AlertDialog submit(RegistraUtenteActivity activity, String login, String email) {
		type(activity, "ANCLIENTE#EMAIL", email);
		type(activity, "ANUTENTE#LOGIN", login);
		type(activity, "ANUTENTE#PASSWORD", "segreta1");
		((CheckBox) input(activity, "ANCLIENTE#CONSENSO")).setChecked(true);
		// The dialog shown before sending is kept, so the wait skips it and any progress dialog
		// and stops only on the reply.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		activity.findViewById(R.id.registra_btnInvia).performClick();
		HostTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void signUpFilledFromFacebookThenLogsInWithZeroBalances() {
		RegistraUtenteActivity activity = open();
		activity.facebookButton.performClick();
		Intent signIn = shadowOf(activity).getNextStartedActivity();
		FacebookActivity facebook = Robolectric.buildActivity(FacebookActivity.class, signIn).setup().get();
		((ViewGroup) ((ViewGroup) facebook.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
		shadowOf(activity).receiveResult(signIn, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
		// The form is done once the Facebook button is disabled and the progress dialog hidden,
		// meaning the profile has filled the fields.
		HostTestSupport.waitFor(() -> !activity.facebookButton.isEnabled() && !activity.progressDialog.isShowing());

		assertEquals("Giulia", text(activity, "ANCLIENTE#NOME"));
		assertEquals("Neri", text(activity, "ANCLIENTE#COGNOME"));
		assertEquals("giulia.neri@example.com", text(activity, "ANCLIENTE#EMAIL"));
		// The birth date comes as dd/MM/yyyy and the gender spinner shows F.
		assertEquals("23/04/1990", text(activity, "ANCLIENTE#DATANASC"));
		assertEquals("F", ((Spinner) input(activity, "ANCLIENTE#SESSO")).getSelectedItem());

		AlertDialog done = submit(activity, "giulia", "giulia.neri@example.com");
		assertEquals(activity.getString(R.string.reg_ok), shadowOf(done).getMessage());
		// Confirming the success dialog finishes the form and starts LoginActivity.
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// the host keeps the new customer: log in without resetting it
		LoginActivity login = HostTestSupport.startLogin("giulia", "segreta1");
		HostTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(CardDetailActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// After login, the new customer has both balances saved as 0.
		assertEquals("0", PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_clientesaldor", ""));
		assertEquals("0", PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_clientesaldop", ""));
	}

	@Test
	public void signingUpAgainWithTheSameLoginShowsTheRefusal() {
		RegistraUtenteActivity first = open();
		// The first sign-up takes the login, so the second is refused for the login even though
		// its e-mail differs.
		assertEquals(first.getString(R.string.reg_ok), shadowOf(submit(first, "paolo", "paolo@example.com")).getMessage());

		RegistraUtenteActivity again = open();
		AlertDialog refusal = submit(again, "paolo", "paolo.bis@example.com");
		assertEquals("Login già in uso: scegline un altro", shadowOf(refusal).getMessage());
		refusal.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Once the refusal is dismissed, the form stays open and nothing else starts.
		assertFalse(refusal.isShowing());
		assertFalse(again.isFinishing());
		assertNull(shadowOf(again).getNextStartedActivity());
	}
}
