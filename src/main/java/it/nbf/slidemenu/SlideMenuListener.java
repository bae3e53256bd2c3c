package it.nbf.slidemenu;

/**
 * Opens the screen chosen in a slide menu
 */
public interface SlideMenuListener {
	public void openScreen(int intentIntAction, String screenCode, String linkTo, String linkApp, String linkWnd, String tabTitle, String param01, String param02, String param03, String param04, String param05, String param06, String actSrc);
}
