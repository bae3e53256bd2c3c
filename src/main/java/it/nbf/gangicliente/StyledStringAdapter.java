/*
 * String adapter for the share-choice dialog rows. It takes the default row from ArrayAdapter and
 * restyles its customDialog_txtDescr text view: centred, size 18, with background and text colors
 * read from preferences on the movimento activity.
 */
package it.nbf.gangicliente;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class StyledStringAdapter extends ArrayAdapter<String> {

    final MovimentoActivity activity;

    StyledStringAdapter(MovimentoActivity act, Context context, int layoutResId) {
        super(context, layoutResId);
        activity = act;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // With no field id given, ArrayAdapter binds the string into the row itself, so the
        // constructor's layout must be a TextView that also carries the customDialog_txtDescr id.
        View v = super.getView(position, convertView, parent);

        TextView tv = (TextView) v.findViewById(R.id.customDialog_txtDescr);
        tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        tv.setTextSize(18);

        try {
            // Each color is the lbl_prefcolor prefix plus a preference value with a resource
            // default; a value that does not parse leaves the row's current color.
            tv.setBackgroundColor(Color.parseColor(activity.getString(R.string.lbl_prefcolor)+activity.prefs.getString("pref_c11", activity.getString(R.string.lbl_c11))));
        } catch (Exception ignored) {

        }

        try {
            tv.setTextColor(Color.parseColor(activity.getString(R.string.lbl_prefcolor)+activity.prefs.getString("pref_fc11", activity.getString(R.string.lbl_fc11))));
        } catch (Exception ignored) {

        }

        return v;
    }

}
