// Stand-in for the maps renderer (not served): its info-window adapter, under the obfuscated names
// the app calls. a(marker): the whole window; b(marker): its contents, asked when a(marker) is null.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.e;

public interface f {
	View a(e marker);

	View b(e marker);
}
