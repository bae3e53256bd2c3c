/*
 * Checks the invite-a-friend screen, reached from the card screen's menu. The send and clear
 * buttons are enabled only while a field holds text, and the host refuses an invitation to the
 * same contact a second time. open logs in and opens the screen by its menu code. send taps the
 * button, waits until the background task has finished, then reads the newest alert dialog.
 */
package it.nbf.gangicliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AmicoActivityTest {

	/** Log-in as mario, then menu -> invite a friend */
	private AmicoActivity open() {
		CardDetailActivity card = Robolectric.buildActivity(CardDetailActivity.class, HostTestSupport.login("mario", "rossi1")).get();
		return Robolectric.buildActivity(AmicoActivity.class, HostTestSupport.open(card, "INVITEFRIEND")).setup().get();
	}

	/** Taps send and returns the text of the dialog with the host's answer */
	private String send(AmicoActivity amico) {
		amico.sendButton.performClick();
		// The task is held in a local so the lambda reads the one started by this click.
		AsyncTask task = amico.task;
		HostTestSupport.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void buttonsOnlyWhileAFieldHoldsText() {
		AmicoActivity amico = open();
		assertFalse(amico.sendButton.isEnabled());
		assertFalse(amico.clearButton.isEnabled());
		amico.emailField.setText("carla@example.it");
		assertTrue(amico.sendButton.isEnabled());
		assertTrue(amico.clearButton.isEnabled());
		amico.clearButton.performClick();
		assertEquals("", amico.emailField.getText().toString());
		assertFalse(amico.sendButton.isEnabled());
	}

	@Test
	public void invitationIsSentOnceThenRefused() {
		AmicoActivity amico = open();
		amico.phoneField.setText("333 1234567");
		// The answer echoes the number without its space; the second send of the same number gets
		// the refusal, so the host keeps invited contacts between requests within one test.
		assertEquals("Invito inviato a 3331234567. Grazie!", send(amico));
		assertEquals("Questo contatto è già stato invitato", send(amico));
	}
}
