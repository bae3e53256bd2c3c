/*
 * Stores the tapped list item in selectedItem, then acts on its type. A type "N" row asks the host
 * for the next block. A type "S" row with child flag "0" opens another ReferenzeActivity for that
 * item, marked BCLIENTE "S" so its back button finishes it.
 */
package it.nbf.gangicliente;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import it.nbf.hostconfig.HostRequestTask;
import it.nbf.hostconfig.ReferenzeItem;
import it.nbf.hostconfig.RequestParam;

class ReferenzeItemClickListener implements AdapterView.OnItemClickListener {
	
	final ReferenzeActivity activity;
	
	ReferenzeItemClickListener(ReferenzeActivity referenzeActivity) {
		this.activity = referenzeActivity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		activity.selectedItem = (ReferenzeItem) parent.getItemAtPosition(position);
		
		if (activity.selectedItem.getRowType().equals("N")) {
			
			List<RequestParam> requestparams = new ArrayList<RequestParam>();
			
			requestparams.add(new RequestParam("nbloc", activity.referenzeList.getBlockNumber().toString()));
			
			// A non-empty IDCARD extra is used. An empty extra, or an absent one (the null throws
			// and is caught), falls back to the stored pref_clienteidcard.
			try {
				if (!activity.getIntent().getStringExtra("IDCARD").equals("")) {
					requestparams.add(new RequestParam("v01", activity.getIntent().getStringExtra("IDCARD")));
				} else {
					requestparams.add(new RequestParam("v01", activity.preferences.getString("pref_clienteidcard", "")));
				}
			} catch (Exception e) {
				requestparams.add(new RequestParam("v01", activity.preferences.getString("pref_clienteidcard", "")));
			}
			
			// The tapped "N" row is removed from the list's items before the request starts.
			activity.referenzeList.getItems().remove(position);
			
			activity.requestTask = new HostRequestTask(activity, "REFERENZELIST", requestparams).execute();
			
			// With a block size of 20, block number 2 adds 19 to loadedCount and any other block
			// number adds 20.
			if (activity.referenzeList.getBlockNumber() == 2) {
				
				activity.loadedCount += activity.referenzeList.getBlockSize() - 1;
				
			} else {
				
				activity.loadedCount += activity.referenzeList.getBlockSize();
				
			}
			
		} else if (activity.selectedItem.getRowType().equals("S") && activity.selectedItem.getChildFlag().equals("0")) {
			
			Intent i = new Intent(activity, ReferenzeActivity.class);
			
			i.putExtra("IDCARD", activity.selectedItem.getIdCard());
			i.putExtra("TITOLO", activity.selectedItem.getDescrizione());
			i.putExtra("BCLIENTE", "S");
			
			activity.startActivity(i);
		}
		
	}
	
}
