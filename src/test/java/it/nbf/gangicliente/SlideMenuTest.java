/*
 * Checks the card screen's slide menu, which is built from the host's menu after log-in and
 * rendered with native graphics so a screenshot can be saved. findText walks the view tree to
 * reach an entry by its label. The test opens the menu, counts its items, saves the image, then
 * taps an entry and reads the intent it starts.
 */
package it.nbf.gangicliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.nbf.slidemenu.SlideMenu;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideMenuTest {

	/**
	 * The first view under root showing the given text
	 */
	static TextView findText(View root, String text) {
		// The search is depth first with children in order, so the first match in layout order
		// wins; it returns null if nothing matches.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void menuButtonShowsHostMenuAndEntryOpensItsScreen() throws Exception {
		Intent cardIntent = HostTestSupport.login("mario", "rossi1");
		CardDetailActivity card = Robolectric.buildActivity(CardDetailActivity.class, cardIntent).setup().get();
		SlideMenu menu = (SlideMenu) card.findViewById(R.id.carddetail_slideMenu);
		assertEquals(View.GONE, menu.getVisibility());

		card.findViewById(R.id.carddetail_menuButton).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		// three sections of the host, each with its header, and the seven entries
		assertEquals(10, menu.getItems().size());
		assertNotNull(findText(menu, "Punti vendita"));
		// Runs one second of main looper time before the screenshot, so work posted by the menu
		// has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		HostTestSupport.screenshot(card, "target/menu.png");

		findText(menu, "Movimenti").performClick();
		// Choosing an entry hides the menu and starts that entry's screen, with its PARAM01 and
		// its title.
		assertEquals(View.GONE, menu.getVisibility());
		Intent opened = shadowOf(card).getNextStartedActivity();
		assertEquals(MovimentoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("Tutti*TUTTI", opened.getStringExtra("PARAM01"));
		assertEquals("Movimenti", opened.getStringExtra("TITOLO"));
	}
}
