/*
 * Builds each list row for a ReferenzeItem. Rows of type "S" show a description and a combined
 * phone and email line; every other type hides the description and shows only the lbl_caricaother
 * text, centred. Colours come from the pref_c02 background and pref_fc02 text preferences, each
 * prefixed by lbl_prefcolor and parsed with Color.parseColor, with resource defaults used when
 * parsing throws.
 */
package it.nbf.gangicliente;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import it.nbf.hostconfig.ReferenzeItem;

@SuppressLint("ResourceAsColor")
public class ReferenzeAdapter extends ArrayAdapter<ReferenzeItem> {
	
    Context context;
    
	public ReferenzeAdapter(Context context, int resourceId, List<ReferenzeItem> items) {
        super(context, resourceId, items);
        this.context = context;
    }

	/**
	 * Returns cView when one is given, otherwise a newly inflated row. All per-row state is
	 * reapplied, since a recycled view keeps whatever the previous item set.
	 */
	@SuppressLint("InflateParams")
	public View bindView(int pos, View cView, ViewGroup gParent) {
	
		ReferenzeItem rowItem = this.getItem(pos);
		ReferenzeViewHolder viewHolder;
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		// For a new row, inflates referenzerow_layout without a parent and stores its three views
		// in a holder set as the tag, so recycled rows skip findViewById.
		if (cView == null) {
			
			LayoutInflater mInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			viewHolder = new ReferenzeViewHolder(this);
		    
			cView = mInflater.inflate(R.layout.referenzerow_layout, null);
			
			viewHolder.clienteDescrView = (TextView) cView.findViewById(R.id.referenzerow_txtClienteDescr);
			viewHolder.cellEmailView = (TextView) cView.findViewById(R.id.referenzerow_txtCellEmail);
			viewHolder.arrowView = (ImageView) cView.findViewById(R.id.referenzerow_listItemArrow);
		    
			viewHolder.clienteDescrView.setVisibility(View.VISIBLE);
			viewHolder.cellEmailView.setVisibility(View.VISIBLE);
			viewHolder.arrowView.setVisibility(View.VISIBLE);
			
			cView.setTag(viewHolder);
			
		}
		else {
			
			viewHolder = (ReferenzeViewHolder) cView.getTag();
			
		}
		
		// Visibility, padding and gravity are reset here because the view may come from a non-"S"
		// row that hid the description and padded the text.
		if (rowItem.getRowType().equals("S")) {
			
			viewHolder.cellEmailView.setVisibility(View.VISIBLE);
			viewHolder.clienteDescrView.setVisibility(View.VISIBLE);
			viewHolder.cellEmailView.setPadding(0,0,0,0);
			viewHolder.cellEmailView.setGravity(Gravity.LEFT);
			
			viewHolder.clienteDescrView.setText(rowItem.getDescrizione());
			
			String cEmailVal = "";
			
			// Joins phone, the lbl_minus string and email with spaces between them. With only one
			// value present, just that value shows; with neither, the line is empty.
			if (!rowItem.getCellulare().equals("") && !rowItem.getEmail().equals(""))
			{
				cEmailVal = rowItem.getCellulare() + " " + cView.getResources().getString(R.string.lbl_minus) + " " + rowItem.getEmail();
			}
			else if (!rowItem.getCellulare().equals("") && rowItem.getEmail().equals("")) {
				
				cEmailVal = rowItem.getCellulare();
				
			} else if (rowItem.getCellulare().equals("") && !rowItem.getEmail().equals("")) {
				
				cEmailVal = rowItem.getEmail();
				
			}
			
			viewHolder.cellEmailView.setText(cEmailVal);
			
		} else {
			
			// With the description gone, the text view alone spans the row width, with 20 px of
			// horizontal padding and centred text.
			viewHolder.clienteDescrView.setVisibility(View.GONE);
			viewHolder.cellEmailView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			viewHolder.cellEmailView.setGravity(Gravity.CENTER_VERTICAL);
			viewHolder.cellEmailView.setPadding(20, 0, 20, 0);
			viewHolder.cellEmailView.setGravity(Gravity.CENTER);
			viewHolder.cellEmailView.setText(context.getString(R.string.lbl_caricaother));
			
		}
		
		// If a stored preference value makes parseColor throw, the catch repaints both views from
		// the resource defaults lbl_c02 and lbl_fc02.
		try {
			
			viewHolder.clienteDescrView.setBackgroundColor(Color.parseColor(cView.getResources().getString(R.string.lbl_prefcolor) + sharedPreferences.getString("pref_c02", cView.getResources().getString(R.string.lbl_c02))));
		    viewHolder.cellEmailView.setBackgroundColor(Color.parseColor(cView.getResources().getString(R.string.lbl_prefcolor) + sharedPreferences.getString("pref_c02", cView.getResources().getString(R.string.lbl_c02))));
			
		    viewHolder.clienteDescrView.setTextColor(Color.parseColor(cView.getResources().getString(R.string.lbl_prefcolor) + sharedPreferences.getString("pref_fc02", cView.getResources().getString(R.string.lbl_fc02))));
		    viewHolder.cellEmailView.setTextColor(Color.parseColor(cView.getResources().getString(R.string.lbl_prefcolor) + sharedPreferences.getString("pref_fc02", cView.getResources().getString(R.string.lbl_fc02))));
		    
		} catch (Exception e) {
			
			viewHolder.clienteDescrView.setBackgroundColor(Color.parseColor(cView.getResources().getString(R.string.lbl_prefcolor) + cView.getResources().getString(R.string.lbl_c02)));
			viewHolder.cellEmailView.setBackgroundColor(Color.parseColor(cView.getResources().getString(R.string.lbl_prefcolor) + cView.getResources().getString(R.string.lbl_c02)));
			
			viewHolder.clienteDescrView.setTextColor(Color.parseColor(cView.getResources().getString(R.string.lbl_prefcolor) + cView.getResources().getString(R.string.lbl_fc02)));
			viewHolder.cellEmailView.setTextColor(Color.parseColor(cView.getResources().getString(R.string.lbl_prefcolor) + cView.getResources().getString(R.string.lbl_fc02)));
			
		}
		
		// A child flag of "0" marks items that ReferenzeItemClickListener opens as a new list, so
		// only those rows get the arrow. Any other value hides it with INVISIBLE, which keeps its
		// space.
		if (!rowItem.getChildFlag().equals("0")) {
			
			viewHolder.arrowView.setVisibility(View.INVISIBLE);
			
		} else {
			
			viewHolder.arrowView.setVisibility(View.VISIBLE);
			try {
				
				Drawable arrowDrawable = cView.getResources().getDrawable(R.drawable.list_item_arrow);
				arrowDrawable.setColorFilter(Color.parseColor(cView.getResources().getString(R.string.lbl_prefcolor) + sharedPreferences.getString("pref_fc02", cView.getResources().getString(R.string.lbl_fc02))), PorterDuff.Mode.SRC_ATOP);
				
			} catch (Exception e) {
				
				Drawable arrowDrawable = cView.getResources().getDrawable(R.drawable.list_item_arrow);
				arrowDrawable.setColorFilter(Color.parseColor(cView.getResources().getString(R.string.lbl_prefcolor) + cView.getResources().getString(R.string.lbl_fc02)), PorterDuff.Mode.SRC_ATOP);
				
			}
			
			try{
				
				// setBackground exists from API 16 (JELLY_BEAN); older versions use
				// setBackgroundDrawable, which the catch also falls back to.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					
					viewHolder.arrowView.setBackground(context.getResources().getDrawable(R.drawable.list_item_arrow));
					
				} else {
					
					viewHolder.arrowView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_item_arrow));
					
				}
				
			} catch (Exception e) {
				
				viewHolder.arrowView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_item_arrow));
				
			}
			
		}
		
		try {
			
			// The whole row also gets the pref_c02 background, with the same resource fallback as
			// the text views.
			cView.setBackgroundColor(Color.parseColor(cView.getResources().getString(R.string.lbl_prefcolor) + sharedPreferences.getString("pref_c02", cView.getResources().getString(R.string.lbl_c02))));
			
		} catch (Exception e) {
			
			cView.setBackgroundColor(Color.parseColor(cView.getResources().getString(R.string.lbl_prefcolor) + cView.getResources().getString(R.string.lbl_c02)));
			
		}
	    
		return cView;
		
	}
	
    /**
     * All row building is delegated to bindView with the same arguments.
     */
    @Override
    public View getView(int pos, View cView, ViewGroup gParent) {
    	
    	return bindView(pos, cView, gParent);

    }
    
}
