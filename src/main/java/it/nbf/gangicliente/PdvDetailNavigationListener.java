/*
 * Handles the navigation button of the point-of-sale detail screen according to
 * activity.prevActivity. For "M" or "P" it hides the slide menu, copies PARAM01 to PARAM06 and
 * TITOLO from the current intent into a new intent for the map or list screen, finishes the detail
 * activity and starts that screen. For "N" it initialises the slide menu from stored preferences,
 * loads its logo and builds its entries. Other values do nothing, and any exception ends in the
 * outer catch.
 */
package it.nbf.gangicliente;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import it.nbf.common.Defaults;

class PdvDetailNavigationListener implements View.OnClickListener {
	final PdvDetailActivity activity;
	
    /**
     * Costruttore
     * 
     * @param activity
     * 			l'activity chiamante
     */
	PdvDetailNavigationListener(PdvDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		try {
			// A null prevActivity throws here and lands in the outer catch, so the click has no
			// effect.
			if (activity.prevActivity.equals("M") || activity.prevActivity.equals("P")) {
				// si torna alla mappa oppure alla lista dei punti vendita
				
				activity.menuView.setVisibility(View.GONE);
				
				Intent backIntent = null;
    			
    			// "M" goes back to MappaActivity; "P", the only other value reaching this point,
    			// goes to PdvActivity.
    			if (activity.prevActivity.equals("M")) {
    				backIntent = new Intent(activity, MappaActivity.class);    				
    			} else {
    				backIntent = new Intent(activity, PdvActivity.class);
    			}
    			// Each extra is copied in its own try, so a failure on one still lets the later
    			// ones and the navigation run.
    			try {
    				backIntent.putExtra("PARAM01", activity.getIntent().getStringExtra("PARAM01"));
    			} catch (Exception e) { }
    			try {
    				backIntent.putExtra("PARAM02", activity.getIntent().getStringExtra("PARAM02"));
    			} catch (Exception e) { }
    			try {
    				backIntent.putExtra("PARAM03", activity.getIntent().getStringExtra("PARAM03"));
    			} catch (Exception e) { }
                try {
                	backIntent.putExtra("PARAM04", activity.getIntent().getStringExtra("PARAM04"));
    			} catch (Exception e) { }
        		try {
        			backIntent.putExtra("PARAM05", activity.getIntent().getStringExtra("PARAM05"));
    			} catch (Exception e) { }
        		try {
        			backIntent.putExtra("PARAM06", activity.getIntent().getStringExtra("PARAM06"));
    			} catch (Exception e) { }
        		
        		// titolo
        		try {
        			backIntent.putExtra("TITOLO", activity.getIntent().getStringExtra("TITOLO"));
    			} catch (Exception e) { }
        		
        		// termino l'activity attuale e torno verso quella precedente
        		activity.finish();
    			// finish() only marks the activity to close, so starting the next activity from it
    			// afterwards still works.
    			activity.startActivity(backIntent);
    			
			} else if (activity.prevActivity.equals("N")) { 
				
				// in questo caso viene mostrato il menu con le impostazioni della barra del menu
				try {
					// pref_tad03 holds seconds and is converted to milliseconds, so "1.5" gives
					// 1500. An empty or non-numeric value uses Defaults.defaultSeconds seconds
					// instead.
					activity.menuView.init(activity, R.menu.activity_menu, activity, (int)(Double.parseDouble(activity.prefs.getString("pref_tad03", "")) * 1000), activity.getString(R.string.lbl_prefcolor) + activity.prefs.getString("pref_cc03", activity.getResources().getString(R.string.lbl_cc03)), activity.getString(R.string.lbl_prefcolor) + activity.prefs.getString("pref_cbc03", activity.getResources().getString(R.string.lbl_cbc03)));
				} catch (Exception e) {
					// The colours passed are the same as in the try above, so only the duration
					// differs.
					activity.menuView.init(activity, R.menu.activity_menu, activity, Defaults.defaultSeconds * 1000, activity.getString(R.string.lbl_prefcolor) + activity.prefs.getString("pref_cc03", activity.getResources().getString(R.string.lbl_cc03)), activity.getString(R.string.lbl_prefcolor) + activity.prefs.getString("pref_cbc03", activity.getResources().getString(R.string.lbl_cbc03)));
				}
				try {
					// The logo is a file in the app's private storage named by pref_menulogo; if
					// opening or reading it throws, the bundled logo_menu drawable is used.
					java.io.InputStream logoStream = activity.openFileInput(activity.prefs.getString("pref_menulogo", ""));
					Bitmap logoBitmap = BitmapFactory.decodeStream(logoStream);
					logoStream.close();
					activity.menuLogo = new BitmapDrawable(activity.getResources(), logoBitmap);
				} catch (Exception e) {
					activity.menuLogo = new BitmapDrawable(BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo_menu));	    	
				}
				// Both branches above set menuLogo before this call; the menu background colour
				// comes from pref_c03, or lbl_c03 when none is stored.
				activity.buildSlideMenu(activity.menuView, activity.getString(R.string.lbl_prefcolor) + activity.prefs.getString("pref_c03", activity.getResources().getString(R.string.lbl_c03)), activity.menuLogo.getBitmap());
				// Applies the same pref_cc03 and pref_cbc03 colours given to init, now after the
				// entries are built.
				activity.menuView.setColors(activity.getString(R.string.lbl_prefcolor) + activity.prefs.getString("pref_cc03", activity.getResources().getString(R.string.lbl_cc03)), activity.getString(R.string.lbl_prefcolor) + activity.prefs.getString("pref_cbc03", activity.getResources().getString(R.string.lbl_cbc03)));				
			}
		} catch (Exception e) { }
	}	
}
