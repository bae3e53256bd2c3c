package it.nbf.hostconfig;

/**
 * Made by cacheImageOrFallback before it downloads an image; the download itself is done there
 */
public class BitmapDownloader {
	final MainActivity activity;

	public BitmapDownloader(MainActivity activity) {
		this.activity = activity;
	}
}
