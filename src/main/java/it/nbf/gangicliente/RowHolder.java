package it.nbf.gangicliente;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's views and is stored as the row view's tag for reuse.
 */
class RowHolder {
	final PdvListAdapter adapter;
	public ImageView icon;
	public TextView text1;
	public TextView text2;
	public TextView text3;
	public TextView text4;
	/**
	 * Text sizes of the four texts as the layout gives them, for rows without a size of their own
	 */
	public float[] layoutTextSizes;
	/**
	 * Costruttore
	 * 
	 * @param adapter
	 *            Adapter delle righe della lista
	 */
	RowHolder(PdvListAdapter adapter) {
		this.adapter = adapter;
	}
}
