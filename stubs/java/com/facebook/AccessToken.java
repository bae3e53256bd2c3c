// Stand-in for the Facebook SDK (not served): the token of a signed-in user; it carries the profile
// the stand-in sign-in screen returned, which the me-request answers from.
package com.facebook;

import org.json.JSONObject;

public final class AccessToken {

	final JSONObject profile;

	public AccessToken(JSONObject profile) {
		this.profile = profile;
	}
}
