/*
 * Exercises the movements list. @Before logs in, opens the list from the card menu and waits for
 * movimentiData, which the helpers read. Rows are turned into ids, with "+" for the load-more row,
 * so asserts compare plain lists. tapLoadMore waits for the block number to rise. Sharing taps a
 * row, picks a channel and confirms. On the Facebook path the sign-in result is handed back to the
 * activity, and the points balance saved in the default preferences is checked.
 */
package it.nbf.gangicliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookActivity;

import it.nbf.hostconfig.MovimentoItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MovimentoActivityTest {

	private MovimentoActivity activity;
	/**
	 * Default shared preferences, where pref_clientesaldor holds the balance read after a share.
	 */
	private SharedPreferences prefs;

	/** Logs in as mario and opens the movements from the menu, first block of the first tab loaded */
	@Before
	public void openMovements() {
		Intent card = HostTestSupport.login("mario", "rossi1");
		Intent movements = HostTestSupport.open(Robolectric.buildActivity(CardDetailActivity.class, card).get(), "MOVLIST");
		activity = Robolectric.buildActivity(MovimentoActivity.class, movements).setup().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// movimentiData stays null until the first block of the first tab has loaded.
		HostTestSupport.waitFor(() -> activity.movimentiData != null);
	}

	/** Ids of the listed rows, "+" for the load-more row */
	private List<String> rows() {
		ListView list = (ListView) activity.findViewById(R.id.movimento_list);
		List<String> ids = new ArrayList<String>();
		// A row whose enabled flag is N is the load-more row, listed as "+".
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			ids.add(((MovimentoItem) list.getAdapter().getItem(i)).getEnabledFlag().equals("N") ? "+" : ((MovimentoItem) list.getAdapter().getItem(i)).getId());
		return ids;
	}

	private void tapRow(int position) {
		ListView list = (ListView) activity.findViewById(R.id.movimento_list);
		// A null view is passed; performItemClick still reaches the list's item click listener at
		// that position.
		list.performItemClick(null, position, 0);
	}

	private void tapLoadMore() {
		// The block number is read before the tap, so the wait can tell when the next block has
		// replaced it.
		int next = activity.movimentiData.getBlockNumber();
		tapRow(rows().indexOf("+"));
		HostTestSupport.waitFor(() -> activity.movimentiData.getBlockNumber() > next);
	}

	private void tapTab(int id) {
		activity.findViewById(id).performClick();
		HostTestSupport.waitFor(() -> activity.movimentiData != null);
	}

	/** Taps a movement, picks a channel of its share dialog and confirms the message shown */
	private String share(String idmov, int channel) {
		tapRow(rows().indexOf(idmov));
		// The first latest dialog is the channel chooser. After an item is clicked, the latest
		// dialog is the confirmation whose message is returned.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(channel);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the dialog's buttons answer through the main looper
		shadowOf(Looper.getMainLooper()).idle();
		// The message is read from the confirmation that was shown, not from whatever dialog comes
		// after it.
		return message(confirm);
	}

	private static String message(AlertDialog dialog) {
		TextView text = (TextView) dialog.findViewById(android.R.id.message);
		// A dialog without a message has no android.R.id.message view. Null maps to "" so the
		// waitFor condition can keep polling instead of throwing.
		return text == null ? "" : text.getText().toString();
	}

	private void waitForMessage(String text) {
		HostTestSupport.waitFor(() -> message(ShadowAlertDialog.getLatestAlertDialog()).contains(text));
	}

	/** Signs in through the Facebook stand-in with its "Accedi" (1) or "Annulla" (2) button */
	private void facebookSignIn(int button) {
		// The activity starts the sign-in for a result. That intent builds the Facebook activity,
		// and button 1 or 2 of its first content child is tapped.
		Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
		FacebookActivity facebook = Robolectric.buildActivity(FacebookActivity.class, signIn).setup().get();
		((ViewGroup) ((ViewGroup) facebook.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(button).performClick();
		// The Facebook activity's result code and intent are delivered back to the movements
		// activity, as if the sign-in had returned.
		shadowOf(activity).receiveResult(signIn, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
	}

	@Test
	public void eachTabListsItsMovementsAndLoadMoreBringsTheRest() {
		assertEquals("Carichi", ((TextView) activity.findViewById(R.id.movimento_btnTab2)).getText().toString());
		assertEquals(ViewGroup.GONE, activity.findViewById(R.id.movimento_btnTab4).getVisibility());
		// First tab, first block: three movements, newest first, plus the load-more row.
		assertEquals(Arrays.asList("M07", "M06", "M05", "+"), rows());
		// Two more blocks bring M04 to M00, and after the last one no load-more row remains.
		tapLoadMore();
		tapLoadMore();
		assertEquals(Arrays.asList("M07", "M06", "M05", "M04", "M03", "M02", "M01", "M00"), rows());

		tapTab(R.id.movimento_btnTab2);
		// selectedTab is zero-based, so the second tab is 1.
		assertEquals(1, activity.selectedTab);
		assertEquals(Arrays.asList("M07", "M06", "M04", "+"), rows());
		tapLoadMore();
		assertEquals(Arrays.asList("M07", "M06", "M04", "M02"), rows());

		tapTab(R.id.movimento_btnTab3);
		assertEquals(Arrays.asList("M05", "M03", "M01", "+"), rows());
	}

	@Test
	public void twitterOpensTweetWithTheMessage() {
		tapLoadMore();
		// Channel 0 leads to Twitter for M04 but to the Facebook sign-in for M07, so the channel
		// list depends on the movement.
		assertEquals("Spesa da Aurora Torino: +20 punti", share("M04", 0));
		Intent tweet = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		// The message is percent-encoded in the tweet URL: space as %20, colon as %3A and plus as
		// %2B.
		assertTrue(tweet.getDataString().startsWith("https://twitter.com/intent/tweet?text=Spesa%20da%20Aurora%20Torino%3A%20%2B20%20punti"));
	}

	@Test
	public void facebookShareReportedAndBalanceCreditedOnce() {
		assertEquals("Ho appena guadagnato 35 punti da Aurora!", share("M07", 0));
		facebookSignIn(1);
		waitForMessage("Grazie per la condivisione: hai ricevuto 10 punti");
		// The balance of 350 before the share plus the 10-point reward gives 360.
		assertEquals("360", prefs.getString("pref_clientesaldor", ""));

		// the host takes a movement's share once
		share("M07", 0);
		facebookSignIn(1);
		waitForMessage("già condiviso");
		// The balance stays at 360 because the second share of M07 earns nothing.
		assertEquals("360", prefs.getString("pref_clientesaldor", ""));
	}

	@Test
	public void cancelledSignInChangesNothing() {
		share("M06", 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		facebookSignIn(2);
		shadowOf(Looper.getMainLooper()).idle();
		// After a cancel, the confirmation is still the latest dialog: no result dialog appears,
		// no progress dialog is left and the balance is unchanged.
		assertSame(confirm, ShadowAlertDialog.getLatestAlertDialog());
		assertNull(activity.progressDialog);
		assertEquals("350", prefs.getString("pref_clientesaldor", ""));
	}
}
