/*
 * Rebuilds the dialog adapter from the labels of activity.menuOptions on every click and, when
 * there is at least one option, shows them in a dialog whose rows go to PdvChoiceSelectListener
 * and whose cancel button goes to PdvChoiceDismissListener; any exception while building it is
 * swallowed.
 */
package it.nbf.gangicliente;

import android.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;

/**
 * Classe che apre il menu delle azioni disponibili per il punto vendita
 */
class PdvChoiceClickListener implements View.OnClickListener {
	final PdvDetailActivity activity;
	final ArrayAdapter adapter;
    /**
     * Costruttore
     * 
     * @param activity
     * 			l'activity chiamante
     */
	PdvChoiceClickListener(PdvDetailActivity activity, ArrayAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		try {
			// nuovamente crea i risultati
			adapter.clear();
			
			// Labels are added in menuOptions order, so the row index a dialog click reports is
			// the same index PdvChoiceSelectListener reads back from menuOptions.
			for (int k = 0; k < activity.menuOptions.size(); k++) {
				adapter.add(activity.menuOptions.get(k).getLabel());
			}
			
			// With an empty option list no dialog appears and the click has no visible effect.
			if (activity.menuOptions.size() > 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setAdapter(adapter, new PdvChoiceSelectListener(this));
				
				builder.setNegativeButton(Html.fromHtml("<b>" + activity.getString(R.string.btn_annulla) + "</b>"), new PdvChoiceDismissListener(this));
				builder.create().show();
			}
		} catch (Exception e) { }
	}
}
