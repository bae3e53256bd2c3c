/*
 * Collects a friend's mobile number and e-mail and sends them to the host as an INVITEFRIEND
 * request, then shows the reply in a dialog. onCreate colours the header and menu button from
 * stored preferences and wires the slide menu. It also attaches an AmicoFieldWatcher to both
 * fields, with the send and clear buttons starting disabled. The send button builds the request
 * from the current field text and starts a HostRequestTask. handleDocument picks the text to show
 * and always passes it to showMessage with an AmicoCancelDialogListener.
 */
package it.nbf.gangicliente;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import it.nbf.hostconfig.HostDataParser;
import it.nbf.hostconfig.HostRequestTask;
import it.nbf.hostconfig.MainActivity;
import it.nbf.hostconfig.RequestParam;
import it.nbf.hostconfig.XmlReader;
import it.nbf.slidemenu.SlideMenu;

/**
 * Invita un amico (INVITEFRIEND): cellulare e/o e-mail dell'amico mandati all'host, la cui
 * risposta compare in un dialog.
 */
public class AmicoActivity extends MainActivity {
	
	EditText phoneField;
	EditText emailField;
	Button sendButton;
	Button clearButton;
	SharedPreferences prefs;
	SlideMenu menuPanel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.amico_layout);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		TextView titleText = (TextView) findViewById(R.id.amico_txtTitle);
		titleText.setText(getIntent().getStringExtra("TITOLO"));
		Button menuButton = (Button) findViewById(R.id.amico_btnMenu);
		// Each colour is read from preferences with a bundled string resource as fallback, so a
		// header is coloured even when the host never sent pref_c01 or pref_fc01.
		applyLayoutColors((LinearLayout) findViewById(R.id.amico_Header), titleText, prefs.getString("pref_c01", getString(R.string.lbl_c01)), prefs.getString("pref_fc01", getString(R.string.lbl_fc01)));
		applyButtonColors(menuButton, prefs.getString("pref_c01", getString(R.string.lbl_c01)), prefs.getString("pref_cb06", getString(R.string.lbl_cb06)));
		
		menuPanel = (SlideMenu) findViewById(R.id.amico_slideMenu);
		// Both menu colours are resolved once here, as lbl_prefcolor followed by the stored value,
		// and captured as finals by the click listener below. A later change to pref_cc03 or
		// pref_cbc03 is not seen until onCreate runs again.
		final String menuColor = getString(R.string.lbl_prefcolor) + prefs.getString("pref_cc03", getString(R.string.lbl_cc03));
		final String menuBgColor = getString(R.string.lbl_prefcolor) + prefs.getString("pref_cbc03", getString(R.string.lbl_cbc03));
		setUpSlideMenu(menuPanel);
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuPanel.toggle(menuColor, menuBgColor);
			}
		});
		
		phoneField = (EditText) findViewById(R.id.amico_txtCellulare);
		emailField = (EditText) findViewById(R.id.amico_txtEmail);
		sendButton = (Button) findViewById(R.id.amico_btnInvia);
		clearButton = (Button) findViewById(R.id.amico_btnCancella);
		
		// i bottoni restano spenti finche' un campo non contiene testo
		sendButton.setEnabled(false);
		clearButton.setEnabled(false);
		phoneField.addTextChangedListener(new AmicoFieldWatcher(this));
		emailField.addTextChangedListener(new AmicoFieldWatcher(this));
		phoneField.setOnFocusChangeListener(new AmicoSearchFocusListener(this));
		
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				List<RequestParam> requestparams = new ArrayList<RequestParam>();
				// v01 and v02 are both sent on every press, so an empty field goes to the host as
				// an empty string rather than being left out.
				requestparams.add(new RequestParam("v01", phoneField.getText().toString()));
				requestparams.add(new RequestParam("v02", emailField.getText().toString()));
				task = new HostRequestTask(AmicoActivity.this, "INVITEFRIEND", requestparams).execute();
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setText notifies the text watcher on each field, so clearing them passes through
				// AmicoFieldWatcher just like typing does.
				phoneField.setText("");
				emailField.setText("");
			}
		});
	}
	
	@Override
	public void handleDocument(Boolean success, Document doc, String operation, String error) {
		// message starts as the transport error, so a failed connection (success false) shows that
		// text unchanged.
		String message = error;
		try {
			if (success) {
				// errori dell'host o dell'applicazione, altrimenti il testo di conferma AD_descr
				HostDataParser parser = new HostDataParser(doc, this);
				// Application errors win over host errors, and only when both are empty strings is
				// the confirmation AD_descr read from the first ApplicationData element. Example:
				// an empty app error and a host error "X" show "X".
				if (!parser.getAppError().equals("")) {
					message = parser.getAppError();
				} else if (!parser.getHostError().equals("")) {
					message = parser.getHostError();
				} else {
					message = new XmlReader().getText((Element) doc.getElementsByTagName("ApplicationData").item(0), "AD_descr");
				}
			}
		} catch (Exception e) {
			// Any exception while reading the reply replaces whatever message was chosen with the
			// generic lbl_erroreope text.
			message = getString(R.string.lbl_erroreope);
		}
		// The dialog appears in every case: success, host error, application error, transport
		// failure or exception.
		showMessage(message, new AmicoCancelDialogListener(this));
	}
}
