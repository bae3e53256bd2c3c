// Stand-in for the push service (Google Cloud Messaging, not served): registering hands out a new
// registration id each time; nothing is sent anywhere.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public final class GoogleCloudMessaging {

	private static final GoogleCloudMessaging INSTANCE = new GoogleCloudMessaging();

	public static GoogleCloudMessaging getInstance(Context context) {
		return INSTANCE;
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds.length == 0) {
			throw new IOException("INVALID_PARAMETERS");
		}
		return "GCM-" + UUID.randomUUID();
	}
}
