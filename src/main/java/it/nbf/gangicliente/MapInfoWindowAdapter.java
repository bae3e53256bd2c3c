/*
 * Supplies the custom info window for map markers from one view inflated once in the constructor,
 * so each call refills the same widgets. getInfoWindow takes the marker's entry from the
 * activity's markerValues map, keyed by marker id, and uses it both as the badge image URL and as
 * the id text. It tints the badge with preference colors, shows or hides it according to the
 * activity's markerAction, and fills the title and snippet. When an image finishes loading,
 * InfoWindowImageListener calls getInfoContents, which hides and re-shows the selected marker's
 * window so the map renders the new bitmap.
 */
package it.nbf.gangicliente;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

// Adattatore per FINESTRA INFORMAZIONI SUL PUNTO DI INTERESSE
class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    final MappaActivity activity;
    /**
     * Shared by all markers; whatever the latest getInfoWindow call wrote is what the map and
     * MapInfoClickListener see.
     */
    private View infoView;

    @SuppressLint("InflateParams")
    public MapInfoWindowAdapter(MappaActivity act) {
        activity = act;
        // Inflated with a null parent, which is what the lint suppression on this constructor
        // covers; the map sizes the returned view itself.
        infoView = activity.getLayoutInflater().inflate(R.layout.custom_info_window, null);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Stored so that getInfoContents(...) can later act on this marker after its image has loaded.
        activity.selectedMarker = marker;
        String url = null;

        // Se il MARKER HA UN'IMMAGINE
        if (marker.getId() != null && activity.markerValues != null && activity.markerValues.size() > 0) {
            if (activity.markerValues.get(marker.getId()) != null) {
                if (activity.markerValues.get(marker.getId()) != null) {
                    url = activity.markerValues.get(marker.getId()).toString();
                }
            }
        }

        ImageView markerIcon = (ImageView) infoView.findViewById(R.id.mapInfo_imgBadge);
        LinearLayout lay = (LinearLayout) infoView.findViewById(R.id.mapInfo_layout);

        try {
            Drawable icon = activity.getResources().getDrawable(R.drawable.ic_infocoupon);
            // The color string is the lbl_prefcolor prefix followed by the pref_bc02 preference,
            // defaulting to lbl_bc02; if parsing throws, the tint is skipped and the badge image
            // is set again below in either case.
            icon.setColorFilter(Color.parseColor(activity.getString(R.string.lbl_prefcolor)+activity.prefs.getString("pref_bc02",activity.getResources().getString(R.string.lbl_bc02))), PorterDuff.Mode.SRC_ATOP);
            markerIcon.setImageDrawable(icon);
        } catch (Exception ignored) {

        }

        // An empty markerAction means a tap has nothing to do, so the badge is hidden and the
        // layout is made non-clickable.
        if (!activity.markerAction.equals("")) {
            markerIcon.setVisibility(ImageView.VISIBLE);
            lay.setClickable(true);
            lay.setEnabled(true);
        } else {
            markerIcon.setVisibility(ImageView.GONE);
            lay.setClickable(false);
            lay.setEnabled(false);
        }

        // IMMAGINE PER IL MARKERICON
        if (!(url == null) && !(url.equalsIgnoreCase("null")) && !(url.equalsIgnoreCase(""))) {
            // The literal text null also counts as no image. Loading is asynchronous, so the
            // listener triggers a refresh of the shown window once the bitmap arrives.
            activity.imageLoader.displayImage(url, markerIcon, activity.imageOptions, new InfoWindowImageListener(this, marker));
        } else {
            // Without a usable URL the badge falls back to the arrow drawable; if it is hidden
            // above, it stays hidden.
            markerIcon.setImageResource(R.drawable.list_item_arrow);
        }

        // TESTO DEL MARKER
        String title = marker.getTitle();
        TextView titleUi = (TextView) infoView.findViewById(R.id.mapInfo_txtTitle);
        try {
            // If the pref_fc02 preference does not parse as a color, the catch retries with the
            // lbl_fc02 resource value alone.
            titleUi.setTextColor(Color.parseColor(activity.getString(R.string.lbl_prefcolor)+activity.prefs.getString("pref_fc02",activity.getResources().getString(R.string.lbl_fc02))));
        } catch (Exception e) {
            titleUi.setTextColor(Color.parseColor(activity.getString(R.string.lbl_prefcolor)+activity.getResources().getString(R.string.lbl_fc02)));
        }
        if (title != null) {
            titleUi.setText(title);
            titleUi.setVisibility(TextView.VISIBLE);
        } else {
            titleUi.setVisibility(TextView.GONE);
        }

        // TESTO IN AGGIUNTA AL TITOLO
        String snippet = marker.getSnippet();
        TextView snippetUi = (TextView) infoView.findViewById(R.id.mapInfo_txtSnippet);
        try {
            // Both null and empty snippets hide the view, so a snippet left from an earlier marker
            // in the shared view is not shown.
            if (snippet != null && !snippet.equals("")) {
                snippetUi.setText(snippet);
                snippetUi.setVisibility(TextView.VISIBLE);
            } else {
                snippetUi.setVisibility(TextView.GONE);
            }
        } catch (Exception e) {
            snippetUi.setVisibility(TextView.GONE);
        }

        // ID DEL PDV: the value-map entry read above, null when the marker has none
        TextView idUi = (TextView) infoView.findViewById(R.id.mapInfo_txtId);
        // MapInfoClickListener reads this text back and parses it as an integer index into the
        // activity's pdv list.
        if (url != null && !url.equals("")) {
            idUi.setText(url);
            idUi.setVisibility(TextView.VISIBLE);
        } else {
            idUi.setVisibility(TextView.GONE);
        }

        return infoView;
    }

    // ricarica la finestra informazioni del marker selezionato se visibile
    @Override
    public View getInfoContents(Marker marker) {
        // The marker argument is ignored. Only activity.selectedMarker is acted on, and only when
        // its window is shown.
        if (activity.selectedMarker != null && activity.selectedMarker.isInfoWindowShown()) {
            // Hiding and re-showing makes the map render the window again from getInfoWindow,
            // which is what picks up the loaded bitmap.
            activity.selectedMarker.hideInfoWindow();
            activity.selectedMarker.showInfoWindow();
        }
        // The map calls getInfoContents only when getInfoWindow returns null, which never happens
        // here; the method serves only as the refresh hook.
        return null;
    }
}
