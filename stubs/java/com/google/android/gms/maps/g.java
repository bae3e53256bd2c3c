// Stand-in for the maps renderer (not served): its info-window click listener, under the obfuscated
// name the app calls. a(marker) is called when the shown window of that marker is tapped.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.e;

public interface g {
	void a(e marker);
}
