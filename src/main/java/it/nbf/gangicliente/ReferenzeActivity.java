/*
 * Lists referrals in blocks fetched from the host. onCreate sets up the header, the slide menu and
 * the list, then sends REFERENZELIST for block 1. handleDocument passes each reply to a new
 * ReferenzeListLoader, which appends into items, and then refreshes the adapter. Because items is
 * the one list shared by the loader and ReferenzeAdapter, rows change only through that append
 * followed by notifyDataSetChanged.
 */
package it.nbf.gangicliente;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

import it.nbf.hostconfig.HostRequestTask;
import it.nbf.hostconfig.MainActivity;
import it.nbf.hostconfig.ReferenzeItem;
import it.nbf.hostconfig.ReferenzeListLoader;
import it.nbf.hostconfig.RequestParam;
import it.nbf.slidemenu.SlideMenu;

/**
 * Clienti presentati (REFERENZELIST), a blocchi; con IDCARD, TITOLO e BCLIENTE "S" mostra la
 * lista di un cliente presentato e il tasto indietro la chiude.
 */
public class ReferenzeActivity extends MainActivity {
	
	SharedPreferences preferences;
	ReferenzeListLoader referenzeList;
	ReferenzeItem selectedItem;
	int loadedCount = 0;
	AsyncTask requestTask;
	SlideMenu menuPanel;
	/**
	 * Backing list of the adapter. The loader writes into this same instance, so it must never be
	 * replaced.
	 */
	List<ReferenzeItem> items = new ArrayList<ReferenzeItem>();
	ReferenzeAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.referenze_layout);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		TextView titleText = (TextView) findViewById(R.id.referenze_txtTitle);
		titleText.setText(getIntent().getStringExtra("TITOLO"));
		Button backButton = (Button) findViewById(R.id.referenze_btnBack);
		// una lista annidata torna indietro, quella del menu apre il menu
		backButton.setText("S".equals(getIntent().getStringExtra("BCLIENTE")) ? R.string.btn_ref_indietro : R.string.btn_ref_menu);
		applyLayoutColors((LinearLayout) findViewById(R.id.referenze_Header), titleText, preferences.getString("pref_c01", getString(R.string.lbl_c01)), preferences.getString("pref_fc01", getString(R.string.lbl_fc01)));
		applyButtonColors(backButton, preferences.getString("pref_c01", getString(R.string.lbl_c01)), preferences.getString("pref_cb06", getString(R.string.lbl_cb06)));
		backButton.setOnClickListener(new ReferenzeBackClickListener(this));
		
		menuPanel = (SlideMenu) findViewById(R.id.referenze_slideMenu);
		setUpSlideMenu(menuPanel);
		
		adapter = new ReferenzeAdapter(this, R.layout.referenzerow_layout, items);
		ListView listView = (ListView) findViewById(R.id.referenze_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ReferenzeItemClickListener(this));
		
		// primo blocco: la carta dell'extra IDCARD, altrimenti quella del cliente
		String idCard = getIntent().getStringExtra("IDCARD");
		List<RequestParam> requestparams = new ArrayList<RequestParam>();
		// nbloc "1" requests the first block, and v01 carries the card id.
		requestparams.add(new RequestParam("nbloc", "1"));
		// An empty or missing IDCARD falls back to pref_clienteidcard, which itself defaults to
		// "".
		requestparams.add(new RequestParam("v01", idCard != null && !idCard.equals("") ? idCard : preferences.getString("pref_clienteidcard", "")));
		// The running task is kept in requestTask.
		requestTask = new HostRequestTask(this, "REFERENZELIST", requestparams).execute();
	}
	
	@Override
	public void handleDocument(Boolean success, Document doc, String operation, String error) {
		try {
			// After a failed connection nothing is appended and the list is not refreshed.
			if (!success) {
				showMessage(error, new ReferenzeCancelDialogListener(this));
				return;
			}
			// il loader aggiunge il blocco (e la riga "carica altri") in coda a items
			referenzeList = new ReferenzeListLoader(doc, this, items);
			// A description takes precedence over an error. Either one is shown only after the
			// loader has already appended the block.
			if (!referenzeList.getDescr().equals("")) {
				showMessage(referenzeList.getDescr(), new ReferenzeCancelDialogListener2(this));
			} else if (!referenzeList.getError().equals("")) {
				showMessage(referenzeList.getError(), new ReferenzeCancelDialogListener3(this));
			}
			// The refresh runs even when a message is shown, so any rows the loader did add still
			// appear.
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			// An exception from the loader or from showMessage skips the refresh.
			showMessage(getString(R.string.lbl_erroreope), new ReferenzeCancelDialogListener4(this));
		}
	}
	
}
