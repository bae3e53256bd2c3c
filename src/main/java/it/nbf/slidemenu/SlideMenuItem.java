package it.nbf.slidemenu;

import android.graphics.drawable.Drawable;

/**
 * One entry of a slide menu, as buildSlideMenu fills it. animationWidth "S" marks a section header.
 */
public class SlideMenuItem {
	public int position;
	public Drawable icon;
	public String backgroundColor;
	public String selectedBackgroundColor;
	public String textColor;
	public String selectedTextColor;
	public String label;
	public String action;
	public String id;
	public String name;
	public String title;
	public String param;
	public String offlineMessage;
	public String animationEnabled;
	public String animatedBackground;
	public String initialState;
	public String animationDuration;
	public String animationHeight;
	public String animationWidth;
}
