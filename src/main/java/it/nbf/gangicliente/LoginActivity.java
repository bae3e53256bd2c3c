/*
 * Launcher screen that logs in to the host and, on success, opens the card screen. The stored
 * login and password prefill the fields, and pressing login writes the typed values back to
 * preferences before starting the LOGIN request. handleDocument parses the reply with
 * SettingsLoader and saves its menu sections. It then starts ImageCacheRunnable on a background
 * thread, which caches the card, icon and digit images and afterwards opens the first CARD menu
 * entry on the UI thread. Any error or description text is shown in a dialog instead.
 */
package it.nbf.gangicliente;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import it.nbf.hostconfig.HostRequestTask;
import it.nbf.hostconfig.MainActivity;
import it.nbf.hostconfig.MenuItem;
import it.nbf.hostconfig.SettingsLoader;

import java.util.ArrayList;

import org.w3c.dom.Document;

/**
 * Launcher: logs in to the host, stores the settings and the menu it sends, caches the images they
 * name and opens the card as the menu would
 */
public class LoginActivity extends MainActivity {

	EditText loginField;
	EditText passwordField;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		loginField = (EditText) findViewById(R.id.login_txtLogin);
		passwordField = (EditText) findViewById(R.id.login_txtPassword);
		loginField.setText(prefs.getString("pref_login", ""));
		passwordField.setText(prefs.getString("pref_password", ""));
		findViewById(R.id.login_btnLogin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				// commit() writes synchronously, so both values are stored before the LOGIN task
				// is started on the next line.
				prefs.edit().putString("pref_login", loginField.getText().toString())
						.putString("pref_password", passwordField.getText().toString()).commit();
				task = new HostRequestTask(LoginActivity.this, "LOGIN").execute();
			}
		});
		findViewById(R.id.login_btnRegistra).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, RegistraUtenteActivity.class));
			}
		});
	}

	@Override
	public void handleDocument(Boolean connOk, Document respDoc, String functionName, String errorMessage) {
		String message = errorMessage;
		if (connOk) {
			SettingsLoader settings = new SettingsLoader(respDoc, this);
			// An error takes precedence over the description, and a non-empty value of either
			// counts as a failure to show. Only a reply with both empty goes on to save the menu.
			message = settings.getError().equals("") ? settings.getDescr() : settings.getError();
			if (message.equals("")) {
				saveMenuItems("menu_data", settings.getSections());
				// Downloads run off the UI thread. Returning here skips the dialog, and the next
				// screen is opened by the runnable once caching ends.
				new Thread(new ImageCacheRunnable(settings.getSections())).start();
				return;
			}
		}
		// Reached on connection failure, with the transport error, or on a non-empty error or
		// description. No dismiss listener is given to the dialog.
		showMessage(message, null);
	}

	/**
	 * Caches the images named by the settings, then opens the CARD entry of the menu
	 */
	class ImageCacheRunnable implements Runnable {
		/**
		 * The menu entries from the login reply, scanned below for icon URLs and for the CARD
		 * entry.
		 */
		final ArrayList<MenuItem> sections;

		ImageCacheRunnable(ArrayList<MenuItem> sections) {
			this.sections = sections;
		}

		@Override
		public void run() {
			SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
			// Card front and back: the URL comes from pref_urlf or pref_urlr, the second argument
			// is the preference key for the cached result, and the third is the fallback name
			// handed to cacheImageOrFallback.
			cacheImageOrFallback(p.getString("pref_urlf", ""), "pref_frontecard", "default_fronte");
			cacheImageOrFallback(p.getString("pref_urlr", ""), "pref_retrocard", "default_retro");
			// Each pair is a preference key and a bundled image name. The key is where the URL is
			// read and also the key passed for the cached image. The name is given both as the
			// bundled name and as the cache name.
			String[][] named = {{"pref_menulogo", "logo_menu"}, {"pref_menuicon", "ic_menu"}, {"pref_refreshicon", "ic_refresh"},
					{"pref_backicon", "ic_back"}, {"pref_actionicon", "ic_action"},
					{"pref_digit0", "digit_0"}, {"pref_digit1", "digit_1"}, {"pref_digit2", "digit_2"}, {"pref_digit3", "digit_3"},
					{"pref_digit4", "digit_4"}, {"pref_digit5", "digit_5"}, {"pref_digit6", "digit_6"}, {"pref_digit7", "digit_7"},
					{"pref_digit8", "digit_8"}, {"pref_digit9", "digit_9"}, {"pref_digitcomma", "digit_comma"},
					{"pref_digiteuro", "digit_euro"}, {"pref_digitminus", "digit_minussign"}, {"pref_digitpoint", "digit_point"}};
			for (String[] image : named) {
				// the settings hold the image's URL; only a URL is downloaded, under the bundled name
				if (p.getString(image[0], "").startsWith("http"))
					cacheImageWithName(p.getString(image[0], ""), image[0], image[1], image[1]);
			}
			// A single pass caches each menu icon that has a URL, under "pref_icon_" plus the
			// action, and keeps only the first CARD entry. Later CARD entries are ignored.
			MenuItem card = null;
			for (MenuItem item : sections) {
				if (!item.getIconUrl().equals(""))
					cacheImageOrFallback(item.getIconUrl(), "pref_icon_" + item.getAction(), "");
				if (card == null && item.getAction().equals("CARD"))
					card = item;
			}
			final MenuItem open = card;
			// openScreen works with the UI, so it is posted to the UI thread. When the menu has no
			// CARD entry, nothing opens and the login screen stays.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (open != null)
						openScreen(0, open.getAction(), "", "", "", open.getTitle(), open.getParam01(), open.getParam02(),
								open.getParam03(), open.getParam04(), open.getParam05(), open.getParam06(), "LOGIN");
				}
			});
		}
	}
}
