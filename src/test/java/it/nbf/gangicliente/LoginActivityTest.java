/*
 * Drives the login screen against the test host. It covers the first screen with a picture of it,
 * a successful log-in that stores the card id, card images and menu before opening the card
 * screen, and a wrong password that shows the host's message and opens nothing. Every test resets
 * the host's data through pointAppAtHost before it logs in.
 */
package it.nbf.gangicliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginActivityTest {

	/**
	 * The program's start: the launcher against the host (-Dhost.url, else the stand-in started
	 * here), leaving a picture of the screen in -Dscreen.png (default target/login.png)
	 */
	@Test
	public void start() throws Exception {
		HostTestSupport.pointAppAtHost();
		// A host.url system property replaces the URL after the reset, so the same test can run
		// against another host; without it the test server's URL stays.
		if (System.getProperty("host.url") != null)
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putString("s_hosturl", System.getProperty("host.url")).commit();
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.login_txtLogin).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.login_txtPassword).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.login_btnLogin).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.login_btnRegistra).getVisibility());
		HostTestSupport.screenshot(activity, System.getProperty("screen.png", "target/login.png"));
	}

	@Test
	public void loginStoresSettingsAndMenuAndOpensCard() {
		Intent card = HostTestSupport.login("mario", "rossi1");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		assertEquals(CardDetailActivity.class.getName(), card.getComponent().getClassName());
		// The card screen's intent carries a PARAM04 extra whose first fields are checked as fixed
		// text.
		assertTrue(card.getStringExtra("PARAM04").startsWith("S|2|"));
		assertNotEquals("", prefs.getString("pref_clienteidcard", ""));
		// the card faces were downloaded from the host into files of their own
		assertNotEquals("default_fronte", prefs.getString("pref_frontecard", "default_fronte"));
		assertTrue(RuntimeEnvironment.getApplication().getFileStreamPath(prefs.getString("pref_frontecard", "")).exists());
		CardDetailActivity screen = Robolectric.buildActivity(CardDetailActivity.class, card).get();
		// The menu saved during log-in is read back through MenuReader, and it must hold a MOVLIST
		// entry.
		assertEquals("MOVLIST", HostTestSupport.menuItem(screen, "MOVLIST").getAction());
	}

	@Test
	public void wrongPasswordShowsHostMessageAndStays() {
		HostTestSupport.pointAppAtHost();
		LoginActivity activity = HostTestSupport.startLogin("mario", "sbagliata");
		// The progress dialog is the latest one until the reply arrives; once another dialog
		// replaces it, the host's message is showing.
		HostTestSupport.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Login o password errati", shadowOf(dialog).getMessage().toString());
		// No started activity means a failed log-in keeps the user on the login screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
