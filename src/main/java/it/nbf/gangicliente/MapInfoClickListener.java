package it.nbf.gangicliente;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;


// LISTENER DI SELEZIONE DELLA FINESTRA INFORMAZIONI DI UN MARKER DALLA MAPPA
class MapInfoClickListener implements GoogleMap.OnInfoWindowClickListener {

    /**
     * Kept to reach the shared info view, the selected PDV and the marker action on each tap.
     */
    final MappaActivity activity;

    MapInfoClickListener(MappaActivity act) {
        activity = act;
    }

    /**
     * Reads the id back from the view that the adapter's getInfoWindow(...) refills for this marker. An empty
     * id means the tap does nothing.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        // APERTURA DESCRIZIONE DEL PDV O DEL SUO URL
        View infoView = activity.infoWindowAdapter.getInfoWindow(marker);
        TextView txtId = (TextView) infoView.findViewById(R.id.mapInfo_txtId);
        if (!txtId.getText().toString().equals("")) {
            // "00" and "01" open the detail screen and "02" opens the stored URL. Any other value,
            // including empty, does nothing.
            if (activity.markerAction.equals("01") || activity.markerAction.equals("00")) {
                // The id text indexes getPdvList(). A non-numeric or out-of-range value throws
                // here, because this branch has no catch.
                activity.selectedPdv = activity.pdvData.getPdvList().get(Integer.parseInt(txtId.getText().toString()));
                Intent toPdvDetail = new Intent(activity, PdvDetailActivity.class);
                toPdvDetail.putExtra("IDPDV", activity.selectedPdv.getIdPdv());
                toPdvDetail.putExtra("RAGSOC", activity.selectedPdv.getRagSoc());
                toPdvDetail.putExtra("INDIRIZZO", activity.selectedPdv.getIndirizzo());
                toPdvDetail.putExtra("INDIRIZZOPERCORSO", activity.selectedPdv.getIndirizzoPercorso());
                toPdvDetail.putExtra("CAP", activity.selectedPdv.getCap());
                toPdvDetail.putExtra("CITTA", activity.selectedPdv.getCitta());
                toPdvDetail.putExtra("PROV", activity.selectedPdv.getProv());
                toPdvDetail.putExtra("NAZIONE", activity.selectedPdv.getNazione());
                toPdvDetail.putExtra("TEL", activity.selectedPdv.getTel());
                toPdvDetail.putExtra("FAX", activity.selectedPdv.getFax());
                toPdvDetail.putExtra("EMAIL", activity.selectedPdv.getEmail());
                toPdvDetail.putExtra("PIVA", activity.selectedPdv.getPiva());
                toPdvDetail.putExtra("DESCRAGG", activity.selectedPdv.getDescrAgg());
                toPdvDetail.putExtra("LAT", activity.selectedPdv.getLat());
                toPdvDetail.putExtra("LON", activity.selectedPdv.getLon());
                toPdvDetail.putExtra("URL", activity.selectedPdv.getUrl());
                toPdvDetail.putExtra("PREF", activity.selectedPdv.getPref());
                toPdvDetail.putExtra("GALLERIA", activity.selectedPdv.getGalleria());
                toPdvDetail.putExtra("PC01", activity.selectedPdv.getPc01());
                // PARAM01 and TITOLO are the map's own, so the detail's back button reopens the
                // map as it was. PARAM04 and PARAM05 are always empty, and PREVACT is always "M"
                // from this screen.
                toPdvDetail.putExtra("PARAM01", activity.markerAction);
                toPdvDetail.putExtra("TITOLO", activity.getIntent().getStringExtra("TITOLO"));
                toPdvDetail.putExtra("PARAM04", "");
                toPdvDetail.putExtra("PARAM05", "");
                toPdvDetail.putExtra("PREVACT", "M");
                activity.startActivity(toPdvDetail);
            } else if (activity.markerAction.equals("02")) {
                // Any failure here, such as a bad index or a URL no app can open, is swallowed,
                // and the tap does nothing.
                try {
                    infoView.setClickable(true);
                    infoView.setEnabled(true);
                    activity.selectedPdv = activity.pdvData.getPdvList().get(Integer.parseInt(txtId.getText().toString()));
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.selectedPdv.getUrl())));
                } catch (Exception ignored) {

                }
            }
        }
    }

}
