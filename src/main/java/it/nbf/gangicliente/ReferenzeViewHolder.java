/*
 * Holds one row's three views so ReferenzeAdapter can reach them through the row tag when the row
 * is recycled.
 */
package it.nbf.gangicliente;

import android.widget.ImageView;
import android.widget.TextView;

class ReferenzeViewHolder
{
	final ReferenzeAdapter owner;
	
	ReferenzeViewHolder(ReferenzeAdapter refAdapter) {
		this.owner = refAdapter;
	}
	
	public TextView clienteDescrView;
	public TextView cellEmailView;
	public ImageView arrowView;
}
