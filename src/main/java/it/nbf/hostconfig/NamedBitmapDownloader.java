package it.nbf.hostconfig;

/**
 * Made by cacheImageWithName before it downloads an image; the download itself is done there
 */
public class NamedBitmapDownloader {
	final MainActivity activity;

	public NamedBitmapDownloader(MainActivity activity) {
		this.activity = activity;
	}
}
