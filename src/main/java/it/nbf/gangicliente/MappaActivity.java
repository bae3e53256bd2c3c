/*
 * Map of the stores. It requests PDVLIST from block 1 and keeps requesting the next block while a
 * reply ends with a load-more row, accumulating every store in the shared pdvs list. Only after
 * the last block is each store with parseable coordinates turned into a marker. markerValues maps
 * the marker id to that store's index in pdvs. Info windows are drawn by MapInfoWindowAdapter and
 * their clicks go to MapInfoClickListener, both built around this activity. A description or error
 * in a reply ends loading with a dialog.
 */
package it.nbf.gangicliente;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.MapStandInView;
import com.google.android.gms.maps.model.Marker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;

import it.nbf.hostconfig.HostRequestTask;
import it.nbf.hostconfig.MainActivity;
import it.nbf.hostconfig.PdvItem;
import it.nbf.hostconfig.PdvListLoader;
import it.nbf.hostconfig.RequestParam;

/**
 * Mappa dei punti vendita (MAP): tutti i blocchi di PDVLIST, un marker per ogni punto vendita con
 * coordinate; la finestra del marker apre il dettaglio o l'indirizzo web secondo PARAM01.
 */
public class MappaActivity extends MainActivity {

	SharedPreferences prefs;
	String markerAction;
	MapStandInView map;
	MapInfoWindowAdapter infoWindowAdapter;
	Marker selectedMarker;
	// id del marker -> indice del punto vendita in pdvData.getPdvList()
	HashMap<String, Integer> markerValues = new HashMap<String, Integer>();
	PdvListLoader pdvData;
	PdvItem selectedPdv;
	ImageLoader imageLoader;
	DisplayImageOptions imageOptions;
	private List<PdvItem> pdvs = new LinkedList<PdvItem>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mappa_layout);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing PARAM01 becomes an empty string, so markerAction is never null.
		markerAction = getIntent().getStringExtra("PARAM01") == null ? "" : getIntent().getStringExtra("PARAM01");
		TextView titleText = (TextView) findViewById(R.id.mappa_txtTitle);
		if (getIntent().getStringExtra("TITOLO") != null) titleText.setText(getIntent().getStringExtra("TITOLO"));
		applyLayoutColors((LinearLayout) findViewById(R.id.mappa_Header), titleText, prefs.getString("pref_c01", getString(R.string.lbl_c01)), prefs.getString("pref_fc01", getString(R.string.lbl_fc01)));

		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so init is only called when no earlier screen
		// has already initialised it.
		if (!imageLoader.isInited()) imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		imageOptions = DisplayImageOptions.createSimple();

		map = (MapStandInView) findViewById(R.id.mappa_map);
		infoWindowAdapter = new MapInfoWindowAdapter(this);
		map.setInfoWindowAdapter(infoWindowAdapter);
		map.setOnInfoWindowClickListener(new MapInfoClickListener(this));
		// Loading starts at block 1, and handleDocument chains the remaining blocks one request at
		// a time.
		loadPdv(1);
	}

	void loadPdv(Integer block) {
		List<RequestParam> requestparams = new ArrayList<RequestParam>();
		requestparams.add(new RequestParam("nbloc", block.toString()));
		task = new HostRequestTask(this, "PDVLIST", requestparams).execute();
	}

	@Override
	public void handleDocument(Boolean success, Document doc, String operation, String error) {
		try {
			if (!success) {
				showMessage(error, new MappaCancelDialogListener(this));
				return;
			}
			// The loader is given pdvs, so every block lands in the same list. pdvData is replaced
			// by the newest reply, whose getNextBlock drives the next request.
			pdvData = new PdvListLoader(doc, this, pdvs);
			// A non-empty description is shown with one dialog listener and an error with the
			// alternate one. In both cases no markers are drawn.
			if (!pdvData.getDescr().equals("")) {
				showMessage(pdvData.getDescr(), new MappaCancelDialogListener(this));
			} else if (!pdvData.getError().equals("")) {
				showMessage(pdvData.getError(), new MappaCancelDialogListenerAlt(this));
			} else if (pdvs.size() > 0 && pdvs.get(pdvs.size() - 1).getRowType().equals("N")) {
				// riga "carica altri": si toglie e si chiede il blocco seguente
				pdvs.remove(pdvs.size() - 1);
				// The trailing row is removed before the request, so the final list holds only
				// stores. Example: if blocks 1 and 2 end with an "N" row and block 3 does not,
				// markers are placed once, after block 3 arrives.
				loadPdv(pdvData.getNextBlock());
			} else {
				for (int i = 0; i < pdvs.size(); i++) {
					PdvItem pdv = pdvs.get(i);
					try {
						// Coordinates arrive as strings. A store whose latitude or longitude does
						// not parse gets no marker, and its index is simply absent from
						// markerValues.
						double lat = Double.parseDouble(pdv.getLat());
						double lon = Double.parseDouble(pdv.getLon());
						// The marker id is the key, so a tapped marker can be traced back to
						// pdvs.get(i).
						markerValues.put(map.addMarker(pdv.getIdPdv(), pdv.getRagSoc(), pdv.getIndirizzoPercorso(), lat, lon).getId(), i);
					} catch (NumberFormatException noCoordinates) {
					}
				}
			}
		} catch (Exception e) {
			// Any other failure while processing the reply, including from addMarker, shows the
			// generic operation error.
			showMessage(getString(R.string.lbl_erroreope), new MappaCancelDialogListener(this));
		}
	}

}
