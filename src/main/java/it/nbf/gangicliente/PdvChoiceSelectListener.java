/*
 * Carries out the option picked in the point-of-sale menu dialog, using which as the index into
 * activity.menuOptions and branching on that option's code. Codes "01" and "02" start a PDVPREF
 * host request with the point-of-sale id and "A" or "D", keep the task in requestTask and set
 * favoriteFlag. "03" opens the gallery screen, "04" the position in Google Maps, "05" a browser,
 * "06" a phone call and "07" an email chooser. Most values come from the activity's fields or
 * preferences when pref_servnumpdv is "1", and from the extras of the starting intent otherwise.
 */
package it.nbf.gangicliente;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import it.nbf.hostconfig.HostRequestTask;
import it.nbf.hostconfig.RequestParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe che contiene l'implementazione dell'interfaccia alla scelta di una riga particolare del menu
 */
class PdvChoiceSelectListener implements DialogInterface.OnClickListener {
	/**
	 * Gives access to the detail activity through owner.activity; the error dialogs receive this
	 * listener as their owner.
	 */
	final PdvChoiceClickListener owner;

    /**
     * Costruttore
     * 
     * @param owner
     * 			l'owner 
     */
	PdvChoiceSelectListener(PdvChoiceClickListener owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the clicked row, valid as an index because PdvChoiceClickListener filled the
		// adapter from menuOptions in the same order.
		String codice = owner.activity.menuOptions.get(which).getCode();
		// A code outside "01" to "07" matches no branch and the click does nothing.
		if (codice.equals("01")) {
			// e' stato richiesto di aggiungere il punto vendita ai preferiti
			owner.activity.selectedOption = which;
			List<RequestParam> nameValuePairs = new ArrayList<RequestParam>();
			
			// v01 is the point-of-sale id: activity.idPdv when pref_servnumpdv is "1", otherwise
			// the IDPDV extra.
			if (owner.activity.prefs.getString("pref_servnumpdv", "").equals("1")) {
				nameValuePairs.add(new RequestParam("v01", owner.activity.idPdv));
			} else {
				nameValuePairs.add(new RequestParam("v01", (owner.activity.getIntent().getStringExtra("IDPDV"))));
			}
			// v02 is "A" here and "D" in the removal branch; both use the same PDVPREF request
			// type.
			nameValuePairs.add(new RequestParam("v02", "A"));
			
			// The task is kept in activity.requestTask, and favoriteFlag changes to "S" as soon as
			// the request starts, before any reply arrives.
			owner.activity.requestTask = new HostRequestTask(owner.activity, "PDVPREF", nameValuePairs).execute();
			
			owner.activity.favoriteFlag = "S";
		} else if (codice.equals("02")) {
			// e' stato richiesto di rimuovere il punto vendita dai preferiti
			owner.activity.selectedOption = which;
			List<RequestParam> nameValuePairs = new ArrayList<RequestParam>();
			
			if (owner.activity.prefs.getString("pref_servnumpdv", "").equals("1")) {
				nameValuePairs.add(new RequestParam("v01", owner.activity.idPdv));
			} else {
				nameValuePairs.add(new RequestParam("v01", (owner.activity.getIntent().getStringExtra("IDPDV"))));
			}
			nameValuePairs.add(new RequestParam("v02", "D"));
			
			owner.activity.requestTask = new HostRequestTask(owner.activity, "PDVPREF", nameValuePairs).execute();
			
			// Set to "N" at once, in the same way the addition branch sets "S".
			owner.activity.favoriteFlag = "N";
		} else if (codice.equals("03")) {
			// e' stata richiesta la galleria
			Intent intent = new Intent(owner.activity, GalleriaActivity.class);
			// PREVACT and TITOLO are always passed on; only GALLERIA and RAGSOC depend on
			// pref_servnumpdv.
			intent.putExtra("PREVACT", owner.activity.prevActivity);
			intent.putExtra("TITOLO", owner.activity.getIntent().getStringExtra("TITOLO"));
			if (owner.activity.prefs.getString("pref_servnumpdv", "").equals("1")) {
				intent.putExtra("GALLERIA", owner.activity.gallery);
				intent.putExtra("RAGSOC", owner.activity.companyName);
			} else {
				intent.putExtra("GALLERIA", owner.activity.getIntent().getStringExtra("GALLERIA"));
				intent.putExtra("RAGSOC", owner.activity.getIntent().getStringExtra("RAGSOC"));
			}
			owner.activity.startActivity(intent);
		} else if (codice.equals("04")) {
			// apertura della posizione in Google Maps
			try {
				// Reads the first two characters of the installed Maps versionName as a number:
				// "9.1" gives "9.", which is 9.0, and "10.2" gives 10. A missing package or a
				// non-numeric prefix throws, and the catch below still builds a geo intent.
				if (Double.parseDouble(owner.activity.getPackageManager().getPackageInfo("com.google.android.apps.maps", 0).versionName.substring(0, 2)) >= 8.00) {
					if (owner.activity.prefs.getString("pref_servnumpdv", "").equals("1")) {
						// Commas in the coordinates become dots, so latitude "45,5" and longitude
						// "9,2" give "geo:45.5,9.2?q=" followed by the route address.
						owner.activity.mapIntent = new Intent(android.content.Intent.ACTION_VIEW, 
						        Uri.parse("geo:"+ owner.activity.latitude.replace(",", ".") + "," + owner.activity.longitude.replace(",", ".") + "?q=" + owner.activity.routeAddress));
					} else {
						owner.activity.mapIntent = new Intent(android.content.Intent.ACTION_VIEW, 
						        Uri.parse("geo:"+ owner.activity.getIntent().getStringExtra("LAT").replace(",", ".") + "," + owner.activity.getIntent().getStringExtra("LON").replace(",", ".") + "?q=" + owner.activity.getIntent().getStringExtra("INDIRIZZOPERCORSO")));
					}
				} else {
					if (owner.activity.prefs.getString("pref_servnumpdv", "").equals("1")) {
						owner.activity.mapIntent = new Intent(android.content.Intent.ACTION_VIEW, 
						        Uri.parse("geo:" + owner.activity.latitude.replace(",", ".") + "," + owner.activity.longitude.replace(",", ".") + "?q=" + owner.activity.routeAddress));
					} else {
						owner.activity.mapIntent = new Intent(android.content.Intent.ACTION_VIEW, 
						        Uri.parse("geo:" + owner.activity.getIntent().getStringExtra("LAT").replace(",", ".") + "," + owner.activity.getIntent().getStringExtra("LON").replace(",", ".") + "?q=" + owner.activity.getIntent().getStringExtra("INDIRIZZOPERCORSO")));
	
					}				
				}
			} catch (Exception e) {
				if (owner.activity.prefs.getString("pref_servnumpdv", "").equals("1")) {
					owner.activity.mapIntent = new Intent(android.content.Intent.ACTION_VIEW, 
					        Uri.parse("geo:" + owner.activity.latitude.replace(",", ".") + "," + owner.activity.longitude.replace(",", ".") + "?q=" + owner.activity.routeAddress));
				} else {
					owner.activity.mapIntent = new Intent(android.content.Intent.ACTION_VIEW, 
					        Uri.parse("geo:" + owner.activity.getIntent().getStringExtra("LAT").replace(",", ".") + "," + owner.activity.getIntent().getStringExtra("LON").replace(",", ".") + "?q=" + owner.activity.getIntent().getStringExtra("INDIRIZZOPERCORSO")));

				}
			}
			
			try {
			    // setClassName directs the intent to the Maps activity; if it is not installed
			    // startActivity throws, and an alert with lbl_erroreope and an OK button is shown
			    // instead.
			    owner.activity.mapIntent.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
			    owner.activity.startActivity(owner.activity.mapIntent);
			} catch(Exception ex) {
				AlertDialog alertDialog = new AlertDialog.Builder(owner.activity).create();
				alertDialog.setMessage(owner.activity.getString(R.string.lbl_erroreope));
				alertDialog.setButton(owner.activity.getString(R.string.btn_ok), new PdvOptionErrorListener(this));
				alertDialog.show();
			}
			
		} else if (codice.equals("05")) {
			// e' stato richiesto un browser
			try {
				Intent i = null;
				
				if (owner.activity.prefs.getString("pref_servnumpdv", "").equals("1")) {
					// Uri.parse does not validate the text, so an unusable URL only shows up when
					// startActivity finds no handler, which the catch reports through showMessage.
					i = new Intent(Intent.ACTION_VIEW, Uri.parse(owner.activity.url));
				} else {
					i = new Intent(Intent.ACTION_VIEW, Uri.parse(owner.activity.getIntent().getStringExtra("URL")));
				}
				
				owner.activity.startActivity(i);
			} catch (Exception e) {
				owner.activity.showMessage(owner.activity.getString(R.string.lbl_erroreope), new PdvOptionErrorListener(this));
			}
		} else if (codice.equals("06")) {
			// e' stato richiesto di fare una telefonata
			try {
				String telefono = "";
				
				if (owner.activity.prefs.getString("pref_servnumpdv", "").equals("1")) {
					// trim removes surrounding spaces before the number becomes a tel: URI, so "
					// 0123 " gives "tel:0123".
					telefono = "tel:" + owner.activity.phone.trim();
				} else {
					telefono = "tel:" + owner.activity.getIntent().getStringExtra("TEL").trim();
				}
				// ACTION_CALL needs the CALL_PHONE permission; a failure here shows the error
				// dialog.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(telefono));
				owner.activity.startActivity(intent);
			} catch (Exception e) {
				owner.activity.showMessage(owner.activity.getString(R.string.lbl_erroreope), new PdvOptionErrorListener(this));
			}
		} else if (codice.equals("07")) {
			// e' stato richiesto di scrivere un'email
			try {
				String email = "";
				
				if (owner.activity.prefs.getString("pref_servnumpdv", "").equals("1")) {
					// When pref_servnumpdv is "1" the address comes from the pref_pdv_email
					// preference, not from an activity field.
					email = owner.activity.prefs.getString("pref_pdv_email", "").trim();
				} else {
					email = owner.activity.getIntent().getStringExtra("EMAIL").trim();
				}
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("plain/text");
				i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { email });
				// The address goes in a one-element EXTRA_EMAIL array and the user picks the app
				// in a chooser with an empty title; any failure here is ignored without a message.
				owner.activity.startActivity(Intent.createChooser(i, ""));
			} catch (Exception e) { }
		}
	}	
}
