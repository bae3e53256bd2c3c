/*
 * Image-loader listener that MapInfoWindowAdapter attaches when a marker's info window starts
 * loading its badge image from a URL. The marker passed in is the one whose window started the
 * load, and the adapter is the one that refreshes it once the bitmap is in the shared view.
 */
package it.nbf.gangicliente;

import android.graphics.Bitmap;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

class InfoWindowImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    final MapInfoWindowAdapter infoWindowAdapter;
    final Marker marker;

    InfoWindowImageListener(MapInfoWindowAdapter adapter, Marker mkr) {
        super();
        infoWindowAdapter = adapter;
        marker = mkr;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // After the superclass handling, asks the adapter's getInfoContents(...) to refresh the selected
        // marker's window.
        infoWindowAdapter.getInfoContents(marker);
    }

}
