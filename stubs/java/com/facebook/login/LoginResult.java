// Stand-in for the Facebook SDK (not served): the result of a successful sign-in.
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginResult {

	private final AccessToken accessToken;

	LoginResult(AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}
}
