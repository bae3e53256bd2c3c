/*
 * Exercises the card screen after a real log-in against the test host: balance images, flipping
 * the card, switching the code on the back, refresh, a single stored point of sale, and an offline
 * start from the saved snapshot. Two helpers, the code check and the digit bitmap, are tested on
 * an activity built without setup, so no host request runs for them. start waits for both the push
 * registration id and the screen's task, so later assertions see settled preferences.
 */
package it.nbf.gangicliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardDetailActivityTest {

	private CardDetailActivity start(String login, String password) {
		CardDetailActivity card = Robolectric.buildActivity(CardDetailActivity.class, HostTestSupport.login(login, password)).setup().get();
		// the push registration started with the screen
		HostTestSupport.waitFor(() -> !card.prefs.getString("registration_id", "").equals("") && card.task.getStatus() == android.os.AsyncTask.Status.FINISHED);
		return card;
	}

	private static Bitmap shown(View view) {
		// Assumes the view is an ImageView holding a BitmapDrawable; any other view or drawable
		// throws ClassCastException.
		return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
	}

	@Test
	public void showsTheBalanceRows() {
		CardDetailActivity card = start("mario", "rossi1");
		assertEquals(View.VISIBLE, card.findViewById(R.id.carddetail_lblSaldo1).getVisibility());
		// The expected image comes from the same buildDigitBitmap call, so this checks that the
		// value 350 reaches the image, not how each digit looks.
		assertTrue(shown(card.findViewById(R.id.carddetail_imgSaldo1)).sameAs(card.buildDigitBitmap("350", true, "NUM")));
		assertEquals(View.VISIBLE, card.findViewById(R.id.carddetail_imgSaldo2).getVisibility());
		// the push registration's balance reply keeps the donation flag apart from the virtual one
		assertEquals("N", card.prefs.getString("pref_clientedonaup", ""));
	}

	@Test
	public void tapsFlipTheCardOverAndBack() {
		CardDetailActivity card = start("mario", "rossi1");
		View front = card.findViewById(R.id.imgCardFronte);
		View retro = card.findViewById(R.id.cardretro_layout);
		front.performClick();
		// Idling two seconds lets the flip animation end before the visibilities are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, front.getVisibility());
		assertEquals(View.VISIBLE, retro.getVisibility());
		assertFalse(card.frontShown);
		card.findViewById(R.id.imgCardRetro).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, front.getVisibility());
		assertEquals(View.GONE, retro.getVisibility());
	}

	@Test
	public void codeButtonSwitchesToTheNextCode() {
		CardDetailActivity card = start("mario", "rossi1");
		View codeButton = card.findViewById(R.id.btnCodeFormat);
		Bitmap first = shown(card.retroImage);
		assertEquals(View.VISIBLE, codeButton.getVisibility());
		codeButton.performClick();
		// A second click gives back the first image, so for this card the button alternates
		// between two images.
		assertFalse(shown(card.retroImage).sameAs(first));
		codeButton.performClick();
		assertTrue(shown(card.retroImage).sameAs(first));
	}

	@Test
	public void refreshShowsTheNewBalance() {
		CardDetailActivity card = start("mario", "rossi1");
		// The host's value changes after the screen has loaded, so only the refresh request can
		// bring 999 onto the screen.
		HostTestSupport.host().setCustomerValue("mario", "saldor", "999");
		card.findViewById(R.id.carddetail_btnRefresh).performClick();
		HostTestSupport.waitFor(() -> shown(card.findViewById(R.id.carddetail_imgSaldo1)).sameAs(card.buildDigitBitmap("999", true, "NUM")));
	}

	@Test
	public void balancesTooLongForImagesShowAsTextWithTheCurrency() {
		CardDetailActivity card = start("mario", "rossi1");
		HostTestSupport.host().setCustomerValue("mario", "saldop", "1234567890123");
		card.findViewById(R.id.carddetail_btnRefresh).performClick();
		TextView credit = (TextView) card.findViewById(R.id.carddetail_txtSaldo2);
		HostTestSupport.waitFor(() -> credit.getVisibility() == View.VISIBLE);
		// A thirteen-digit value does not fit as images: the text shows the euro label, a space
		// and the value divided by 100 with two decimals, 12345678901.23, using the default
		// locale's separators.
		assertEquals(card.getString(R.string.lbl_euro) + " " + new DecimalFormat("0.00").format(1234567890123d / 100), credit.getText().toString());
		assertEquals(View.VISIBLE, card.findViewById(R.id.carddetail_lblDescrSaldo2).getVisibility());
	}

	@Test
	public void singlePointOfSaleIsStored() {
		CardDetailActivity card = start("lucia", "verdi1");
		// The second test user has a single point of sale; the test waits until its id P03 has
		// been stored.
		HostTestSupport.waitFor(() -> card.prefs.getString("pref_pdv_idpdv", "").equals("P03"));
		assertEquals("Aurora Bologna", card.prefs.getString("pref_pdv_ragsoc", ""));
	}

	@Test
	public void offlineShowsTheSavedCard() {
		CardDetailActivity online = start("mario", "rossi1");
		// the card id now comes only from the snapshot saved by the online start
		online.prefs.edit().remove("pref_clienteidcard").commit();
		shadowOf((ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Built with the same intent after the network was removed and the card id preference
		// deleted, so the values must come from the offline snapshot.
		CardDetailActivity card = Robolectric.buildActivity(CardDetailActivity.class, online.getIntent()).setup().get();
		assertEquals(View.INVISIBLE, card.findViewById(R.id.carddetail_btnRefresh).getVisibility());
		// The card id equals the one that the online start saved.
		assertEquals("14200000000000001818", card.cardId);
		assertEquals(View.VISIBLE, card.findViewById(R.id.carddetail_imgSaldo1).getVisibility());
		assertTrue(card.findViewById(R.id.imgCardFronte).hasOnClickListeners());
	}

	@Test
	public void validCodeNeedsEveryCheckDigit() {
		CardDetailActivity card = Robolectric.buildActivity(CardDetailActivity.class).get();
		// "1", cd2 "83", payload, cd3 "37" (double MD5 digit sum 237), Luhn digit "0"
		assertTrue(card.isValidCode("18323456789012345370"));
		// Only the final digit differs from the valid code.
		assertFalse(card.isValidCode("18323456789012345371"));
		// Only one payload digit differs, and the stored check digits no longer match it.
		assertFalse(card.isValidCode("18323456789012355370"));
	}

	@Test
	public void digitBitmapIsOneEuroWidthPerNonSpaceCharacter() {
		CardDetailActivity card = Robolectric.buildActivity(CardDetailActivity.class).get();
		int euro = BitmapFactory.decodeResource(card.getResources(), R.drawable.digit_euro).getWidth();
		// "€ 12,50" has seven characters, one of them a space, so the width must equal six
		// euro-glyph widths.
		assertEquals(6 * euro, card.buildDigitBitmap("\u20ac 12,50", true, "CUR").getWidth());
	}
}
