package it.nbf.gangicliente;

import android.graphics.Bitmap;
import android.view.View;

class InfoWindowImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    final MapInfoWindowAdapter infoWindowAdapter;
    final com.google.android.gms.maps.model.e marker;

    InfoWindowImageListener(MapInfoWindowAdapter adapter, com.google.android.gms.maps.model.e mkr) {
        super();
        infoWindowAdapter = adapter;
        marker = mkr;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // After the superclass handling, asks the adapter's b(...) to refresh the selected
        // marker's window.
        infoWindowAdapter.b(marker);
    }

}
