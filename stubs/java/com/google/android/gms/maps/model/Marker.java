// Stand-in for the maps renderer (not served): a marker with the members the app calls.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.MapStandInView;

public class Marker {
	private final MapStandInView map;
	private final String id, title, snippet;

	public Marker(MapStandInView map, String id, String title, String snippet) {
		this.map = map;
		this.id = id;
		this.title = title;
		this.snippet = snippet;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void showInfoWindow() {
		map.showInfoWindow(this);
	}

	public void hideInfoWindow() {
		map.hideInfoWindow(this);
	}

	public boolean isInfoWindowShown() {
		return map.getShownMarker() == this;
	}
}
