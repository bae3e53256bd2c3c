package it.nbf.slidemenu;

import android.graphics.drawable.Drawable;

/**
 * One entry of a slide menu, as buildSlideMenu fills it. headerFlag "S" marks a section header.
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
	public String sectionCode;
	public String sectionTitle;
	public String title;
	public String param01;
	public String title2;
	public String param02;
	public String param03;
	public String param04;
	public String param05;
	public String param06;
	public String headerFlag;
}
