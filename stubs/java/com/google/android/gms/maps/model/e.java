// Stand-in for the maps renderer (not served): a marker, under the obfuscated names the app calls.
// a() id, b() title, c() snippet, d() shows its info window, e() hides it, f() tells if it is shown.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.MapStandInView;

public class e {
	private final MapStandInView map;
	private final String id, title, snippet;

	public e(MapStandInView map, String id, String title, String snippet) {
		this.map = map;
		this.id = id;
		this.title = title;
		this.snippet = snippet;
	}

	public String a() {
		return id;
	}

	public String b() {
		return title;
	}

	public String c() {
		return snippet;
	}

	public void d() {
		map.showInfoWindow(this);
	}

	public void e() {
		map.hideInfoWindow(this);
	}

	public boolean f() {
		return map.getShownMarker() == this;
	}
}
