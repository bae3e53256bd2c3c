// Stand-in for the Facebook SDK (not served): SDK start-up. The stand-in signs in locally through
// FacebookActivity and has no app id or network to set up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	public static void sdkInitialize(Context applicationContext) {
	}
}
