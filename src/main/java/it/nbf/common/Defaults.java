package it.nbf.common;

/**
 * Values used when a setting sent by the host is missing or unusable
 */
public class Defaults {
	/**
	 * Seconds of the slide menu animation when pref_tad03 cannot be read
	 */
	public static final int defaultSeconds = 1;
}
