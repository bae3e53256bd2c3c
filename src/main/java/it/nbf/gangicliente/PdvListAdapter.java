/*
 * Builds the rows of a point-of-sale list from PdvItem objects, reusing recycled row views through
 * a RowHolder kept in the view tag. Each bind first applies background and text colours from the
 * shared preferences, falling back to resource defaults when a stored colour cannot be parsed. It
 * then styles the row by its type: "S" rows show an arrow icon and up to four texts with per-item
 * size, bold and colour, while every other type becomes a single centred loading-more text.
 * displayMode, fixed at construction, decides whether an "S" row shows its third and fourth texts.
 */
package it.nbf.gangicliente;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.nbf.hostconfig.PdvItem;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class PdvListAdapter extends ArrayAdapter<PdvItem> {

	/**
	 * Context from which the preferences, the arrow drawable and the loading-more label are read
	 * for every row.
	 */
	Context context;
	/**
	 * Set once in the constructor and compared with equals for every "S" row, so it must not be
	 * null.
	 */
	String displayMode;

	/**
	 * resourceId is handed to ArrayAdapter, but buildRow always inflates pdvrow_layout itself.
	 */
	public PdvListAdapter(Context context, int resourceId, List<PdvItem> items, String displayMode) {
		super(context, resourceId, items);
		this.context = context;
		this.displayMode = displayMode;
	}

	/**
	 * Fills the row for position; most row properties are set again on each call, since a recycled
	 * view may still hold the values of another row or row type.
	 */
	@SuppressLint("InflateParams")
	public View buildRow(int position, View convertView, ViewGroup parent) {
		
		PdvItem rowItem = getItem(position);
		
		// Preferences are read on every bind, so a colour changed in the settings appears on the
		// next rows drawn.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		
		RowHolder holder = null;
		
		// A view is inflated only when the list has none to recycle; its children are looked up
		// once and kept in the RowHolder stored as the tag, which the else branch reads back.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// recupero dei testi e dei font habituali delle list_item
			holder = new RowHolder(this);
			convertView = mInflater.inflate(R.layout.pdvrow_layout, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.pdvrow_imgListItem);
			holder.text1 = (TextView) convertView.findViewById(R.id.pdvrow_txtPdvTesto01);
			holder.text2 = (TextView) convertView.findViewById(R.id.pdvrow_txtPdvTesto02);
			holder.text3 = (TextView) convertView.findViewById(R.id.pdvrow_txtPdvTesto03);
			holder.text4 = (TextView) convertView.findViewById(R.id.pdvrow_txtPdvTesto04);
			// Captures the layout's own sizes, in pixels, before any item changes them, so rows
			// whose item size is 0 or less can return to them later.
			holder.layoutTextSizes = new float[] {holder.text1.getTextSize(), holder.text2.getTextSize(), holder.text3.getTextSize(), holder.text4.getTextSize()};
			// settaggio colore filtro drawables
		    try {
		    	// The colour is the lbl_prefcolor prefix plus the stored pref_fc02 value, or
		    	// lbl_fc02 if none is stored. Color.parseColor throws on a malformed value, and
		    	// the catch then uses the resource default instead.
		    	convertView.getResources().getDrawable(R.drawable.list_item_arrow).setColorFilter(Color.parseColor(convertView.getResources().getString(R.string.lbl_prefcolor) + pref.getString("pref_fc02", convertView.getResources().getString(R.string.lbl_fc02))), PorterDuff.Mode.SRC_ATOP);
			} catch (Exception e) {
				convertView.getResources().getDrawable(R.drawable.list_item_arrow).setColorFilter(Color.parseColor(convertView.getResources().getString(R.string.lbl_prefcolor) + convertView.getResources().getString(R.string.lbl_fc02)), PorterDuff.Mode.SRC_ATOP);
			}
		    // assegnazione immagine e tag della listitem
		    holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.list_item_arrow));
			convertView.setTag(holder);
		} else {
			// The tag is cast straight to RowHolder, so every recycled view must come from this
			// method.
			holder = (RowHolder) convertView.getTag();
		}
		
		// Base colours are reapplied on every bind so a recycled row loses any item colour set
		// below; all six calls share one try, so a bad pref_c02 or pref_fc02 makes every text fall
		// back to lbl_c02 and lbl_fc02 together.
		try {
			// settaggio colori sfondi e testi di tutti i textview
			holder.text2.setBackgroundColor(Color.parseColor(convertView.getResources().getString(R.string.lbl_prefcolor) + pref.getString("pref_c02", convertView.getResources().getString(R.string.lbl_c02))));
			holder.text1.setBackgroundColor(Color.parseColor(convertView.getResources().getString(R.string.lbl_prefcolor) + pref.getString("pref_c02", convertView.getResources().getString(R.string.lbl_c02))));
			holder.text2.setTextColor(Color.parseColor(convertView.getResources().getString(R.string.lbl_prefcolor) + pref.getString("pref_fc02", convertView.getResources().getString(R.string.lbl_fc02))));
			holder.text1.setTextColor(Color.parseColor(convertView.getResources().getString(R.string.lbl_prefcolor) + pref.getString("pref_fc02", convertView.getResources().getString(R.string.lbl_fc02))));
			holder.text3.setTextColor(Color.parseColor(convertView.getResources().getString(R.string.lbl_prefcolor) + pref.getString("pref_fc02", convertView.getResources().getString(R.string.lbl_fc02))));
			holder.text4.setTextColor(Color.parseColor(convertView.getResources().getString(R.string.lbl_prefcolor) + pref.getString("pref_fc02", convertView.getResources().getString(R.string.lbl_fc02))));
			
		} catch (Exception e) {
			// settaggio colori fallito tutti i textview assumo quelli di default
			holder.text2.setBackgroundColor(Color.parseColor(convertView.getResources().getString(R.string.lbl_prefcolor) + convertView.getResources().getString(R.string.lbl_c02)));
			holder.text1.setBackgroundColor(Color.parseColor(convertView.getResources().getString(R.string.lbl_prefcolor) + convertView.getResources().getString(R.string.lbl_c02)));
			holder.text2.setTextColor(Color.parseColor(convertView.getResources().getString(R.string.lbl_prefcolor) + convertView.getResources().getString(R.string.lbl_fc02)));
			holder.text1.setTextColor(Color.parseColor(convertView.getResources().getString(R.string.lbl_prefcolor) + convertView.getResources().getString(R.string.lbl_fc02)));
			holder.text3.setTextColor(Color.parseColor(convertView.getResources().getString(R.string.lbl_prefcolor) + convertView.getResources().getString(R.string.lbl_fc02)));
			holder.text4.setTextColor(Color.parseColor(convertView.getResources().getString(R.string.lbl_prefcolor) + convertView.getResources().getString(R.string.lbl_fc02)));
		}
			
		// Only "S" marks a point-of-sale row; any other type takes the else branch and becomes the
		// loading-more row.
		if (rowItem.getRowType().equals("S")) {
			// riga di un punto vendita: icona e testi con gli stili previsti
			
			rowItem.isArrowVisible();
			// Visibilities are set explicitly because the view may come from a loading-more row,
			// which hides the icon and text1.
			holder.icon.setVisibility(View.VISIBLE);
			
			// visualizzo i title1 e title2 con gli stili previsti
			
			holder.text1.setVisibility(View.VISIBLE);
			holder.text2.setVisibility(View.VISIBLE);
			
			holder.text1.setText(rowItem.getText1());
			
			holder.text2.setText(rowItem.getText2());
			// Padding and gravity of text2 are reset because the loading-more branch gives it 20
			// px side padding and centred gravity.
			holder.text2.setPadding(0, 0, 0, 0);
			holder.text2.setGravity(Gravity.LEFT);
			
			// dimensione
			if (rowItem.getTextSize1() > 0) {
				holder.text1.setTextSize(rowItem.getTextSize1());
			} else {
				// setTextSize(float) reads its value in sp, while the stored layout size is in px,
				// hence the explicit COMPLEX_UNIT_PX: a 14sp layout size on a density-2 screen is
				// stored as 28, and passing 28 without the unit would draw it at 28sp, twice the
				// size.
				holder.text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.layoutTextSizes[0]);
			}
			// grassetto
			if (rowItem.isBold1() == true) {
				holder.text1.setTypeface(null, Typeface.BOLD);
			} else {
				holder.text1.setTypeface(null, Typeface.NORMAL);
			}
			// colore testo
			if (!rowItem.getTextColor1().equals("")) {
				// An empty item colour keeps the preference colour set above; otherwise the item
				// colour, with the same lbl_prefcolor prefix, overrides it.
				holder.text1.setTextColor(Color.parseColor(convertView.getResources().getString(R.string.lbl_prefcolor) + rowItem.getTextColor1()));
			}
			
			// dimensione
			if (rowItem.getTextSize2() > 0) {
				// The same size, bold and colour rules as for text1 apply to text2, text3 and
				// text4, each with its own index into layoutTextSizes.
				holder.text2.setTextSize(rowItem.getTextSize2());
			} else {
				holder.text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.layoutTextSizes[1]);
			}
			// grassetto
			if (rowItem.isBold2() == true) {
				holder.text2.setTypeface(null, Typeface.BOLD);
			} else {
				holder.text2.setTypeface(null, Typeface.NORMAL);
			}
			// colore testo
			if (!rowItem.getTextColor2().equals("")) {
				holder.text2.setTextColor(Color.parseColor(convertView.getResources().getString(R.string.lbl_prefcolor) + rowItem.getTextColor2()));
			}
			
			
			// visualizzo il terzo testo
			holder.text3.setText(rowItem.getText3());
			holder.text3.setPadding(0, 0, 0, 0);
			holder.text3.setGravity(Gravity.LEFT);
			
			// dimensione
			if (rowItem.getTextSize3() > 0) {
				holder.text3.setTextSize(rowItem.getTextSize3());
			} else {
				holder.text3.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.layoutTextSizes[2]);
			}
			// grassetto
			if (rowItem.isBold3() == true) {
				holder.text3.setTypeface(null, Typeface.BOLD);
			} else {
				holder.text3.setTypeface(null, Typeface.NORMAL);
			}
			// colore testo
			if (!rowItem.getTextColor3().equals("")) {
				holder.text3.setTextColor(Color.parseColor(convertView.getResources().getString(R.string.lbl_prefcolor) + rowItem.getTextColor3()));
			}
			
			
			// visualizzo il quarto testo
			holder.text4.setText(rowItem.getText4());
			holder.text4.setPadding(0, 0, 0, 0);
			holder.text4.setGravity(Gravity.LEFT);
			
			// dimensione
			if (rowItem.getTextSize4() > 0) {
				holder.text4.setTextSize(rowItem.getTextSize4());
			} else {
				holder.text4.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.layoutTextSizes[3]);
			}
			// grassetto
			if (rowItem.isBold4() == true) {
				holder.text4.setTypeface(null, Typeface.BOLD);
			} else {
				holder.text4.setTypeface(null, Typeface.NORMAL);
			}
			// colore testo
			if (!rowItem.getTextColor4().equals("")) {
				holder.text4.setTextColor(Color.parseColor(convertView.getResources().getString(R.string.lbl_prefcolor) + rowItem.getTextColor4()));
			}
			
			// mostro il terzo e il quarto testo in base al displaymode
			if (displayMode.equals("02")) {
				// "02" shows only the third text, "03" the third and the fourth.
				holder.text3.setVisibility(View.VISIBLE);
				holder.text4.setVisibility(View.GONE);
			} else if (displayMode.equals("03")) {
				holder.text3.setVisibility(View.VISIBLE);
				holder.text4.setVisibility(View.VISIBLE);
			} else {
				// Any other displayMode, for example "01", shows only the first two texts.
				holder.text3.setVisibility(View.GONE);
				holder.text4.setVisibility(View.GONE);
			}
		} else {
			// riga per il caricamento di altri elementi: solo il testo centrale
			holder.text1.setVisibility(View.GONE);
			holder.text3.setVisibility(View.GONE);
			holder.text4.setVisibility(View.GONE);
			
			holder.icon.setVisibility(View.GONE);
			
			holder.text2.setVisibility(View.VISIBLE);
			// The loading-more row stretches text2 to the full width with 20 px side padding; the
			// final CENTER gravity centres the label both ways.
			holder.text2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			holder.text2.setPadding(20, 0, 20, 0);
			holder.text2.setGravity(Gravity.CENTER_VERTICAL);
			holder.text2.setText(context.getString(R.string.lbl_caricaother));
			holder.text2.setGravity(Gravity.CENTER);
			
		}
		
		// The row background uses the same pref_c02 colour as text1 and text2, with its own
		// fallback to lbl_c02.
		try {
			// settaggio colore sfondo listitem
			convertView.setBackgroundColor(Color.parseColor(convertView.getResources().getString(R.string.lbl_prefcolor) + pref.getString("pref_c02", convertView.getResources().getString(R.string.lbl_c02))));
			
		} catch (Exception e) {
			// settaggio colore sfondo listitem di default
			convertView.setBackgroundColor(Color.parseColor(convertView.getResources().getString(R.string.lbl_prefcolor) + convertView.getResources().getString(R.string.lbl_c02)));
		}
		
		// Returns the same view that was filled, whether it was inflated here or recycled.
		return convertView;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Delegates to buildRow, so each row of this list is built in that one method.
		return buildRow(position, convertView, parent);
	}

}
