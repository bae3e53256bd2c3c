/*
 * Account transactions screen. Up to five tabs come from the PARAM01..PARAM05 extras, each written
 * label*filter, and choosing a tab clears the list and requests the first MOVLIST block for its
 * filter. Each MovimentoListLoader adds its block to the shared movimenti list shown by the
 * adapter. The accepted loader is kept in movimentiData, and its block number drives the next
 * request. The same handleDocument also handles MOVSHARE replies, sent by processFacebookUser for
 * the chosen transaction. callbackManager must be set before any activity result comes back, since
 * onActivityResult forwards to it.
 */
package it.nbf.gangicliente;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.CallbackManager;

import it.nbf.hostconfig.HostDataParser;
import it.nbf.hostconfig.HostRequestTask;
import it.nbf.hostconfig.MainActivity;
import it.nbf.hostconfig.MovimentoItem;
import it.nbf.hostconfig.MovimentoListLoader;
import it.nbf.hostconfig.RequestParam;
import it.nbf.hostconfig.XmlReader;
import it.nbf.slidemenu.SlideMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Movimenti del conto (MOVLIST): fino a cinque schede da PARAM01..05 ("etichetta*filtro"), la lista
 * a blocchi della scheda scelta e la condivisione di un movimento su Facebook o Twitter.
 */
public class MovimentoActivity extends MainActivity {

	SharedPreferences prefs;
	SlideMenu optionsMenu;
	List<PdvOption> shareOptions = new ArrayList<PdvOption>();
	MovimentoItem selectedMovimento;
	MovimentoListLoader movimentiData;
	/**
	 * Reset to 0 by selectTab on every tab change.
	 */
	Integer movimentiCount = 0;
	/**
	 * Index 0 to 4 of the tab whose list is shown, set only by selectTab.
	 */
	int selectedTab = 0;
	/**
	 * Filter of each tab, taken from the last "*"-separated part of PARAM01..05; empty when a tab
	 * has none.
	 */
	String firstTabFilter = "", secondTabFilter = "", thirdTabFilter = "", fourthTabFilter = "", fifthTabFilter = "";
	/**
	 * Sharing texts and codes. fbCode is sent as v02 of MOVSHARE.
	 */
	String fbMessage = "", fbLink = "", fbExtra = "", fbCode = "";
	String twMessage = "", twLink = "", twExtra = "", twCode = "";
	/**
	 * Id of the transaction being shared, sent as v01 of MOVSHARE.
	 */
	String shareMovimentoId = "";
	String shareType = "";
	CallbackManager callbackManager;
	List<String> publishPermissions = Arrays.asList("publish_actions");
	/**
	 * Sent as v03 of MOVSHARE, alongside shareMovimentoId and fbCode.
	 */
	String facebookUserId = "";
	ProgressDialog progressDialog;
	// la lista mostrata: ogni MovimentoListLoader vi aggiunge il suo blocco
	private List<MovimentoItem> movimenti = new ArrayList<MovimentoItem>();
	private ArrayAdapter<MovimentoItem> movimentiAdapter;
	/**
	 * The five tab buttons by position, in the same order they are passed to applyButtonTheme.
	 */
	private Button[] tabButtons = new Button[5];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.movimento_layout);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		Button menuButton = (Button) findViewById(R.id.movimento_btnMenu);
		TextView titleText = (TextView) findViewById(R.id.movimento_txtTitle);
		String title = getIntent().getStringExtra("TITOLO");
		// A missing or empty TITOLO falls back to the bundled lbl_movtitolo.
		titleText.setText(title == null || title.equals("") ? getString(R.string.lbl_movtitolo) : title);
		applyLayoutColors((LinearLayout) findViewById(R.id.movimento_Header), titleText, prefs.getString("pref_c01", getString(R.string.lbl_c01)), prefs.getString("pref_fc01", getString(R.string.lbl_fc01)));
		applyLayoutBackground((LinearLayout) findViewById(R.id.movimento_Layout), prefs.getString("pref_c02", getString(R.string.lbl_c02)));
		applyButtonColors(menuButton, prefs.getString("pref_c01", getString(R.string.lbl_c01)), prefs.getString("pref_cb06", getString(R.string.lbl_cb06)));

		// MENU OPZIONI
		optionsMenu = (SlideMenu) findViewById(R.id.movimento_slideMenu);
		setUpSlideMenu(optionsMenu);
		menuButton.setOnClickListener(new MovimentoOptionClickListener(this));

		// LISTA DEI MOVIMENTI: data, descrizione, valore; la riga "N" carica il blocco successivo
		movimentiAdapter = new ArrayAdapter<MovimentoItem>(this, R.layout.movimento_item, movimenti) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled. When a convertView is reused, every text and colour is set
				// again, so nothing from its previous row survives.
				View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.movimento_item, parent, false);
				MovimentoItem item = getItem(position);
				TextView dataText = (TextView) row.findViewById(R.id.movimento_txtData);
				TextView descrText = (TextView) row.findViewById(R.id.movimento_txtDescr);
				TextView valoreText = (TextView) row.findViewById(R.id.movimento_txtValore);
				dataText.setText(item.getData());
				// An item whose enabled flag is "N" is the load-more row, so it shows
				// lbl_caricaother instead of a description.
				descrText.setText(item.getEnabledFlag().equals("N") ? getString(R.string.lbl_caricaother) : item.getDescr());
				valoreText.setText(item.getValore());
				applyTextColor(dataText, prefs.getString("pref_fc02", getString(R.string.lbl_fc02)));
				applyTextColor(descrText, prefs.getString("pref_fc02", getString(R.string.lbl_fc02)));
				applyTextColor(valoreText, prefs.getString("pref_fc02", getString(R.string.lbl_fc02)));
				return row;
			}
		};
		ListView listView = (ListView) findViewById(R.id.movimento_list);
		listView.setAdapter(movimentiAdapter);
		listView.setOnItemClickListener(new MovimentoItemClickListener(this, new StyledStringAdapter(this, this, R.layout.movimento_row)));

		// SCHEDE: PARAM01..05 "etichetta*filtro", una vuota resta nascosta
		int[] tabIds = {R.id.movimento_btnTab1, R.id.movimento_btnTab2, R.id.movimento_btnTab3, R.id.movimento_btnTab4, R.id.movimento_btnTab5};
		String[] filters = new String[5];
		int firstTab = -1;
		for (int i = 0; i < 5; i++) {
			tabButtons[i] = (Button) findViewById(tabIds[i]);
			// ogni scheda colora il proprio sfondo (applyButtonTheme)
			tabButtons[i].getBackground().mutate();
			String param = getIntent().getStringExtra(String.format("PARAM%02d", i + 1));
			// The -1 limit keeps trailing empty parts; the label is the first part and the filter
			// the last. Examples: "A*B" gives label A and filter B, and "A*" gives label A with an
			// empty filter. A missing extra gives a single "", so the tab is hidden. A value with
			// no "*" is both label and filter.
			String[] tab = (param == null ? "" : param).split("\\*", -1);
			filters[i] = tab[tab.length - 1];
			if (tab[0].equals("") && filters[i].equals("")) {
				tabButtons[i].setVisibility(View.GONE);
			} else {
				tabButtons[i].setText(tab[0]);
				tabButtons[i].setOnClickListener(new MovimentoTabClickListener(this, i, filters[i]));
				// firstTab records the lowest-numbered visible tab, which is the one selected at
				// start.
				if (firstTab < 0)
					firstTab = i;
			}
		}
		firstTabFilter = filters[0];
		secondTabFilter = filters[1];
		thirdTabFilter = filters[2];
		fourthTabFilter = filters[3];
		fifthTabFilter = filters[4];

		// senza schede si caricano tutti i movimenti (filtro vuoto)
		selectTab(firstTab < 0 ? 0 : firstTab, firstTab < 0 ? "" : filters[firstTab]);
	}

	/**
	 * Nuova scheda: lista svuotata e primo blocco del suo filtro
	 */
	void selectTab(int tab, String filter) {
		// Order matters. The list is emptied so the new tab's first block does not join the old
		// rows, and movimentiData is cleared before loadMovimenti so the request asks for block 1.
		selectedTab = tab;
		applyButtonTheme(tab, null, tabButtons[0], tabButtons[1], tabButtons[2], tabButtons[3], tabButtons[4]);
		movimenti.clear();
		movimentiData = null;
		movimentiCount = 0;
		loadMovimenti(filter);
	}

	/**
	 * Chiede all'host il blocco successivo dei movimenti del filtro (il primo per una scheda nuova)
	 */
	void loadMovimenti(String filter) {
		// la lista può essere cambiata (scheda nuova, riga "carica altri" tolta)
		movimentiAdapter.notifyDataSetChanged();
		List<RequestParam> requestParams = new ArrayList<RequestParam>();
		// The block is "1" when movimentiData is null (a new tab, or no reply accepted yet);
		// otherwise it is what the last accepted loader returns from getBlockNumber. The filter
		// goes as v01.
		requestParams.add(new RequestParam("nbloc", movimentiData == null ? "1" : movimentiData.getBlockNumber().toString()));
		requestParams.add(new RequestParam("v01", filter));
		// handleDocument tells MOVLIST and MOVSHARE replies apart by functionName.
		task = new HostRequestTask(this, "MOVLIST", requestParams).execute();
	}

	/**
	 * Comunica all'host la condivisione su Facebook del movimento scelto
	 */
	public void processFacebookUser() {
		// All three values come from fields, so shareMovimentoId, fbCode and facebookUserId must
		// be set before this is called.
		List<RequestParam> requestParams = new ArrayList<RequestParam>();
		requestParams.add(new RequestParam("v01", shareMovimentoId));
		requestParams.add(new RequestParam("v02", fbCode));
		requestParams.add(new RequestParam("v03", facebookUserId));
		task = new HostRequestTask(this, "MOVSHARE", requestParams).execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// il risultato del login FB arriva a FacebookLoginCallback attraverso il callbackManager
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void handleDocument(Boolean connOk, Document respDoc, String functionName, String errorText) {
		try {
			if (!connOk) {
				// A transport failure shows the error with the D listener, the same one used for
				// the generic failure in the catch below.
				showMessage(errorText, new MovimentoCancelDialogListenerD(this));
			} else if (functionName.equals("MOVLIST")) {
				// Only a reply with neither description nor error becomes movimentiData. After a
				// rejected reply, the next request reuses the previous block number.
				MovimentoListLoader movimentiResponse = new MovimentoListLoader(respDoc, this, movimenti);
				if (!movimentiResponse.getDescr().equals("")) {
					showMessage(movimentiResponse.getDescr(), new MovimentoCancelDialogListener(this));
				} else if (!movimentiResponse.getError().equals("")) {
					showMessage(movimentiResponse.getError(), new MovimentoCancelDialogListenerB(this));
				} else {
					movimentiData = movimentiResponse;
				}
				// The list is refreshed in every MOVLIST case, because the loader was handed
				// movimenti directly.
				movimentiAdapter.notifyDataSetChanged();
			} else if (functionName.equals("MOVSHARE")) {
				// con esito positivo HostDataParser salva i nuovi saldi
				HostDataParser shareResponse = new HostDataParser(respDoc, this);
				// Joining the two errors lets either one trigger the message, and when both are
				// present they are shown run together. Only with neither is AD_descr read, and an
				// empty AD_descr falls back to lbl_movcondivisa.
				String message = shareResponse.getAppError() + shareResponse.getHostError();
				if (message.equals("")) {
					message = new XmlReader().getText((Element) respDoc.getElementsByTagName("ApplicationData").item(0), "AD_descr");
				}
				showMessage(message.equals("") ? getString(R.string.lbl_movcondivisa) : message, new MovimentoCancelDialogListenerC(this));
			}
		} catch (Exception e) {
			// Any exception while reading either reply, including from the XML lookups, shows
			// lbl_erroreope.
			showMessage(getString(R.string.lbl_erroreope), new MovimentoCancelDialogListenerD(this));
		}
	}

}
