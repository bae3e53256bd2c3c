// Stand-in for the Facebook SDK (not served): the error a sign-in reports to FacebookCallback.onError.
package com.facebook;

public class FacebookException extends RuntimeException {

	public FacebookException(String message) {
		super(message);
	}
}
