/*
 * Builds a detail screen for one point of sale from values fetched through read, so one onCreate
 * serves both the preference source and the extra source. Empty values are left out of the info
 * block, and they also decide which entries go into menuOptions, which the options button hands to
 * PdvChoiceClickListener. Both the on-screen back button and the hardware back key end in
 * PdvDetailNavigationListener, except when the screen was opened from the menu. handleDocument
 * only acts on PDVPREF replies: it replaces the entry at selectedOption and, in preference mode,
 * saves favoriteFlag.
 */
package it.nbf.gangicliente;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.nbf.hostconfig.HostDataParser;
import it.nbf.hostconfig.MainActivity;
import it.nbf.slidemenu.SlideMenu;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Dettaglio di un punto vendita (PDV), aperto dalla lista ("P"), dalla mappa ("M") o dal menu
 * ("N"). Con pref_servnumpdv "1" i dati vengono da pref_pdv_*, altrimenti dagli extra.
 */
public class PdvDetailActivity extends MainActivity {

	String prevActivity;
	SlideMenu menuView;
	BitmapDrawable menuLogo;
	/**
	 * Dialog entries in display order. Index 0 is always the favourite toggle ("01" or "02"); each
	 * later entry is added only when its data is non-empty.
	 */
	List<PdvOption> menuOptions = new ArrayList<PdvOption>();
	/**
	 * Index into menuOptions of the chosen entry. handleDocument overwrites that slot when the
	 * PDVPREF reply carries no error.
	 */
	int selectedOption;
	String idPdv;
	/**
	 * "S" marks the point of sale as a favourite. Both here and in handleDocument it picks option
	 * "02" over "01".
	 */
	String favoriteFlag;
	String companyName;
	String phone;
	String url;
	String routeAddress;
	String latitude;
	String longitude;
	String gallery;
	Intent mapIntent;
	AsyncTask requestTask;
	SharedPreferences prefs;
	private Button backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdvdetail_layout);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing PREVACT becomes "", so the equals checks on "N" below and in onBackPressed
		// cannot throw.
		prevActivity = getIntent().getStringExtra("PREVACT") == null ? "" : getIntent().getStringExtra("PREVACT");

		// read uses prefs, so these calls must come after its assignment above. Each result is ""
		// instead of null, which the later equals calls rely on.
		idPdv = read("IDPDV");
		companyName = read("RAGSOC");
		phone = read("TEL");
		url = read("URL");
		routeAddress = read("INDIRIZZOPERCORSO");
		latitude = read("LAT");
		longitude = read("LON");
		gallery = read("GALLERIA");
		favoriteFlag = read("PREF");

		TextView titleText = (TextView) findViewById(R.id.pdvdetail_txtTitle);
		TextView nameText = (TextView) findViewById(R.id.pdvdetail_txtRagSoc);
		TextView infoText = (TextView) findViewById(R.id.pdvdetail_txtInfo);
		TextView descrText = (TextView) findViewById(R.id.pdvdetail_txtDescrAgg);
		Button optionsButton = (Button) findViewById(R.id.pdvdetail_btnOpzioni);
		backButton = (Button) findViewById(R.id.pdvdetail_btnBack);
		menuView = (SlideMenu) findViewById(R.id.pdvdetail_slideMenu);

		// The header and both buttons take colour pref_c01. Each colour falls back to its string
		// resource when the preference is unset.
		applyLayoutColors((LinearLayout) findViewById(R.id.pdvdetail_Header), titleText, prefs.getString("pref_c01", getString(R.string.lbl_c01)), prefs.getString("pref_fc01", getString(R.string.lbl_fc01)));
		applyLayoutBackground((LinearLayout) findViewById(R.id.pdvdetail_Layout), prefs.getString("pref_c02", getString(R.string.lbl_c02)));
		applyButtonColors(backButton, prefs.getString("pref_c01", getString(R.string.lbl_c01)), prefs.getString("pref_cb06", getString(R.string.lbl_cb06)));
		applyButtonColors(optionsButton, prefs.getString("pref_c01", getString(R.string.lbl_c01)), prefs.getString("pref_cb06", getString(R.string.lbl_cb06)));
		applyTextColor(nameText, prefs.getString("pref_fc02", getString(R.string.lbl_fc02)));
		applyTextColor(infoText, prefs.getString("pref_fc02", getString(R.string.lbl_fc02)));
		applyTextColor(descrText, prefs.getString("pref_fc02", getString(R.string.lbl_fc02)));

		// A TITOLO extra overrides the title; without it the company name is shown.
		titleText.setText(getIntent().getStringExtra("TITOLO") == null ? companyName : getIntent().getStringExtra("TITOLO"));
		nameText.setText(companyName);
		String email = read("EMAIL");
		StringBuilder info = new StringBuilder();
		addLine(info, "", read("INDIRIZZO"));
		// Puts postcode, city and province on one line: "00100", "Roma" and "RM" give "00100 Roma
		// (RM)". When all three are empty, the lone space trims to "" and addLine skips the line.
		addLine(info, "", (read("CAP") + " " + read("CITTA") + (read("PROV").equals("") ? "" : " (" + read("PROV") + ")")).trim());
		addLine(info, "", read("NAZIONE"));
		addLine(info, getString(R.string.pdv_lbltel), phone);
		addLine(info, getString(R.string.pdv_lblfax), read("FAX"));
		addLine(info, getString(R.string.pdv_lblemail), email);
		addLine(info, getString(R.string.pdv_lblweb), url);
		addLine(info, getString(R.string.pdv_lblpiva), read("PIVA"));
		infoText.setText(info.toString());
		descrText.setText(read("DESCRAGG"));

		// opzioni offerte solo quando ci sono i dati che servono
		menuOptions.add(favoriteFlag.equals("S") ? new PdvOption("02", getString(R.string.pdv_opt02)) : new PdvOption("01", getString(R.string.pdv_opt01)));
		// Options 03 to 07 follow in a fixed order, each only when its value (gallery, both
		// coordinates, url, phone, email) is non-empty. An option's index therefore shifts with
		// whatever is missing.
		if (!gallery.equals(""))
			menuOptions.add(new PdvOption("03", getString(R.string.pdv_opt03)));
		if (!latitude.equals("") && !longitude.equals(""))
			menuOptions.add(new PdvOption("04", getString(R.string.pdv_opt04)));
		if (!url.equals(""))
			menuOptions.add(new PdvOption("05", getString(R.string.pdv_opt05)));
		if (!phone.equals(""))
			menuOptions.add(new PdvOption("06", getString(R.string.pdv_opt06)));
		if (!email.equals(""))
			menuOptions.add(new PdvOption("07", getString(R.string.pdv_opt07)));
		// The dialog adapter is created empty here and handed, together with this activity, to
		// PdvChoiceClickListener.
		optionsButton.setOnClickListener(new PdvChoiceClickListener(this, new ArrayAdapter<String>(this, android.R.layout.select_dialog_item)));

		// dal menu ("N") il tasto apre il menu, altrimenti torna alla lista o alla mappa
		backButton.setText(prevActivity.equals("N") ? R.string.pdv_btnmenu : R.string.pdv_btnindietro);
		// onBackPressed reuses this listener through performClick, so both back paths behave the
		// same outside the menu case.
		backButton.setOnClickListener(new PdvDetailNavigationListener(this));
	}

	/**
	 * Dato del punto vendita: da pref_pdv_* con pref_servnumpdv "1", altrimenti dall'extra; "" se manca
	 */
	private String read(String name) {
		// The preference key uses the lower-cased name, so read("TEL") looks up pref_pdv_tel. A
		// missing extra gives null, which is turned into "" below.
		String value = prefs.getString("pref_servnumpdv", "").equals("1") ? prefs.getString("pref_pdv_" + name.toLowerCase(), "") : getIntent().getStringExtra(name);
		return value == null ? "" : value;
	}

	/**
	 * Appends value on its own line, prefixed by "label: " when label is non-empty, and skips
	 * empty values. For example, "Tel" and "123" add "Tel: 123", with a newline before it only
	 * when text already has content.
	 */
	private void addLine(StringBuilder text, String label, String value) {
		if (!value.equals(""))
			text.append(text.length() > 0 ? "\n" : "").append(label.equals("") ? value : label + ": " + value);
	}

	@Override
	public void onBackPressed() {
		// When the screen was opened from the menu ("N"), the key goes to exitOnDoubleBack instead
		// of the back button.
		if (prevActivity.equals("N"))
			exitOnDoubleBack();
		else
			backButton.performClick();
	}

	@Override
	public void handleDocument(Boolean connOk, Document respDoc, String functionName, String errorText) {
		try {
			// A connection failure shows the transport error. Replies for any function other than
			// PDVPREF are ignored.
			if (!connOk) {
				showMessage(errorText, new PdvDetailDismissListener(this));
			} else if (functionName.equals("PDVPREF")) {
				HostDataParser prefResponse = new HostDataParser(respDoc, this);
				// The application error is checked before the host error, and each gets its own
				// dismiss listener. The option is swapped only when both are empty.
				if (!prefResponse.getAppError().equals("")) {
					showMessage(prefResponse.getAppError(), new PdvDetailCancelListener(this));
				} else if (!prefResponse.getHostError().equals("")) {
					showMessage(prefResponse.getHostError(), new PdvDetailCloseListener(this));
				} else {
					// l'opzione scelta diventa quella opposta
					menuOptions.set(selectedOption, favoriteFlag.equals("S") ? new PdvOption("02", getString(R.string.pdv_opt02)) : new PdvOption("01", getString(R.string.pdv_opt01)));
					// The flag is saved only in preference mode, so a later read("PREF") in that
					// mode sees the new value.
					if (prefs.getString("pref_servnumpdv", "").equals("1"))
						prefs.edit().putString("pref_pdv_pref", favoriteFlag).commit();
				}
			}
		} catch (Exception e) {
			// Any exception while parsing or updating, including a null functionName, ends in the
			// generic error message.
			showMessage(getString(R.string.lbl_erroreope), new PdvDetailEndListener(this));
		}
	}

}
