// Stand-in for the maps renderer (not served): the two GoogleMap interfaces the app implements.
// InfoWindowAdapter.getInfoWindow(marker) gives the whole window; getInfoContents(marker), its
// contents, is asked when getInfoWindow(marker) is null. OnInfoWindowClickListener.onInfoWindowClick
// (marker) is called when the shown window of that marker is tapped.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;

public final class GoogleMap {
	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}
}
