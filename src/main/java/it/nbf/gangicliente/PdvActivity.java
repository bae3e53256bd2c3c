/*
 * Store list screen. It requests PDVLIST block 1 at start, and each PdvListLoader adds its block
 * to pdvList, which PdvListAdapter shows in the mode given by PARAM01. An "N" row at the end
 * stands for more data: tapping it removes the row and requests the block that pdvData, the latest
 * reply, reports as next. Tapping a store copies its fields, plus this screen's PARAM01..06 and
 * TITOLO extras, into an intent for PdvDetailActivity. This activity then finishes and starts the
 * detail screen.
 */
package it.nbf.gangicliente;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import it.nbf.hostconfig.HostRequestTask;
import it.nbf.hostconfig.ListActivity;
import it.nbf.hostconfig.PdvItem;
import it.nbf.hostconfig.PdvListLoader;
import it.nbf.hostconfig.RequestParam;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Lista dei punti vendita (PDVLIST), letta a blocchi: la riga "N" in fondo chiede il blocco
 * successivo e i nuovi punti vendita si accodano a quelli gia' mostrati.
 */
public class PdvActivity extends ListActivity {

	/**
	 * Passed to both the adapter and each PdvListLoader, so the adapter shows whatever the loaders
	 * put in it.
	 */
	List<PdvItem> pdvList = new LinkedList<PdvItem>();
	PdvListAdapter adapter;
	/**
	 * The most recent parsed reply. Its getNextBlock gives the block requested when the "N" row is
	 * tapped.
	 */
	PdvListLoader pdvData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdv_layout);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		TextView titleText = (TextView) findViewById(R.id.pdv_txtTitle);
		titleText.setText(getIntent().getStringExtra("TITOLO") == null ? getString(R.string.pdv_lbltitolo) : getIntent().getStringExtra("TITOLO"));
		// colori di testata e lista; un colore illeggibile lascia quelli del layout
		try {
			titleText.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + prefs.getString("pref_c01", getString(R.string.lbl_c01))));
			titleText.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + prefs.getString("pref_fc01", getString(R.string.lbl_fc01))));
			getListView().setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + prefs.getString("pref_c02", getString(R.string.lbl_c02))));
		} catch (Exception e) { }

		// PARAM01 e' la modalita' di visualizzazione delle righe (PdvListAdapter)
		adapter = new PdvListAdapter(this, R.layout.pdvrow_layout, pdvList, getIntent().getStringExtra("PARAM01") == null ? "" : getIntent().getStringExtra("PARAM01"));
		setListAdapter(adapter);
		loadBlock(1);
	}

	void loadBlock(Integer block) {
		List<RequestParam> requestparams = new ArrayList<RequestParam>();
		requestparams.add(new RequestParam("nbloc", block.toString()));
		// Each block is a separate host request, answered in handleDocument.
		task = new HostRequestTask(this, "PDVLIST", requestparams).execute();
	}

	@Override
	public void handleDocument(Boolean success, Document doc, String operation, String error) {
		// message starts as the transport error. On success it becomes the loader's error, or
		// failing that its description, so an empty string means nothing to show.
		String message = error;
		if (success) {
			try {
				pdvData = new PdvListLoader(doc, this, pdvList);
				// Example: an empty error and empty descr leave message empty and no dialog
				// appears, while an error "E" shows E even when a description is also present.
				message = !pdvData.getError().equals("") ? pdvData.getError() : pdvData.getDescr();
			} catch (Exception e) {
				message = getString(R.string.lbl_erroreope);
			}
			// The adapter is refreshed after every successful connection, whatever the parse
			// outcome.
			adapter.notifyDataSetChanged();
		}
		if (!message.equals("")) {
			// A plain OK dialog with no listener, and the list stays open behind it.
			new AlertDialog.Builder(this).setMessage(message).setPositiveButton(getString(R.string.btn_ok), null).show();
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// position indexes pdvList directly, so the adapter has to present the list in the same
		// order, with no extra rows.
		PdvItem pdv = pdvList.get(position);
		if (pdv.getRowType().equals("N")) {
			// la riga "carica altri" sparisce e arriva il blocco successivo
			pdvList.remove(position);
			adapter.notifyDataSetChanged();
			// The next block number comes from the latest reply, the one that delivered this "N"
			// row.
			loadBlock(pdvData.getNextBlock());
		} else {
			Intent toPdvDetail = new Intent(this, PdvDetailActivity.class);
			// Every store field is passed as a string extra under an upper-case key.
			toPdvDetail.putExtra("IDPDV", pdv.getIdPdv());
			toPdvDetail.putExtra("RAGSOC", pdv.getRagSoc());
			toPdvDetail.putExtra("INDIRIZZO", pdv.getIndirizzo());
			toPdvDetail.putExtra("INDIRIZZOPERCORSO", pdv.getIndirizzoPercorso());
			toPdvDetail.putExtra("CAP", pdv.getCap());
			toPdvDetail.putExtra("CITTA", pdv.getCitta());
			toPdvDetail.putExtra("PROV", pdv.getProv());
			toPdvDetail.putExtra("NAZIONE", pdv.getNazione());
			toPdvDetail.putExtra("TEL", pdv.getTel());
			toPdvDetail.putExtra("FAX", pdv.getFax());
			toPdvDetail.putExtra("EMAIL", pdv.getEmail());
			toPdvDetail.putExtra("PIVA", pdv.getPiva());
			toPdvDetail.putExtra("DESCRAGG", pdv.getDescrAgg());
			toPdvDetail.putExtra("LAT", pdv.getLat());
			toPdvDetail.putExtra("LON", pdv.getLon());
			toPdvDetail.putExtra("URL", pdv.getUrl());
			toPdvDetail.putExtra("PREF", pdv.getPref());
			toPdvDetail.putExtra("GALLERIA", pdv.getGalleria());
			toPdvDetail.putExtra("PC01", pdv.getPc01());
			// parametri e titolo tornano alla lista con il tasto indietro del dettaglio
			for (String name : new String[] {"PARAM01", "PARAM02", "PARAM03", "PARAM04", "PARAM05", "PARAM06", "TITOLO"}) {
				toPdvDetail.putExtra(name, getIntent().getStringExtra(name));
			}
			toPdvDetail.putExtra("PREVACT", "P");
			// il dettaglio riapre la lista (PdvDetailNavigationListener), che si ricarica
			finish();
			// finish() comes before startActivity, so this list is closed rather than left in the
			// back stack. When the detail reopens it, the list is rebuilt from block 1.
			startActivity(toPdvDetail);
		}
	}
}
