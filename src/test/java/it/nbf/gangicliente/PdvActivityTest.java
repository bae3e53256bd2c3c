/*
 * Covers the point-of-sale list, its detail screen, and the loader and row classes behind them.
 * Screen tests log in, open the list from the card menu, wait on the activity's AsyncTask, tap
 * rows into PdvDetailActivity and pick options by code from the options dialog. Unit tests feed
 * PdvListLoader a HostReply XML built by hand and render PdvListAdapter rows with and without
 * recycling. They also parse PdvItem style strings of the form size*bold*colour.
 */
package it.nbf.gangicliente;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.nbf.hostconfig.PdvItem;
import it.nbf.hostconfig.PdvListLoader;
import it.nbf.hostconfig.XmlReader;

import java.io.ByteArrayInputStream;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.w3c.dom.Document;

@RunWith(RobolectricTestRunner.class)
public class PdvActivityTest {

	/** Log-in as mario, then menu -> points of sale */
	private PdvActivity openList() {
		CardDetailActivity card = Robolectric.buildActivity(CardDetailActivity.class, HostTestSupport.login("mario", "rossi1")).get();
		return startList(HostTestSupport.open(card, "PDVLIST"));
	}

	private PdvActivity startList(Intent intent) {
		PdvActivity list = Robolectric.buildActivity(PdvActivity.class, intent).setup().get();
		// The task's FINISHED status is what the test waits for before reading pdvList.
		waitTask(list.task);
		return list;
	}

	private void waitTask(AsyncTask task) {
		HostTestSupport.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
	}

	/** Taps a row and starts the detail it opens */
	private PdvDetailActivity openDetail(PdvActivity list, int row) {
		// The row is passed as both position and id.
		list.getListView().performItemClick(null, row, row);
		Intent intent = shadowOf(list).getNextStartedActivity();
		// The list marks itself as the caller with P.
		assertEquals("P", intent.getStringExtra("PREVACT"));
		return Robolectric.buildActivity(PdvDetailActivity.class, intent).setup().get();
	}

	/** Options button, then the entry of that code */
	private void choose(PdvDetailActivity detail, String code) {
		detail.findViewById(R.id.pdvdetail_btnOpzioni).performClick();
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		// Options are matched by code, not position, because the same slot changes: after a
		// favourite is added, 01 at index 0 becomes 02.
		for (int k = 0; k < detail.menuOptions.size(); k++)
			if (detail.menuOptions.get(k).getCode().equals(code))
				shadowOf(options).clickOnItem(k);
	}

	@Test
	public void loadMoreRowBringsTheNextBlock() {
		PdvActivity list = openList();
		// Three points of sale plus the load-more row of type N.
		assertEquals(4, list.getListAdapter().getCount());
		assertEquals("N", list.pdvList.get(3).getRowType());
		// Tapping the N row loads block two. The list grows to six rows and keeps the first rows
		// in their places.
		list.getListView().performItemClick(null, 3, 3);
		waitTask(list.task);
		assertEquals(6, list.getListAdapter().getCount());
		assertEquals("Aurora Milano Centro", list.pdvList.get(0).getRagSoc());
		assertEquals("Aurora Padova Ritiro", list.pdvList.get(5).getRagSoc());
	}

	@Test
	public void favouriteAddedIsOfferedForRemovalOnReopening() {
		PdvDetailActivity detail = openDetail(openList(), 1);
		assertEquals("Aurora Torino", ((TextView) detail.findViewById(R.id.pdvdetail_txtRagSoc)).getText().toString());
		assertEquals("01", detail.menuOptions.get(0).getCode());
		// Option 01 adds the favourite. Once requestTask finishes, the first option becomes 02.
		choose(detail, "01");
		waitTask(detail.requestTask);
		assertEquals("02", detail.menuOptions.get(0).getCode());
		// back returns to the list, which reloads from the host
		detail.findViewById(R.id.pdvdetail_btnBack).performClick();
		Intent back = shadowOf(detail).getNextStartedActivity();
		assertEquals(PdvActivity.class.getName(), back.getComponent().getClassName());
		// The back intent carries 03 in PARAM01, and a list started from it offers 02 for the same
		// point of sale, so the favourite was kept.
		assertEquals("03", back.getStringExtra("PARAM01"));
		assertEquals("02", openDetail(startList(back), 1).menuOptions.get(0).getCode());
	}

	@Test
	public void pdvprefErrorFromHostShowsDialog() {
		PdvDetailActivity detail = openDetail(openList(), 1);
		// The intent is saved before the add, so a second detail built from it still offers 01.
		Intent stale = detail.getIntent();
		choose(detail, "01");
		waitTask(detail.requestTask);
		// a second screen on the same (now stale) data asks to add it again: the host refuses
		PdvDetailActivity again = Robolectric.buildActivity(PdvDetailActivity.class, stale).setup().get();
		choose(again, "01");
		waitTask(again.requestTask);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The host's refusal mentions favourites and is shown in a dialog, while the stale menu
		// keeps 01.
		assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("preferiti"));
		assertEquals("01", again.menuOptions.get(0).getCode());
	}

	@Test
	public void galleryShowsTheImages() {
		PdvDetailActivity detail = openDetail(openList(), 0);
		// Option 03 opens the gallery. This point of sale has two images, and their drawables
		// arrive after setup, hence the wait.
		choose(detail, "03");
		Intent intent = shadowOf(detail).getNextStartedActivity();
		GalleriaActivity gallery = Robolectric.buildActivity(GalleriaActivity.class, intent).setup().get();
		assertEquals("Aurora Milano Centro", ((TextView) gallery.findViewById(R.id.galleria_txtTitle)).getText().toString());
		LinearLayout images = (LinearLayout) gallery.findViewById(R.id.galleria_layoutImmagini);
		assertEquals(2, images.getChildCount());
		HostTestSupport.waitFor(() -> ((ImageView) images.getChildAt(0)).getDrawable() != null && ((ImageView) images.getChildAt(1)).getDrawable() != null);
	}

	@Test
	public void singleShopMailIsAddressedToTheStore() {
		CardDetailActivity card = Robolectric.buildActivity(CardDetailActivity.class, HostTestSupport.login("lucia", "verdi1")).setup().get();
		// A customer with a single shop: the card screen is set up and waits until P03 is saved in
		// preferences, before the PDV entry opens the detail.
		HostTestSupport.waitFor(() -> card.prefs.getString("pref_pdv_idpdv", "").equals("P03"));
		PdvDetailActivity detail = Robolectric.buildActivity(PdvDetailActivity.class, HostTestSupport.open(card, "PDV")).setup().get();
		choose(detail, "07");
		// Option 07 starts an intent that wraps the mail intent in EXTRA_INTENT; the mail is
		// addressed to the store alone.
		Intent mail = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"bologna@mercatoaurora.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	/**
	 * Builds an item whose four text fields all share one style string.
	 */
	private static PdvItem styled(String style) {
		return new PdvItem("1", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"A", style, "B", style, "C", style, "D", style, "S");
	}

	@Test
	public void recycledRowTakesTheStyleOfItsNewItem() {
		PdvListAdapter adapter = new PdvListAdapter(RuntimeEnvironment.getApplication(), R.layout.pdvrow_layout,
				java.util.Arrays.asList(styled("30*S*AA0000"), styled("")), "03");
		View plain = adapter.getView(1, null, null);
		// Row 1 drawn into row 0's recycled view must reset both size and bold to match a freshly
		// inflated row 1.
		View recycled = adapter.getView(1, adapter.getView(0, null, null), null);
		for (int id : new int[] {R.id.pdvrow_txtPdvTesto01, R.id.pdvrow_txtPdvTesto02, R.id.pdvrow_txtPdvTesto03, R.id.pdvrow_txtPdvTesto04}) {
			TextView text = (TextView) recycled.findViewById(id);
			assertEquals(((TextView) plain.findViewById(id)).getTextSize(), text.getTextSize(), 0.01);
			assertFalse(text.getTypeface() != null && text.getTypeface().isBold());
		}
	}

	private Document reply(int total, int block, String... ids) throws Exception {
		StringBuilder records = new StringBuilder();
		for (String id : ids)
			records.append("<AD_pdv><AD_idpdv>").append(id).append("</AD_idpdv></AD_pdv>");
		// Only the counters vary: total records and the current block. The block count is fixed at
		// 2 and the block size at 3.
		String xml = "<HostReply><HostData><HD_stato>0</HD_stato><HD_descr/></HostData><ApplicationData><AD_stato>0</AD_stato><AD_descr/>"
				+ "<AD_numrecordtot>" + total + "</AD_numrecordtot><AD_numblocchitot>2</AD_numblocchitot><AD_numblocco>" + block
				+ "</AD_numblocco><AD_numrecordblocco>3</AD_numrecordblocco><AD_ArrayOf_pdvlist>" + records + "</AD_ArrayOf_pdvlist></ApplicationData></HostReply>";
		return new XmlReader().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void loadMoreRowOnlyWhileRecordsAreMissing() throws Exception {
		List<PdvItem> list = new LinkedList<PdvItem>();
		// Block 1 holds 3 of 5 records, so the loader appends a load-more row N at index 3.
		new PdvListLoader(reply(5, 1, "a", "b", "c"), RuntimeEnvironment.getApplication(), list);
		assertEquals("N", list.get(3).getRowType());
		// Removing N leaves 3 rows. Block 2 adds 2, making 5 of 5, so the last row is a plain S
		// row and no N follows.
		list.remove(3);
		PdvListLoader second = new PdvListLoader(reply(5, 2, "d", "e"), RuntimeEnvironment.getApplication(), list);
		assertEquals(5, list.size());
		assertEquals("S", list.get(4).getRowType());
		// getNextBlock is the current block plus one, here 3.
		assertEquals(3, second.getNextBlock().intValue());
		// Zero records give an empty list, without a load-more row.
		assertTrue(new PdvListLoader(reply(0, 1), RuntimeEnvironment.getApplication()).getPdvList().isEmpty());
		// the last block read on its own offers no further block
		assertEquals(2, new PdvListLoader(reply(5, 2, "d", "e"), RuntimeEnvironment.getApplication()).getPdvList().size());
	}

	@Test
	public void rowStyleIsSizeBoldColour() {
		PdvItem item = new PdvItem("1", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"A", "16*S*AA0000", "B", "", "C", "12", "D", "x*N", "S");
		assertEquals(16, item.getTextSize1());
		assertTrue(item.isBold1());
		assertEquals("AA0000", item.getTextColor1());
		assertEquals(0, item.getTextSize2());
		assertFalse(item.isBold2());
		assertEquals("", item.getTextColor2());
		assertEquals(12, item.getTextSize3());
		assertEquals("", item.getTextColor3());
		assertEquals(0, item.getTextSize4());
	}
}
