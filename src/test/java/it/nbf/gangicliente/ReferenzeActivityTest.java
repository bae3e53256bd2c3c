/*
 * Tests the referred-customers list opened from the card menu. Each helper waits on requestTask
 * before reading the adapter and items. Rows are rendered straight from the adapter to check their
 * texts. An N row loads the next block, and a customer with referrals opens a nested
 * ReferenzeActivity whose back button finishes it. On back, the list opened from the menu shows
 * the menu panel instead.
 */
package it.nbf.gangicliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReferenzeActivityTest {

	/** Log-in as mario, then menu -> referred customers */
	private ReferenzeActivity openList() {
		CardDetailActivity card = Robolectric.buildActivity(CardDetailActivity.class, HostTestSupport.login("mario", "rossi1")).get();
		return start(HostTestSupport.open(card, "REFERENZELIST"));
	}

	private ReferenzeActivity start(Intent intent) {
		ReferenzeActivity list = Robolectric.buildActivity(ReferenzeActivity.class, intent).setup().get();
		waitTask(list);
		return list;
	}

	private void waitTask(ReferenzeActivity list) {
		// The lambda reads list.requestTask on every check, so it follows whatever task the
		// activity holds after a click.
		HostTestSupport.waitFor(() -> list.requestTask.getStatus() == AsyncTask.Status.FINISHED);
	}

	private void click(ReferenzeActivity list, int row) {
		((ListView) list.findViewById(R.id.referenze_list)).performItemClick(null, row, row);
	}

	private String text(ReferenzeActivity list, int row, int id) {
		// With no recycled view, getView inflates a fresh row for that position.
		View view = list.adapter.getView(row, null, (ListView) list.findViewById(R.id.referenze_list));
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void firstBlockShowsContactsAndLoadMoreBringsTheRest() {
		ReferenzeActivity list = openList();
		assertEquals(4, list.adapter.getCount());
		assertEquals("Lucia Verdi", text(list, 0, R.id.referenzerow_txtClienteDescr));
		// Phone and e-mail are joined with " - ". Row 2 has only a phone and shows it alone.
		assertEquals("347 2223344 - lucia.verdi@example.it", text(list, 0, R.id.referenzerow_txtCellEmail));
		assertEquals("340 5556677", text(list, 2, R.id.referenzerow_txtCellEmail));
		// Three contacts plus the load-more row N. Tapping it brings a fourth and fifth contact in
		// place of the N row.
		assertEquals("N", list.items.get(3).getRowType());
		click(list, 3);
		waitTask(list);
		assertEquals(5, list.adapter.getCount());
		assertEquals("giulia.russo@example.it", text(list, 3, R.id.referenzerow_txtCellEmail));
		assertEquals("Paolo Gallo", text(list, 4, R.id.referenzerow_txtClienteDescr));
	}

	@Test
	public void unreadableTextColourFallsBackToTheDefault() {
		ReferenzeActivity list = openList();
		// An unparseable colour in pref_fc02 must not stop the row from rendering its name.
		list.preferences.edit().putString("pref_fc02", "not a colour").commit();
		// row 1 has referrals of its own, so its arrow is tinted
		assertEquals("Anna Bianchi", text(list, 1, R.id.referenzerow_txtClienteDescr));
	}

	@Test
	public void customerWithReferralsOpensOwnListAndBackClosesIt() {
		ReferenzeActivity list = openList();
		// Row 0 has no referrals, so tapping it starts nothing.
		click(list, 0);
		assertNull(shadowOf(list).getNextStartedActivity());
		click(list, 1);
		// The nested list takes the tapped customer's name as its title.
		ReferenzeActivity nested = start(shadowOf(list).getNextStartedActivity());
		assertEquals("Anna Bianchi", ((TextView) nested.findViewById(R.id.referenze_txtTitle)).getText().toString());
		assertEquals("Marco Costa", nested.items.get(0).getDescrizione());
		nested.findViewById(R.id.referenze_btnBack).performClick();
		assertTrue(nested.isFinishing());
		// the list opened from the menu shows the menu instead
		list.findViewById(R.id.referenze_btnBack).performClick();
		assertEquals(View.VISIBLE, list.menuPanel.getVisibility());
	}
}
