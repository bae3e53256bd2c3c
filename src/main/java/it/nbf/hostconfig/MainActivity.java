/*
 * Shared base activity whose helpers the app's screens call for colours, digit images, cached
 * downloads, the slide menu, navigation and code checks. Each colour helper joins the
 * lbl_prefcolor prefix to a stored colour code, parses it with Color.parseColor and falls back to
 * a bundled default when parsing fails. Menu entries go to an internal file through saveMenuItems,
 * come back through readFileText and loadMenuItems, and buildSlideMenu turns them into slide
 * items, using the connected flag that updateNetworkState sets just before. Several helpers
 * reassign the shared prefs field, and openScreen reads it without assigning it. The slide menu
 * then calls back into openScreen through SlideMenuListener.
 */
package it.nbf.hostconfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import it.nbf.slidemenu.SlideMenu;
import it.nbf.slidemenu.SlideMenuItem;
import it.nbf.slidemenu.SlideMenuListener;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Base activity with helpers shared by the app's screens
 */
public class MainActivity extends Activity implements SlideMenuListener {
	
	public AsyncTask task;
	
	//check if is connected
	protected boolean connected 			= false;
	
	protected Boolean processing			= false;
	protected String currentValue			= "";
	protected String extraValue				= "";
	
	/**
	 * Reassigned to the default shared preferences by buildDigitBitmap, applyButtonTheme, both
	 * cache methods and buildSlideMenu. openScreen reads it without assigning it, so one of those
	 * methods must have run on this instance before a PDV or PDVPERS screen is opened.
	 */
	protected SharedPreferences prefs;
	
	/**
	 * Static, so one timestamp is shared by every screen built on this class. A back press on one
	 * screen followed within the window by a press on another screen exits the second screen at
	 * once. It starts at 0, so the first press in a process only shows the warning.
	 */
	private static long lastBackPressTime;
	
	/**
	 * costruttore
	 */
	public MainActivity() {}
	
	/**
	 * Hook for handling a loaded document; does nothing here
	 */
	public void handleDocument (Boolean success, Document doc, String operation, String errorMessage) {
		
	}
		/**
		 * Use this method to draw the background color of a DrawableButton
		 * @param btn - button to change color
		 * @param bColor - number of proper color refered to hexcolor.xml
		 * @param fColor - number of proper color refered to hexcolor.xml
		 */	
	
		public void applyButtonColors(Button btn, String bColor, String fColor) {
			// Background and text are parsed in separate try blocks, so a bad background code does
			// not stop the text colour from being applied. A null code becomes the text "null"
			// after concatenation, parseColor rejects it with IllegalArgumentException, and the
			// lbl_c01 default is used instead.
			try {
				btn.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + bColor));
			} catch (Exception e1) {
				// The fallback colours come from string resources and are not guarded, so an
				// unparseable resource value would throw out of this method.
				btn.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + getString(R.string.lbl_c01)));
			}
			try {
				btn.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + fColor));
			} catch (Exception e1) {
				btn.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + getString(R.string.lbl_fc01)));
			}
		}
	
		
		/**
		 * Works like applyButtonColors but falls back to lbl_c02 for the background and lbl_bc02
		 * for text. It also sets the link colour from the same fColor, in its own try block, so
		 * each of the three colours fails over independently.
		 */
		@SuppressWarnings("deprecation")
		public void applyButtonAllColors(Button btn, String bColor, String fColor) {
			try {
				btn.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + bColor));
			} catch (Exception e1) {
				btn.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + getString(R.string.lbl_c02)));
			}
			try {
				btn.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + fColor));
			} catch (Exception e1) {
				btn.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + getString(R.string.lbl_bc02)));
			}
			try {
				// Link colour uses the same code as the text colour, so links inside the button
				// text always match the normal text.
				btn.setLinkTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + fColor));
			} catch (Exception e1) {
				btn.setLinkTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + getString(R.string.lbl_bc02)));
			}
		}
		
		/**
		 * Use this method to draw the background color of a layout and it's linked text fields
		 * @param lyL - layout to change color
		 * @param tvs - textview referenced to the layout
		 * @param bColor - number of proper color refered to hexcolor.xml
		 * @param fColor - number of proper color refered to hexcolor.xml
		 */	
		public void applyLayoutColors(LinearLayout lyL, TextView tvs, String bColor, String fColor) {
			// One try covers all three colours, so a failure in any of them resets all three to
			// the defaults. For example, a valid bColor with a bad fColor first paints the layout
			// with bColor, then the catch repaints it with lbl_c01.
			try {
				lyL.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + bColor));
				tvs.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + bColor));
				tvs.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + fColor));
			} catch (Exception e1) {
				lyL.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + getString(R.string.lbl_c01)));
				tvs.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + getString(R.string.lbl_c01)));
				tvs.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + getString(R.string.lbl_fc01)));
			}
		}
	
		/**
		 * Use this method to draw the background color of a layout
		 * @param lyL - layout to change color
		 * @param bColor - number of proper color refered to hexcolor.xml
		 */	
		public void applyLayoutBackground(LinearLayout lyL, String bColor) {
			// The fallback is lbl_c02, which is not the lbl_c01 that applyLayoutColors uses, so
			// the same bad code can give a different colour depending on which helper draws the
			// layout.
			try {
				lyL.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + bColor));
			} catch (Exception e1) {
				lyL.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + getString(R.string.lbl_c02)));
			}
		}
		
		/** 
		 * Use this method to draw the color of TextView, is better than TextView.setTextColor because of try-catch
		 * @param tv - textview to change
		 * @param fColor - number of proper color refered to hexcolor.xml
		 */
		public void applyTextColor(TextView tv, String fColor) {
			try {
				// On a bad or null code the text falls back to lbl_fc02. applyLinkColor uses the
				// same default, so text and links stay consistent when both codes are bad.
				tv.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + fColor));
			} catch (Exception e) {
				tv.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + getString(R.string.lbl_fc02)));
			}
		}
	
	
		
		/**
		 * Used to set the link color of a textview safely 
		 * @param tv {@link TextView} instance
		 * @param fColor number of proper color refered to hexcolor.xml
		 */
		public void applyLinkColor(TextView tv, String fColor) {
			try {
				// Affects only the colour of link spans in the TextView, not its normal text.
				tv.setLinkTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + fColor));
			} catch (Exception e) {
				tv.setLinkTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + getString(R.string.lbl_fc02)));
			}
		}
		
		/**
		 * Applies a color filter to a drawable, falling back to the default color on a bad value
		 * @param drawable {@link Drawable} to tint
		 * @param color number of proper color refered to hexcolor.xml
		 * @return the same drawable
		 */
		public Drawable tintDrawable(Drawable drawable, String color) {
			try {
				// SRC_ATOP keeps the drawable's own alpha and replaces its visible pixels with the
				// tint. Transparent areas stay transparent, so an icon's shape is kept. The filter
				// is set on the instance that was passed in, and that same instance is returned so
				// the call can be chained. Any other user of the same drawable state sees the tint
				// too.
				drawable.setColorFilter(Color.parseColor(getString(R.string.lbl_prefcolor) + color), PorterDuff.Mode.SRC_ATOP);
			} catch (Exception e) {
				drawable.setColorFilter(Color.parseColor(getString(R.string.lbl_prefcolor) + getString(R.string.lbl_bc02)), PorterDuff.Mode.SRC_ATOP);
			}
			return drawable;
		}
		
		/**
		 * Builds a bitmap of the given text using one digit image per character
		 * (cached images first, bundled resources as fallback); unknown characters are skipped
		 * @param text	(String) text to draw
		 * @param flag	(Boolean) not used
		 * @param param	(String) not used
		 * @return the bitmap, or null on error
		 */
		public Bitmap buildDigitBitmap(String text, Boolean flag, String param) {
			// Each glyph file name is looked up in preferences on every character. A key that is
			// missing falls back to the default name given with it.
			prefs	= PreferenceManager.getDefaultSharedPreferences(this);
			Bitmap result;
			try {
				// The euro image sets the width of each cell when the output bitmap is sized.
				// Every other glyph is drawn at its own width, so the layout assumes all glyph
				// images share the euro image's width and height.
				Bitmap digit		= BitmapFactory.decodeResource(getResources(), R.drawable.digit_euro);
				Bitmap reference	= BitmapFactory.decodeResource(getResources(), R.drawable.digit_euro);
				Bitmap.createBitmap(reference.getWidth(), reference.getHeight(), Bitmap.Config.ARGB_8888);
				Integer left = 0;
				// The canvas width is the euro width times the number of non-space characters. For
				// "12,50 €" the space is removed, leaving six characters, so the width is 6 × the
				// euro width. Characters that are not recognised still count here but draw
				// nothing, which leaves a transparent strip at the right. An empty or all-space
				// text gives width 0, createBitmap throws, and the method returns null.
				result = Bitmap.createBitmap(digit.getWidth() * text.replace(" ", "").length(), reference.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(result);
				// Each character is looked at on its own. A match first tries the cached image
				// named by its preference, which cacheImageWithName or cacheImageOrFallback may
				// have stored, and falls back to the bundled drawable when the file cannot be
				// opened.
				for (int i = 0; i < text.length(); i++) {
					String ch = text.substring(i, i + 1);
					Boolean draw;
					// Matches the euro sign written as a Unicode escape. Whole-string equals on a
					// one-character substring keeps each branch an exact match.
					if (ch.equals("\u20ac")) {
						draw = true;
						try {
							digit = BitmapFactory.decodeStream(openFileInput(prefs.getString("pref_digiteuro", "digit_euro")));
						} catch (Exception e) {
							digit = BitmapFactory.decodeResource(getResources(), R.drawable.digit_euro);
						}
					} else if (ch.equals("0")) {
						draw = true;
						try {
							digit = BitmapFactory.decodeStream(openFileInput(prefs.getString("pref_digit0", "digit_0")));
						} catch (Exception e) {
							digit = BitmapFactory.decodeResource(getResources(), R.drawable.digit_0);
						}
					} else if (ch.equals("1")) {
						draw = true;
						try {
							digit = BitmapFactory.decodeStream(openFileInput(prefs.getString("pref_digit1", "digit_1")));
						} catch (Exception e) {
							digit = BitmapFactory.decodeResource(getResources(), R.drawable.digit_1);
						}
					} else if (ch.equals("2")) {
						draw = true;
						try {
							digit = BitmapFactory.decodeStream(openFileInput(prefs.getString("pref_digit2", "digit_2")));
						} catch (Exception e) {
							digit = BitmapFactory.decodeResource(getResources(), R.drawable.digit_2);
						}
					} else if (ch.equals("3")) {
						draw = true;
						try {
							digit = BitmapFactory.decodeStream(openFileInput(prefs.getString("pref_digit3", "digit_3")));
						} catch (Exception e) {
							digit = BitmapFactory.decodeResource(getResources(), R.drawable.digit_3);
						}
					} else if (ch.equals("4")) {
						draw = true;
						try {
							digit = BitmapFactory.decodeStream(openFileInput(prefs.getString("pref_digit4", "digit_4")));
						} catch (Exception e) {
							digit = BitmapFactory.decodeResource(getResources(), R.drawable.digit_4);
						}
					} else if (ch.equals("5")) {
						draw = true;
						try {
							digit = BitmapFactory.decodeStream(openFileInput(prefs.getString("pref_digit5", "digit_5")));
						} catch (Exception e) {
							digit = BitmapFactory.decodeResource(getResources(), R.drawable.digit_5);
						}
					} else if (ch.equals("6")) {
						draw = true;
						try {
							digit = BitmapFactory.decodeStream(openFileInput(prefs.getString("pref_digit6", "digit_6")));
						} catch (Exception e) {
							digit = BitmapFactory.decodeResource(getResources(), R.drawable.digit_6);
						}
					} else if (ch.equals("7")) {
						draw = true;
						try {
							digit = BitmapFactory.decodeStream(openFileInput(prefs.getString("pref_digit7", "digit_7")));
						} catch (Exception e) {
							digit = BitmapFactory.decodeResource(getResources(), R.drawable.digit_7);
						}
					} else if (ch.equals("8")) {
						draw = true;
						try {
							digit = BitmapFactory.decodeStream(openFileInput(prefs.getString("pref_digit8", "digit_8")));
						} catch (Exception e) {
							digit = BitmapFactory.decodeResource(getResources(), R.drawable.digit_8);
						}
					} else if (ch.equals("9")) {
						draw = true;
						try {
							digit = BitmapFactory.decodeStream(openFileInput(prefs.getString("pref_digit9", "digit_9")));
						} catch (Exception e) {
							digit = BitmapFactory.decodeResource(getResources(), R.drawable.digit_9);
						}
					} else if (ch.equals(",")) {
						draw = true;
						try {
							digit = BitmapFactory.decodeStream(openFileInput(prefs.getString("pref_digitcomma", "digit_comma")));
						} catch (Exception e) {
							digit = BitmapFactory.decodeResource(getResources(), R.drawable.digit_comma);
						}
					} else if (ch.equals(".")) {
						draw = true;
						try {
							digit = BitmapFactory.decodeStream(openFileInput(prefs.getString("pref_digitpoint", "digit_point")));
						} catch (Exception e) {
							digit = BitmapFactory.decodeResource(getResources(), R.drawable.digit_point);
						}
					} else if (ch.equals("-")) {
						draw = true;
						try {
							digit = BitmapFactory.decodeStream(openFileInput(prefs.getString("pref_digitminus", "digit_minussign")));
						} catch (Exception e) {
							digit = BitmapFactory.decodeResource(getResources(), R.drawable.digit_minussign);
						}
					} else if (ch.equals("+")) {
						draw = true;
						try {
							digit = BitmapFactory.decodeStream(openFileInput(prefs.getString("pref_digitplus", "digit_plussign")));
						} catch (Exception e) {
							digit = BitmapFactory.decodeResource(getResources(), R.drawable.digit_plussign);
						}
					} else {
						// Spaces and any other unsupported character end up here. Nothing is drawn
						// and left does not move, so the next glyph fills the place.
						draw = false;
					}
					if (draw) {
						// Glyphs are drawn left to right from the top edge. left grows by the
						// width of the glyph just drawn, so a narrower cached glyph pulls every
						// later glyph to the left.
						canvas.drawBitmap(digit, left.intValue(), 0.0F, null);
						left = left + digit.getWidth();
					}
				}
			} catch (Exception e) {
				// Any failure returns null, including a null text, a missing bundled resource or a
				// zero-width bitmap. Callers must check for null before using the result.
				result = null;
			}
			return result;
		}
	
	
		/**
		 * Set the background and the text colors for 5 buttons
		 * @param bPos (int) position of the highlighted button inside the supposed container:
		 * 		  0 = 1st position
		 *        1 = 2nd position
		 * 		  2 = 3rd position
		 * 		  3 = 4th position
		 * 		  4 = 5th position
		 * @param db (GradientDrawable) not used
		 * @param b1 (Button) associated with the 1st position
		 * @param b2 (Button) associated with the 2nd position
		 * @param b3 (Button) associated with the 3nd position
		 * @param b4 (Button) associated with the 4nd position
		 * @param b5 (Button) associated with the 5nd position
		 */
		public void applyButtonTheme(Integer bPos, GradientDrawable db, Button b1, Button b2, Button b3, Button b4, Button b5) {
	    	// Unlike the other colour helpers, there is no per-colour fallback here. pref_bc02 and
	    	// pref_c02 default to the lbl_bc02 and lbl_c02 resources only when the key is missing,
	    	// not when a stored value fails to parse.
	    	prefs	= PreferenceManager.getDefaultSharedPreferences(this);
	    	try {
	    		// Switching on the Integer unboxes it, so a null bPos throws NullPointerException.
	    		// The catch below logs it, and no button changes. Values outside 0 to 4 match no
	    		// case and also leave every button as it was.
	    		switch (bPos) {
	    		// The highlighted button gets a pref_bc02 background with pref_c02 text, and the
	    		// other four get the reverse pairing. Each background is cast to GradientDrawable,
	    		// so a button with any other background type throws ClassCastException. Buttons
	    		// coloured before the failure keep their new colours and the rest keep their old
	    		// ones.
	    		case 0: //1st position background
					((android.graphics.drawable.GradientDrawable)b1.getBackground()).setColor(
							Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02",getResources().getString(R.string.lbl_bc02))));
					b1.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_c02",getResources().getString(R.string.lbl_c02))));
					((android.graphics.drawable.GradientDrawable)b2.getBackground()).setColor(
							Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_c02",getResources().getString(R.string.lbl_c02))));
					b2.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02",getResources().getString(R.string.lbl_bc02))));
					((android.graphics.drawable.GradientDrawable)b3.getBackground()).setColor(
							Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_c02",getResources().getString(R.string.lbl_c02))));
					b3.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02",getResources().getString(R.string.lbl_bc02))));
					((android.graphics.drawable.GradientDrawable)b4.getBackground()).setColor(
							Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_c02",getResources().getString(R.string.lbl_c02))));
					b4.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02",getResources().getString(R.string.lbl_bc02))));
					((android.graphics.drawable.GradientDrawable)b5.getBackground()).setColor(
							Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_c02",getResources().getString(R.string.lbl_c02))));
					b5.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02",getResources().getString(R.string.lbl_bc02))));
	            	break;
	    		// Same pairing as the first case, with b2 highlighted. The buttons are painted in
	    		// a different order, which only matters for which ones change before an exception
	    		// stops the case.
	    		case 1: //2nd position background
					((android.graphics.drawable.GradientDrawable)b2.getBackground()).setColor(
							Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02",getResources().getString(R.string.lbl_bc02))));
					b2.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_c02",getResources().getString(R.string.lbl_c02))));
					((android.graphics.drawable.GradientDrawable)b1.getBackground()).setColor(
							Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_c02",getResources().getString(R.string.lbl_c02))));
					b1.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02",getResources().getString(R.string.lbl_bc02))));
					((android.graphics.drawable.GradientDrawable)b3.getBackground()).setColor(
							Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_c02",getResources().getString(R.string.lbl_c02))));
					b3.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02",getResources().getString(R.string.lbl_bc02))));
					((android.graphics.drawable.GradientDrawable)b4.getBackground()).setColor(
							Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_c02",getResources().getString(R.string.lbl_c02))));
					b4.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02",getResources().getString(R.string.lbl_bc02))));
					((android.graphics.drawable.GradientDrawable)b5.getBackground()).setColor(
							Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_c02",getResources().getString(R.string.lbl_c02))));
					b5.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02",getResources().getString(R.string.lbl_bc02))));
	            	break;
	    		case 2: //3rd position background
					((android.graphics.drawable.GradientDrawable)b3.getBackground()).setColor(
							Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02",getResources().getString(R.string.lbl_bc02))));
					b3.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_c02",getResources().getString(R.string.lbl_c02))));
					((android.graphics.drawable.GradientDrawable)b1.getBackground()).setColor(
							Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_c02",getResources().getString(R.string.lbl_c02))));
					b1.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02",getResources().getString(R.string.lbl_bc02))));
					((android.graphics.drawable.GradientDrawable)b2.getBackground()).setColor(
							Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_c02",getResources().getString(R.string.lbl_c02))));
					b2.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02",getResources().getString(R.string.lbl_bc02))));
					((android.graphics.drawable.GradientDrawable)b4.getBackground()).setColor(
							Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_c02",getResources().getString(R.string.lbl_c02))));
					b4.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02",getResources().getString(R.string.lbl_bc02))));
					((android.graphics.drawable.GradientDrawable)b5.getBackground()).setColor(
							Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_c02",getResources().getString(R.string.lbl_c02))));
					b5.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02",getResources().getString(R.string.lbl_bc02))));
	            	break;
	    		case 3: //4th position background
					((android.graphics.drawable.GradientDrawable)b4.getBackground()).setColor(
							Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02",getResources().getString(R.string.lbl_bc02))));
					b4.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_c02",getResources().getString(R.string.lbl_c02))));
					((android.graphics.drawable.GradientDrawable)b1.getBackground()).setColor(
							Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_c02",getResources().getString(R.string.lbl_c02))));
					b1.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02",getResources().getString(R.string.lbl_bc02))));
					((android.graphics.drawable.GradientDrawable)b2.getBackground()).setColor(
							Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_c02",getResources().getString(R.string.lbl_c02))));
					b2.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02",getResources().getString(R.string.lbl_bc02))));
					((android.graphics.drawable.GradientDrawable)b3.getBackground()).setColor(
							Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_c02",getResources().getString(R.string.lbl_c02))));
					b3.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02",getResources().getString(R.string.lbl_bc02))));
					((android.graphics.drawable.GradientDrawable)b5.getBackground()).setColor(
							Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_c02",getResources().getString(R.string.lbl_c02))));
					b5.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02",getResources().getString(R.string.lbl_bc02))));
	            	break;
	    		case 4: //5th position background
					((android.graphics.drawable.GradientDrawable)b5.getBackground()).setColor(
							Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02",getResources().getString(R.string.lbl_bc02))));
					b5.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_c02",getResources().getString(R.string.lbl_c02))));
					((android.graphics.drawable.GradientDrawable)b1.getBackground()).setColor(
							Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_c02",getResources().getString(R.string.lbl_c02))));
					b1.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02",getResources().getString(R.string.lbl_bc02))));
					((android.graphics.drawable.GradientDrawable)b2.getBackground()).setColor(
							Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_c02",getResources().getString(R.string.lbl_c02))));
					b2.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02",getResources().getString(R.string.lbl_bc02))));
					((android.graphics.drawable.GradientDrawable)b3.getBackground()).setColor(
							Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_c02",getResources().getString(R.string.lbl_c02))));
					b3.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02",getResources().getString(R.string.lbl_bc02))));
					((android.graphics.drawable.GradientDrawable)b4.getBackground()).setColor(
							Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_c02",getResources().getString(R.string.lbl_c02))));
					b4.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02",getResources().getString(R.string.lbl_bc02))));
	            	break;
	                
	    		}
	    	} catch (Exception e) {
	    		// Errors are only logged to the stack trace. The caller gets no sign that some
	    		// buttons kept their previous colours.
	    		e.printStackTrace();
	    	}
		}
	
		
		/**
		 * Downloads the specified image and caches it  
		 * @param imageUrl	(String) URL of the image
		 * @param prefName	(String) Preference name in which to store the filename to be cached
		 * @param bkpWord	(String) Backup text to be used in case image download fails
		 */
	    public void cacheImageOrFallback(String imageUrl, String prefName, String bkpWord) {
	    	Boolean cached 	= false;
	    	String finalname = "";
	    	prefs	= PreferenceManager.getDefaultSharedPreferences(this);
	    	// The cache name is the text after the last slash. A URL ending in /img/logo.png gives
	    	// logo.png, a query string stays part of the name, and a URL with no slash is used
	    	// whole. Two URLs with the same last part share one cached file.
	    	finalname=imageUrl.substring(imageUrl.lastIndexOf('/')+1);
	    	String[] allfiles = fileList();
	    	Drawable dr			= null;
	    	SharedPreferences.Editor editor = prefs.edit();
	    	// Linear scan of the app's internal files. Once a match is found, the flag stays true
	    	// for the rest of the loop.
	    	for (String string : allfiles) {
	    		if (!cached)
	    			cached = string.equals(finalname);
	    	}
	    	// Only a name that is not yet in storage triggers a download. The download runs
	    	// synchronously on the calling thread through URL.getContent, so the method has to be
	    	// called off the UI thread. If it is not, the network call throws, the catch stores
	    	// bkpWord, and nothing is downloaded.
	    	if (!cached) {
	    		try {
	    			new BitmapDownloader(this);
	    			URL url = new URL(imageUrl);
	    			InputStream is = (InputStream) url.getContent();
	    			// Drawable.createFromStream returns null when the bytes cannot be decoded.
	    			// That case is handled right below by storing bkpWord.
	    			dr = Drawable.createFromStream(is, "imagename");
	    			is.close();
	    			if (dr == null) {
			    		editor.putString(prefName, bkpWord);
			    	} else {
			    		// The cast assumes a plain bitmap image. Any other drawable type throws
			    		// ClassCastException, which the catch turns into bkpWord.
			    		Bitmap  bigBitmap		=	((BitmapDrawable)dr).getBitmap();
				    	FileOutputStream fos 	= openFileOutput(imageUrl.substring(imageUrl.lastIndexOf('/')+1), Context.MODE_PRIVATE);
				        // PNG is lossless, so the quality value 90 has no effect. The file is
				        // written under the same name the cache check looks for, so the next call
				        // with this URL skips the download.
				        bigBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
				        fos.close();
			    		editor.putString(prefName, imageUrl.substring(imageUrl.lastIndexOf('/')+1));
			    	}
	    		} catch (Exception e) {
	    			editor.putString(prefName, bkpWord);
	    		}
	    	} else {
	    		// A name that is already cached is reused without contacting the server, so a
	    		// changed remote image is never fetched again until the file is deleted.
	    		editor.putString(prefName, imageUrl.substring(imageUrl.lastIndexOf('/')+1));
	    	}
	    	// commit writes synchronously and returns success as a boolean, which is ignored.
	    	// After this call prefName holds either a file name in internal storage or bkpWord.
	    	// Readers such as setUpSlideMenu try openFileInput on the value and fall back to a
	    	// bundled resource when that fails.
	    	editor.commit();
	    }
	    
	    /**
		 * Downloads the specified image and caches it  
	     * @param imageUrl	(String) URL of the image to be cached
	     * @param prefName	(String) Preference name in which to store the filename to be cached
	     * @param bkpWord	(String) Default valid string to be used as backup in case of image is unavailable
	     * @param imageName	(String) Name of the image
	     */
	    public void cacheImageWithName(String imageUrl, String prefName, String bkpWord, String imageName) {
	    	Boolean cached 	= false;
	    	String finalname = "";
	    	prefs	= PreferenceManager.getDefaultSharedPreferences(this);
	    	// The stored name comes from imageName rather than the URL. Once a file with that name
	    	// exists, a different imageUrl under the same name is not downloaded, and the
	    	// preference keeps pointing at the old file.
	    	finalname=imageName;
	    	String[] allfiles = fileList();
	    	Drawable dr			= null;
	    	SharedPreferences.Editor editor = prefs.edit();
	    	for (String string : allfiles) {
	    		if (!cached)
	    			cached = string.equals(finalname);
	    	}
	    	if (!cached) {
	    		try {
	    			new NamedBitmapDownloader(this);
	    			URL url = new URL(imageUrl);
	    			InputStream is = (InputStream) url.getContent();
	    			// imageName is passed as the source name for the decoded drawable. The file is
	    			// saved and recorded under that same name, which is what buildDigitBitmap and
	    			// setUpSlideMenu later open.
	    			dr = Drawable.createFromStream(is, imageName);
	    			is.close();
	    			if (dr == null) {
			    		editor.putString(prefName, bkpWord);
			    	} else {
			    		Bitmap  bigBitmap		=	((BitmapDrawable)dr).getBitmap();
				    	FileOutputStream fos 	= openFileOutput(imageName, Context.MODE_PRIVATE);
				        bigBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
				        fos.close();
			    		editor.putString(prefName, imageName);
			    	}
	    		} catch (Exception e) {
	    			editor.putString(prefName, bkpWord);
	    		}
	    	} else {
	    		editor.putString(prefName, imageName);
	    	}
	    	editor.commit();
	    }
	

	    /**
	     * Saves to internal storage a list of menu items to be loaded when needed
	     * @param filename (String) Name of the file to be created in internal storage
	     * @param mItems (ArrayList&lt;MenuItem&gt;) Collection of menu items to save
	     */
	    protected void saveMenuItems (String filename, ArrayList<MenuItem> mItems) {
	    	try {
	    		// The old file is removed first. Opening with MODE_PRIVATE would also truncate it,
	    		// so an empty list leaves behind an empty file.
	    		deleteFile(filename);
	    	} catch (Exception e) {}
	
	  	  	try {
				FileOutputStream fos;
				String tempString = "";
		    	fos = openFileOutput(filename, Context.MODE_PRIVATE);
	        	  try {
	        		  // One line per item, built by toFileLine plus a newline and encoded with the
	        		  // platform default charset. loadMenuItems reads the file back through
	        		  // readFileText, which drops newlines, and then splits on ";_;" and ";-;".
	        		  // Records only come back apart if toFileLine writes those separators.
	        		  for (int i = 0 ; i < mItems.size() ; i++) {
		      				tempString 	= mItems.get(i).toFileLine() + "\n";
		      				fos.write(tempString.getBytes());
	        		  }
		  			} catch (IOException e) {}
		    	  	try {
		  				fos.close();
		  			} catch (IOException e) {}
		} catch (Exception e) {}
	    }

	    /**
	     * Loads from internal storage a list of menu items previously saved
	     * @param fname (String) Name of the file to be reloaded into a List&lt;MenuItem&gt;
	     * @return (List&lt;MenuItem&gt;) the items read until the first error
	     */
	    protected List<MenuItem> loadMenuItems (String fname) {
	    	List<MenuItem> menuItems = new LinkedList<MenuItem>();
	        try {
	        	// readFileText returns "" when the file is missing or unreadable, which gives an
	        	// empty list below.
	        	String ret = readFileText(fname);
				// The limit of -1 keeps trailing empty strings, so a text ending in ";_;" produces
				// one final empty record. That record has no field 6, the lookups throw, and the
				// outer catch ends loading after the real items.
				String [] s = ret.split(";_;", -1);
				Bitmap ico = null;
				Boolean useLocalIcon = false;
				if (ret.length()>0)	 {
					for(int i=0;i<s.length;i++) {
		    			String [] ss = s[i].split(";-;", -1);
		    			if (ss.length > 0) {
		    				String localFile = "";
		    				try {
		    					// Field 6 names an icon file in internal storage. If it opens and
		    					// decodes, its name becomes the item's icon. If decoding returns
		    					// null, the action in field 2 chooses a bundled icon name instead.
		    					InputStream icoStream = openFileInput (ss[6]);
		    					ico = BitmapFactory.decodeStream(icoStream);
		    					icoStream.close();
		    					localFile = ico == null ? "" : ss[6];
		    					useLocalIcon = localFile.equals("");
		    					if (localFile.equals("")) {
		    						// Actions are upper-cased before matching, so "home" and
		    						// "Home" both pick ic_menu_home. An unknown action leaves the
		    						// icon name empty.
		    						if (ss[2].toUpperCase().equals("HOME")) {
		    							localFile = "ic_menu_home";
		    							useLocalIcon = false;
		    						} else if (ss[2].toUpperCase().equals("CARD")) {
		    							localFile = "ic_menu_card";
		    							useLocalIcon = false;
		    						} else if (ss[2].toUpperCase().equals("GAME")) {
		    							localFile = "ic_menu_game";
		    							useLocalIcon = false;
		    						} else if (ss[2].toUpperCase().equals("PDVLIST")) {
		    							localFile = "ic_menu_pdvlist";
		    							useLocalIcon = false;
		    						} else if (ss[2].toUpperCase().equals("PDV")) {
		    							localFile = "ic_menu_pdv";
		    							useLocalIcon = false;
		    						} else if (ss[2].toUpperCase().equals("PDVLISTPERS")) {
		    							localFile = "ic_menu_pdvlistpers";
		    							useLocalIcon = false;
		    						} else if (ss[2].toUpperCase().equals("PDVPERS")) {
		    							localFile = "ic_menu_pdvpers";
		    							useLocalIcon = false;
		    						} else if (ss[2].toUpperCase().equals("MAP")) {
		    							localFile = "ic_menu_map";
		    							useLocalIcon = false;
		    						} else if (ss[2].toUpperCase().equals("MAPPERS")) {
		    							localFile = "ic_menu_mappers";
		    							useLocalIcon = false;
		    						} else if (ss[2].toUpperCase().equals("MOVLIST")) {
		    							localFile = "ic_menu_movlist";
		    							useLocalIcon = false;
		    						} else if (ss[2].toUpperCase().equals("CONTACTS")) {
		    							localFile = "ic_menu_contatti";
		    							useLocalIcon = false;
		    						} else if (ss[2].toUpperCase().equals("PROFILE")) {
		    							localFile = "ic_menu_profilo";
		    							useLocalIcon = false;
		    						} else if (ss[2].toUpperCase().equals("INVITEFRIEND")) {
		    							localFile = "ic_menu_invitaamico";
		    							useLocalIcon = false;
		    						} else if (ss[2].toUpperCase().equals("SETTINGS")) {
		    							localFile = "ic_menu_impostazioni";
		    							useLocalIcon = false;
		    						} else if (ss[2].toUpperCase().equals("CREDITS")) {
		    							localFile = "ic_menu_info";
		    							useLocalIcon = false;
		    						} else if (ss[2].toUpperCase().equals("CATALOG")) {
		    							localFile = "ic_menu_catalog";
		    							useLocalIcon = false;
		    						} else if (ss[2].toUpperCase().equals("COUPONLIST")) {
		    							localFile = "ic_menu_couponlist";
		    							useLocalIcon = false;
		    						} else if (ss[2].toUpperCase().equals("REFERENZELIST")) {
		    							localFile = "ic_menu_referenzelist";
		    							useLocalIcon = false;
		    						} else if (ss[2].toUpperCase().equals("NEWSLIST")) {
		    							localFile = "ic_menu_newslist";
		    							useLocalIcon = false;
		    						} else if (ss[2].toUpperCase().equals("PREMIOLIST")) {
		    							localFile = "ic_menu_premiolist";
		    							useLocalIcon = false;
		    						} else if (ss[2].toUpperCase().equals("CONVERTIUP")) {
		    							localFile = "ic_menu_convertiup";
		    							useLocalIcon = false;
		    						} else if (ss[2].toUpperCase().equals("TRASFERISCISALDO")) {
		    							localFile = "ic_menu_trasferiscisaldo";
		    							useLocalIcon = false;
		    						} else if (ss[2].toUpperCase().equals("CARDPREFLIST")) {
		    							localFile = "ic_menu_preferiti";
		    							useLocalIcon = false;
		    						} else {
		    							localFile = "";
		    							useLocalIcon = true;
		    						}
		    					}
		    				} catch (Exception e) {
								// Reached when the icon file cannot be opened, or when the record
								// has fewer than seven fields. Here ss[2] is read again: for a
								// record with fewer than three fields this throws out of the
								// catch, and the outer catch ends loading.
								if (ss[2].toUpperCase().equals("HOME")) {
									localFile = "ic_menu_home";
									useLocalIcon = false;
								} else if (ss[2].toUpperCase().equals("CARD")) {
									localFile = "ic_menu_card";
									useLocalIcon = false;
								} else if (ss[2].toUpperCase().equals("GAME")) {
									localFile = "ic_menu_game";
									useLocalIcon = false;
								} else if (ss[2].toUpperCase().equals("PDVLIST")) {
									localFile = "ic_menu_pdvlist";
									useLocalIcon = false;
								} else if (ss[2].toUpperCase().equals("PDV")) {
									localFile = "ic_menu_pdv";
									useLocalIcon = false;
								} else if (ss[2].toUpperCase().equals("PDVLISTPERS")) {
									localFile = "ic_menu_pdvlistpers";
									useLocalIcon = false;
								} else if (ss[2].toUpperCase().equals("PDVPERS")) {
									localFile = "ic_menu_pdvpers";
									useLocalIcon = false;
								} else if (ss[2].toUpperCase().equals("MAP")) {
									localFile = "ic_menu_map";
									useLocalIcon = false;
								} else if (ss[2].toUpperCase().equals("MAPPERS")) {
									localFile = "ic_menu_mappers";
									useLocalIcon = false;
								} else if (ss[2].toUpperCase().equals("MOVLIST")) {
									localFile = "ic_menu_movlist";
									useLocalIcon = false;
								} else if (ss[2].toUpperCase().equals("CONTACTS")) {
									localFile = "ic_menu_contatti";
									useLocalIcon = false;
								} else if (ss[2].toUpperCase().equals("PROFILE")) {
									localFile = "ic_menu_profilo";
									useLocalIcon = false;
								} else if (ss[2].toUpperCase().equals("INVITEFRIEND")) {
									localFile = "ic_menu_invitaamico";
									useLocalIcon = false;
								} else if (ss[2].toUpperCase().equals("SETTINGS")) {
									localFile = "ic_menu_impostazioni";
									useLocalIcon = false;
								} else if (ss[2].toUpperCase().equals("CREDITS")) {
									localFile = "ic_menu_info";
									useLocalIcon = false;
								} else if (ss[2].toUpperCase().equals("CATALOG")) {
									localFile = "ic_menu_catalog";
									useLocalIcon = false;
								} else if (ss[2].toUpperCase().equals("COUPONLIST")) {
									localFile = "ic_menu_couponlist";
									useLocalIcon = false;
								} else if (ss[2].toUpperCase().equals("REFERENZELIST")) {
									localFile = "ic_menu_referenzelist";
									useLocalIcon = false;
								} else if (ss[2].toUpperCase().equals("NEWSLIST")) {
									localFile = "ic_menu_newslist";
									useLocalIcon = false;
								} else if (ss[2].toUpperCase().equals("PREMIOLIST")) {
									localFile = "ic_menu_premiolist";
									useLocalIcon = false;
								} else if (ss[2].toUpperCase().equals("CONVERTIUP")) {
									localFile = "ic_menu_convertiup";
									useLocalIcon = false;
								} else if (ss[2].toUpperCase().equals("TRASFERISCISALDO")) {
									localFile = "ic_menu_trasferiscisaldo";
									useLocalIcon = false;
								} else if (ss[2].toUpperCase().equals("CARDPREFLIST")) {
									localFile = "ic_menu_preferiti";
									useLocalIcon = false;
								} else {
									localFile = "";
									useLocalIcon = true;
								}
							}
		    				
			    			// Each record needs at least 15 fields. A shorter record throws
			    			// ArrayIndexOutOfBoundsException, and the outer catch returns the
			    			// items built so far, as the doc states. Field 6 is replaced by the
			    			// resolved icon name.
			    			menuItems.add(new MenuItem(ss[0], ss[1], ss[2],
			    					ss[3], ss[4], ss[5],
			    					localFile, ss[7], ss[8],ss[9],
			    					ss[10],ss[11],ss[12],ss[13],ss[14]));
		    			}
		    		}
		    	}
	        } catch (Exception e) {
	        }
	    	// Always returns a list, never null. It is empty when the file is missing, empty, or
	    	// fails on its first record.
	    	return menuItems;
	    }    

	/**
	 * Fills the slide menu with the saved menu items
	 * items whose icon or data fail are skipped
	 * @param menu {@link SlideMenu} instance
	 * @param headerColor String - colour of the header on the upper part of the menu
	 * @param logo Bitmap - logo shown in the header
	 */
	public void buildSlideMenu(SlideMenu menu, String headerColor, Bitmap logo) {
		List<MenuItem> menuItems;
		// A failure in this setup block returns before any item is added. The header may already
		// be set by then.
		try {
			menu.setHeader(headerColor, logo);
			
			menu.getItems();
			// Reads the fixed file "menu_data". Screens must have saved it with saveMenuItems
			// under that name for any entries to appear.
			menuItems = loadMenuItems("menu_data");
			
			prefs	= PreferenceManager.getDefaultSharedPreferences(this);
			
			// Refreshed right before the filter below, so the menu reflects the network state at
			// build time, not whenever the activity was created.
			updateNetworkState();
		} catch (Exception e) {
			return;
		}
		
		try {
			SlideMenuItem slideItem;
			for (int i = 0; i < menuItems.size(); i++) {
				// When connected, every item is shown. When offline, only items whose offline flag
				// is exactly "S" are shown, case-sensitive, so "s" is hidden.
				if ((connected) || (!connected && menuItems.get(i).getOfflineFlag().equals("S"))) { //visualizza sempre se connesso, altrimenti solo se l'icona è rispettata offline
					slideItem = new SlideMenuItem();
					Drawable dImg = null;
					try {
						// Opens the icon name stored in the item from internal storage. A name
						// that is not there throws, and the catch picks a bundled icon by action.
						InputStream inputStream = openFileInput ( menuItems.get(i).getIconFile());
		        	    Bitmap bitmap = BitmapFactory.decodeStream (inputStream);
		        	    inputStream.close();
		        	    dImg = new BitmapDrawable(getResources(), bitmap);
		        	    if (dImg == null) {
							if (menuItems.get(i).getAction().toUpperCase().equals("HOME")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_home);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("CARD")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_card);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("GAME")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_game);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("PDVLIST")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_pdvlist);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("PDV")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_pdv);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("PDVLISTPERS")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_pdvlistpers);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("PDVPERS")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_pdvpers);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("MAP")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_map);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("MAPPERS")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_mappers);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("MOVLIST")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_movlist);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("CONTACTS")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_contatti);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("PROFILE")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_profilo);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("INVITEFRIEND")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_invitaamico);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("SETTINGS")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_impostazioni);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("CREDITS")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_info);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("CATALOG")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_catalog);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("COUPONLIST")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_couponlist);	
							} else if (menuItems.get(i).getAction().toUpperCase().equals("REFERENZELIST")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_referenzelist);	
							} else if (menuItems.get(i).getAction().toUpperCase().equals("NEWSLIST")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_newslist);	
							} else if (menuItems.get(i).getAction().toUpperCase().equals("PREMIOLIST")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_premiolist);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("CONVERTIUP")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_convertiup);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("TRASFERISCISALDO")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_trasferiscisaldo);	
							} else if (menuItems.get(i).getAction().toUpperCase().equals("CARDPREFLIST")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_preferiti);
							}
		        	    }
					} catch (Exception e) {
						// Same action-to-icon mapping as loadMenuItems, compared in upper case. An
						// action that matches nothing leaves dImg null, and the item is still
						// added with no icon.
						try {
							if (menuItems.get(i).getAction().toUpperCase().equals("HOME")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_home);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("CARD")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_card);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("GAME")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_game);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("PDVLIST")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_pdvlist);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("PDV")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_pdv);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("PDVLISTPERS")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_pdvlistpers);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("PDVPERS")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_pdvpers);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("MAP")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_map);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("MAPPERS")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_mappers);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("MOVLIST")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_movlist);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("CONTACTS")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_contatti);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("PROFILE")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_profilo);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("INVITEFRIEND")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_invitaamico);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("SETTINGS")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_impostazioni);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("CREDITS")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_info);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("CATALOG")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_catalog);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("COUPONLIST")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_couponlist);		
							} else if (menuItems.get(i).getAction().toUpperCase().equals("REFERENZELIST")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_referenzelist);	
							} else if (menuItems.get(i).getAction().toUpperCase().equals("NEWSLIST")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_newslist);
							} else if (menuItems.get(i).getAction().toUpperCase().equals("PREMIOLIST")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_premiolist);	
							} else if (menuItems.get(i).getAction().toUpperCase().equals("CONVERTIUP")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_convertiup);		
							} else if (menuItems.get(i).getAction().toUpperCase().equals("TRASFERISCISALDO")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_trasferiscisaldo);	
							} else if (menuItems.get(i).getAction().toUpperCase().equals("CARDPREFLIST")) {
								dImg = getResources().getDrawable(R.drawable.ic_menu_preferiti);
							}
						} catch (Exception e1) {
							// If choosing a fallback icon itself fails, for example because
							// getAction returns null, the item is skipped entirely.
							continue;
						}
					}
					   		    
					try {
		        	    // position is the index in the loaded list, not among the items shown.
		        	    // When offline, showing only items 0 and 2 gives positions 0 and 2, with
		        	    // no 1.
		        	    slideItem.position 				= i;
						slideItem.icon					= dImg;
		        	    // Menu colours are joined as prefix plus preference value, with resource
		        	    // defaults. They are not parsed here, so a bad stored value only shows up
		        	    // when SlideMenu uses it.
		        	    slideItem.backgroundColor		= getString(R.string.lbl_prefcolor) + prefs.getString("pref_c03", getResources().getString(R.string.lbl_c03));
		        	    slideItem.selectedBackgroundColor	= getString(R.string.lbl_prefcolor) + prefs.getString("pref_cc03",getResources().getString(R.string.lbl_cc03));
		        	    slideItem.textColor				= getString(R.string.lbl_prefcolor) + prefs.getString("pref_fc03",getResources().getString(R.string.lbl_fc03));
		        	    slideItem.selectedTextColor		= getString(R.string.lbl_prefcolor) + prefs.getString("pref_cfc03",getResources().getString(R.string.lbl_cfc03));
		        	    slideItem.label					= menuItems.get(i).getTitle();
			        	slideItem.action				= menuItems.get(i).getAction();
			        	slideItem.sectionCode			= menuItems.get(i).getSectionCode();
			        	slideItem.sectionTitle			= menuItems.get(i).getSectionTitle();
			        	slideItem.title					= menuItems.get(i).getTitle();
			        	slideItem.param01				= menuItems.get(i).getParam01();
			        	slideItem.title2				= menuItems.get(i).getTitle2();
		        	    slideItem.param02				= menuItems.get(i).getParam02();
			        	slideItem.param03				= menuItems.get(i).getParam03();
			        	slideItem.param04				= menuItems.get(i).getParam04();
			        	slideItem.param05				= menuItems.get(i).getParam05();
			        	slideItem.param06				= menuItems.get(i).getParam06();
			        	slideItem.headerFlag			= menuItems.get(i).getHeaderFlag();
						// Any exception while filling an item drops just that item, and the loop
						// carries on with the next one.
						menu.addItem(slideItem);
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Opens the activity bound to the given screen code, closing the current one
	 * @param intentIntAction		(int) not used
	 * @param screenCode				(String) Code of the screen to open
	 * @param linkTo				(String) not used
	 * @param linkApp				(String) not used
	 * @param linkWnd				(String) not used
	 * @param tabTitle				(String) Title to be applied to selected window
	 * @param param01				(String) Parameter
	 * @param param02				(String) Parameter
	 * @param param03				(String) Parameter
	 * @param param04				(String) Parameter
	 * @param param05				(String) Parameter
	 * @param param06				(String) Parameter
	 * @param actSrc				(String) Code of the actual window; nothing happens if equal to screenCode
	 */	
	@Override
	public void openScreen (int intentIntAction, String screenCode, String linkTo, String linkApp, String linkWnd, String tabTitle, String param01, String param02, String param03, String param04, String param05, String param06, String actSrc) {
	    // An explicit class name is set below for each known code. The ACTION_VIEW action plays no
	    // part in choosing the target once a class is set.
	    Intent i = new Intent(Intent.ACTION_VIEW);
    	// If the target code equals the current one, nothing happens, not even the title extra. A
    	// null screenCode throws NullPointerException.
    	if (!screenCode.equals(actSrc)) {
		   	// Every target class name is the application's package name plus a fixed suffix, so
		   	// the activities must sit at the root of that package. Codes are compared
		   	// case-sensitively here, unlike the upper-cased matching used when building the menu.
		   	if (screenCode.equals("HOME")) {
		   		i.setClassName(
		   				this.getApplicationContext().getPackageName(), 
		   				this.getApplicationContext().getPackageName() + ".HomeActivity");
				i.putExtra("PARAM01", param01);
				i.putExtra("PARAM02", param02);
				i.putExtra("PARAM03", param03);
				i.putExtra("PARAM04", param04);
				i.putExtra("PARAM05", param05);
				i.putExtra("PARAM06", param06);
		   	} else if (screenCode.equals("CARD")) {
		   		i.setClassName(
		   				this.getApplicationContext().getPackageName(), 
		   				this.getApplicationContext().getPackageName() + ".CardDetailActivity");
		   		i.putExtra("PARAM04", param04);
		   	} else if (screenCode.equals("GAME")) {
		   		i.setClassName(
		   				this.getApplicationContext().getPackageName(), 
		   				this.getApplicationContext().getPackageName() + ".GameActivity");
		   		i.putExtra("PARAM01", param01);
				i.putExtra("PARAM02", param02);
				i.putExtra("PARAM03", param03);
				i.putExtra("PARAM04", param04);
				i.putExtra("PARAM05", param05);
				i.putExtra("PARAM06", param06);
		   	} else if (screenCode.equals("PDVLIST")) {
		   		i.setClassName(
		   				this.getApplicationContext().getPackageName(), 
		   				this.getApplicationContext().getPackageName() + ".PdvActivity");
		   		i.putExtra("PARAM01", param01);
				i.putExtra("PARAM02", param02);
				i.putExtra("PARAM03", param03);
				i.putExtra("PARAM04", param04);
				i.putExtra("PARAM05", param05);
				i.putExtra("PARAM06", param06);
		   	} else if (screenCode.equals("PDV")) {
		   		i.setClassName(
		   				this.getApplicationContext().getPackageName(), 
		   				this.getApplicationContext().getPackageName() + ".PdvDetailActivity");
		   		// The point-of-sale details come from pref_pdv_ preferences, not from the
		   		// parameters. This line sits outside the try, so prefs must already be set on this
		   		// instance, or a NullPointerException reaches the caller.
		   		i.putExtra("IDPDV", prefs.getString("pref_pdv_idpdv", ""));
		   		i.putExtra("RAGSOC", prefs.getString("pref_pdv_ragsoc", ""));
		   		i.putExtra("INDIRIZZO", prefs.getString("pref_pdv_indirizzo", ""));
		   		i.putExtra("INDIRIZZOPERCORSO", prefs.getString("pref_pdv_indirizzopercorso", ""));
		   		i.putExtra("CAP", prefs.getString("pref_pdv_cap", ""));
		   		i.putExtra("CITTA", prefs.getString("pref_pdv_citta", ""));
		   		i.putExtra("PROV", prefs.getString("pref_pdv_prov", ""));
		   		i.putExtra("NAZIONE", prefs.getString("pref_pdv_nazione", ""));
		   		i.putExtra("TEL", prefs.getString("pref_pdv_tel", ""));
		   		i.putExtra("FAX", prefs.getString("pref_pdv_fax", ""));
		   		i.putExtra("EMAIL", prefs.getString("pref_pdv_email", ""));
		   		i.putExtra("PIVA", prefs.getString("pref_pdv_piva", ""));
		   		i.putExtra("DESCRAGG", prefs.getString("pref_pdv_descragg", ""));
		   		i.putExtra("RIGATESTO03", prefs.getString("pref_pdv_rigatesto03", ""));
		   		i.putExtra("LAT", prefs.getString("pref_pdv_lat", ""));
		   		i.putExtra("LON", prefs.getString("pref_pdv_lon", ""));
		   		i.putExtra("URL", prefs.getString("pref_pdv_url", ""));
		   		i.putExtra("PREF", prefs.getString("pref_pdv_pref", ""));
		   		i.putExtra("GALLERIA", prefs.getString("pref_pdv_galleria", ""));
		   		i.putExtra("PC01", prefs.getString("pref_pdv_pc01", ""));
		   		i.putExtra("PREVACT", "N");
		   		i.putExtra("PARAM01", param01);
				i.putExtra("PARAM02", param02);
				i.putExtra("PARAM03", param03);
				i.putExtra("PARAM04", param04);
				i.putExtra("PARAM05", param05);
				i.putExtra("PARAM06", param06);
		   	} else if (screenCode.equals("PDVLISTPERS")) {
		   		i.setClassName(
		   				this.getApplicationContext().getPackageName(), 
		   				this.getApplicationContext().getPackageName() + ".PdiActivity");
		   		i.putExtra("PARAM01", param01);
				i.putExtra("PARAM02", param02);
				i.putExtra("PARAM03", param03);
				i.putExtra("PARAM04", param04);
				i.putExtra("PARAM05", param05);
		   	} else if (screenCode.equals("PDVPERS")) {
		   		i.setClassName(
		   				this.getApplicationContext().getPackageName(), 
		   				this.getApplicationContext().getPackageName() + ".PdvDetailPersActivity");
		   		// Same extras as the PDV branch, read from the pref_pdi_ keys, without RIGATESTO03
		   		// or any PARAM values.
		   		i.putExtra("IDPDV", prefs.getString("pref_pdi_idpdv", ""));
		   		i.putExtra("RAGSOC", prefs.getString("pref_pdi_ragsoc", ""));
		   		i.putExtra("INDIRIZZO", prefs.getString("pref_pdi_indirizzo", ""));
		   		i.putExtra("INDIRIZZOPERCORSO", prefs.getString("pref_pdi_indirizzopercorso", ""));
		   		i.putExtra("CAP", prefs.getString("pref_pdi_cap", ""));
		   		i.putExtra("CITTA", prefs.getString("pref_pdi_citta", ""));
		   		i.putExtra("PROV", prefs.getString("pref_pdi_prov", ""));
		   		i.putExtra("NAZIONE", prefs.getString("pref_pdi_nazione", ""));
		   		i.putExtra("TEL", prefs.getString("pref_pdi_tel", ""));
		   		i.putExtra("FAX", prefs.getString("pref_pdi_fax", ""));
		   		i.putExtra("EMAIL", prefs.getString("pref_pdi_email", ""));
		   		i.putExtra("PIVA", prefs.getString("pref_pdi_piva", ""));
		   		i.putExtra("DESCRAGG", prefs.getString("pref_pdi_descragg", ""));
		   		i.putExtra("LAT", prefs.getString("pref_pdi_lat", ""));
		   		i.putExtra("LON", prefs.getString("pref_pdi_lon", ""));
		   		i.putExtra("URL", prefs.getString("pref_pdi_url", ""));
		   		i.putExtra("PREF", prefs.getString("pref_pdi_pref", ""));
		   		i.putExtra("GALLERIA", prefs.getString("pref_pdi_galleria", ""));
		   		i.putExtra("PC01", prefs.getString("pref_pdi_pc01", ""));
		   		i.putExtra("PREVACT", "N");
		   	} else if (screenCode.equals("MAP")) {
		   		i.setClassName(
		   				this.getApplicationContext().getPackageName(), 
		   				this.getApplicationContext().getPackageName() + ".MappaActivity");
		   		i.putExtra("PARAM01", param01);
		   	} else if (screenCode.equals("MAPPERS")) {
		   		i.setClassName(
		   				this.getApplicationContext().getPackageName(), 
		   				this.getApplicationContext().getPackageName() + ".MappaPersActivity");
		   		i.putExtra("PARAM01", param01);
		   	} else if (screenCode.equals("MOVLIST")) {
		   		i.setClassName(
		   				this.getApplicationContext().getPackageName(), 
		   				this.getApplicationContext().getPackageName() + ".MovimentoActivity");
		   		i.putExtra("PARAM01", param01);
				i.putExtra("PARAM02", param02);
				i.putExtra("PARAM03", param03);
				i.putExtra("PARAM04", param04);
				i.putExtra("PARAM05", param05);
				i.putExtra("PARAM06", param06);
		   	} else if (screenCode.equals("CONTACTS")) {
		   		i.setClassName(
		   				this.getApplicationContext().getPackageName(), 
		   				this.getApplicationContext().getPackageName() + ".ContattiActivity");
		   	} else if (screenCode.equals("PROFILE")) {
		   		i.setClassName(
		   				this.getApplicationContext().getPackageName(), 
		   				this.getApplicationContext().getPackageName() + ".ProfileActivity");
		   	} else if (screenCode.equals("INVITEFRIEND")) {
		   		i.setClassName(
		   				this.getApplicationContext().getPackageName(), 
		   				this.getApplicationContext().getPackageName() + ".AmicoActivity");
		   		i.putExtra("PARAM01", param01);
				i.putExtra("PARAM02", param02);
				i.putExtra("PARAM03", param03);
				i.putExtra("PARAM04", param04);
		   	} else if (screenCode.equals("REFERENZELIST")) {
		   		i.setClassName(
		   				this.getApplicationContext().getPackageName(), 
		   				this.getApplicationContext().getPackageName() + ".ReferenzeActivity");
		   	} else if (screenCode.equals("SETTINGS")) {
		   		i.setClassName(
		   				this.getApplicationContext().getPackageName(), 
		   				this.getApplicationContext().getPackageName() + ".PreferenceActivity");
		   	} else if (screenCode.equals("CREDITS")) {
		   		i.setClassName(
		   				this.getApplicationContext().getPackageName(), 
		   				this.getApplicationContext().getPackageName() + ".InfoActivity");
		   	} else if (screenCode.equals("CATALOG")) {
		   		i.setClassName(
		   				this.getApplicationContext().getPackageName(), 
		   				this.getApplicationContext().getPackageName() + ".CatalogoActivity");
		   		i.putExtra("PARAM01", param01);
		   		i.putExtra("PARAM02", param02);
		   		i.putExtra("PARAM03", param03);
		   	} else if (screenCode.equals("PREMIOLIST")) {
		   		i.setClassName(
		   				this.getApplicationContext().getPackageName(), 
		   				this.getApplicationContext().getPackageName() + ".PremioActivity");
		   		i.putExtra("PARAM02", param02);
		   		i.putExtra("PARAM03", param03);
		   	} else if (screenCode.equals("COUPONLIST")) {
		   		i.setClassName(
		   				this.getApplicationContext().getPackageName(), 
		   				this.getApplicationContext().getPackageName() + ".CouponActivity");
		   		i.putExtra("PARAM02", param02);
		   		i.putExtra("PARAM03", param03);
		   	} else if (screenCode.equals("NEWSLIST")) {
		   		i.setClassName(
		   				this.getApplicationContext().getPackageName(), 
		   				this.getApplicationContext().getPackageName() + ".NewsActivity");
		   		i.putExtra("PARAM02", param02);
		   		i.putExtra("PARAM03", param03);
		   	} else if (screenCode.equals("CONVERTIUP")) {
		   		i.setClassName(
		   				this.getApplicationContext().getPackageName(), 
		   				this.getApplicationContext().getPackageName() + ".ConvertiUpActivity");
		   		i.putExtra("PARAM02", param02);
		   		i.putExtra("PARAM03", param03);
		   	} else if (screenCode.equals("TRASFERISCISALDO")) {
		   		i.setClassName(
		   				this.getApplicationContext().getPackageName(), 
		   				this.getApplicationContext().getPackageName() + ".TrasferisciSaldoActivity");
		   		i.putExtra("PARAM02", param02);
		   		i.putExtra("PARAM03", param03);
		   	} else if (screenCode.equals("CARDPREFLIST")) {
		   		i.setClassName(
		   				this.getApplicationContext().getPackageName(), 
		   				this.getApplicationContext().getPackageName() + ".CardPrefListActivity");
		   		i.putExtra("PARAM02", param02);
		   		i.putExtra("PARAM03", param03);
		   	}
	    	try {
	    		// TITOLO is added for every code, including ones that set no class.
	    		i.putExtra("TITOLO", tabTitle);
	    		// The current activity is finished before the next one starts. Calling
	    		// overridePendingTransition(0, 0) right after finish turns off the animation, so
	    		// the switch looks instant. Any exception here is swallowed.
	    		finish();
		    	overridePendingTransition(0, 0);
		    	startActivity(i);
	    	} catch (Exception e) {
	    	}
    	}
	}

	
	/**
	 * Needs the ACCESS_NETWORK_STATE permission. Without it, getActiveNetworkInfo throws
	 * SecurityException.
	 */
	protected void updateNetworkState() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		connected = false;
		// getActiveNetworkInfo returns null when there is no default network. A network that is
		// still connecting already counts as connected.
		if (null != netInfo && netInfo.isConnectedOrConnecting()) {
		    connected = true;
		}	
	}
	
	/**
	 * Joins every line with its terminator removed. A file holding "a;_;" and "b;_;" on two lines
	 * gives "a;_;b;_;". It uses the platform default charset and returns "" when the file is
	 * missing or reading fails.
	 */
	protected String readFileText (String fname) {
		String ret = "";
		try {
			InputStream inputStream = openFileInput ( fname );
			if ( inputStream != null ) {
				InputStreamReader inputStreamReader = new InputStreamReader ( inputStream );
				BufferedReader bufferedReader = new BufferedReader ( inputStreamReader );
				String receiveString = "";
				while ( ( receiveString = bufferedReader.readLine() ) != null ) {
					ret = ret + receiveString;
				}
				inputStream.close();
			}
		} catch (Exception e) {
		}
		return ret;
	}
	
	
	/**
	 * The factor is the physical horizontal density divided by 160. xdpi 320 turns 10 dp into 20
	 * px, and xdpi 240 turns 3 dp into 4.5, which rounds to 5. Because xdpi is a measured value,
	 * the result can differ from the scaled density Android uses for layout.
	 */
	public int dpToPx(int dp) {
		// DisplayMetrics contiene le metriche del display per il dispositivo
	    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
	    // Calcola il rapporto sulla base di una baseline di 160 dello xdpi
	    return Math.round(displayMetrics.xdpi / 160f * dp);
	}

	/**
	 * Saves the data of an OfflineData object
	 * @param offline OfflineData object
	 */
	protected void saveOfflineData (OfflineData offline) {
		// Only one object is kept, as one line ending in a newline. loadOfflineData gives each
		// line to loadFromString on a fresh object, which rebuilds it.
		try { deleteFile("offline_data"); } catch (Exception e) {}
	  	  try {
	    	FileOutputStream fos = openFileOutput("offline_data", Context.MODE_PRIVATE);
	    	String toWrite = offline.toSavedString() + "\n";
	    	try {
				fos.write(toWrite.getBytes());
			} catch (IOException e) {
			}
			try {
		    	  fos.close();
			} catch (IOException e) {}
		} catch (Exception e) {}
	}
	
	/**
	 * Loads the data in "offline_data" file
	 * Each line is passed to .loadFromString() method of the new OfflineData object instance
	 */
	protected OfflineData loadOfflineData() {
		// With no saved file, or on any read error, a freshly constructed OfflineData is returned
		// rather than null. If the file held several lines, each would be applied to the same
		// object in order.
		OfflineData offline = new OfflineData();
		
        try {
		InputStream inputStream = openFileInput ( "offline_data" );
        if ( inputStream != null ) {
            InputStreamReader inputStreamReader = new InputStreamReader ( inputStream );
            BufferedReader bufferedReader = new BufferedReader ( inputStreamReader );
            String receiveString = ""; 
            while ( ( receiveString = bufferedReader.readLine() ) != null ) {
            	offline.loadFromString(receiveString);
            }    
            inputStream.close();
        }
        } catch (Exception e) {
        }
    	return offline;
	}
	
	/**
	 * Alter behavior of back button to exit current activity (and the app, if called on the main menu screen)
	 */
	public void exitOnDoubleBack() {
	    // A second press within 2000 ms of the last recorded one runs the normal back behaviour.
	    // With a press at 10000 ms, a press at 11500 exits because 12000 > 11500, while a press at
	    // 12500 only shows the message again and resets the time.
	    if (lastBackPressTime + 2000 > System.currentTimeMillis())
	    	super.onBackPressed();
	    else {
	        // Only the warning path updates the timestamp. The exiting press does not reset it.
	        Toast.makeText(getBaseContext(), getResources().getString(R.string.msg_alert_exit), Toast.LENGTH_SHORT).show();
	        lastBackPressTime = System.currentTimeMillis();
	    }
	}
	
    /**
     * Controllo il checkdigit
     */
	public boolean isValidCode(String s) {
		// A valid code is 20 characters: a type digit, a two-character check pair, a 14-character
		// body, another two-character check pair and a final digit. Only type "1" can pass. The
		// three checks run in order, and each runs only if the one before passed.
		Boolean valid = true;
		if (s.length() == 20) { //Se la lunghezza è esatta passo al prossimo controllo
			String cd1  	= s.substring(0, 1);
			// The body sits after the first check pair, at offsets 3 to 16, so it is taken out of
			// the middle of the code.
			String app01 	= s.substring(3, 17);
			String cd2 	 	= s.substring(1, 3);
			String cd3 	 	= s.substring(17, 19);
			String cd4 	 	= s.substring(19);
			if (cd1.equals("1")) {
				// The first check hashes the type digit plus the body and compares it with the
				// pair at offsets 17 and 18.
				if (!checkHexDigitSum(cd1 + app01, cd3)) {
					valid = false;
				}
				if (valid) {
					// The second check covers the type, the body and the first pair, and compares
					// with the pair at offsets 1 and 2. Letters anywhere in these parts make
					// parseInt throw NumberFormatException, which is not caught here and reaches
					// the caller.
					if (!checkDigitSum(cd1 + app01 + cd3, cd2)) {
						valid = false;
					}
				}
				if (valid) {
					// The pieces are put back together in their original order, so this Luhn check
					// runs over the whole 20-character code.
					if (!isLuhnValid(cd1 + cd2 + app01 + cd3 + cd4)) {
						valid = false;
					}
				}
			} else {
				valid = false;
			}			
		} else {
			valid = false;
		}
		return valid;
	}
	
	/**
	 * Checks only that the code is non-empty, exactly 20 characters long and starts with "2". No
	 * check digits are verified. A null argument throws NullPointerException.
	 */
	public boolean isType2Code(String s) {
		Boolean valid = true;
		if (!s.equals("")) {
			if (s.length() != 20) {
				valid = false;
			} else {
				String cd1  	= s.substring(0, 1);
				if (!cd1.equals("2"))
					valid = false;
			}
		} else {
			valid = false;
		}
		return valid;
	}
	/**
	 * Same shape test as isType2Code, for codes starting with "3". No check digits are verified.
	 */
	public boolean isType3Code(String s) {
		Boolean valid = true;
		if (!s.equals("")) {
			if (s.length() != 20) {
				valid = false;
			} else {
				String cd1  	= s.substring(0, 1);
				if (!cd1.equals("3"))
					valid = false;
			}
		} else {
			valid = false;
		}
		return valid;
	}
	
	/**
	 * The hash is applied twice: the second pass hashes the 32-character hex text of the first.
	 * Each hex character adds 0 to 15, so the total lies between 0 and 480. Its last two decimal
	 * digits must equal s2; for example, a total of 237 must match "37".
	 */
	private boolean checkHexDigitSum(String s1, String s2) {
		Boolean blnRet = false;
		String hash = md5Hex(md5Hex(s1));
		Integer i = 0; Integer ii;
		for (char c : hash.toLowerCase().toCharArray()) {
			if (c == 'a')
				ii = 10;
			else if (c == 'b')
				ii = 11;
			else if (c == 'c')
				ii = 12;
			else if (c == 'd')
				ii = 13;
			else if (c == 'e')
				ii = 14;
			else if (c == 'f')
				ii = 15;
			else
				ii = Integer.parseInt(String.valueOf(c));
			i += ii;
		}
		String total = i.toString();
		// Comparing only the last two characters makes the check work modulo 100, which fits a
		// two-character pair.
		String lastTwo = total.substring(total.length()-2);
		if (lastTwo.equals(s2))
			blnRet = true;
		return blnRet;
	}
	
	/**
	 * Encodes the message with the platform default charset. It returns null only if the digest
	 * algorithm is unavailable, and checkHexDigitSum would then fail on that null.
	 */
	private String md5Hex (String message) {
		    String hash;
		    try {
		      MessageDigest md = MessageDigest.getInstance("MD5");
		      // lowercase hex, left-padded to 32 characters
		      for (hash = new BigInteger(1, md.digest(message.getBytes())).toString(16); hash.length() < 32; hash = "0" + hash) {}
		    } catch (NoSuchAlgorithmException e) {
		      hash = null;
		    }
		    return hash;
		  }
	    
	    /**
	     * Each digit adds its complement 9 − d. For 17 digits that are all 0, the total is 153, so
	     * the pair must be "53". Only the last two decimal digits of the total are compared with
	     * s2.
	     */
	    private boolean checkDigitSum(String s1, String s2) {
	    	Boolean blnRet = false;
	    	Integer i = 0; Integer ii;
	    	for (char c : s1.toLowerCase().toCharArray()) {
	    		ii = 9 - Integer.parseInt(String.valueOf(c));
	    		i += ii;
	    	}
	    	String total = i.toString();
	    	String lastTwo = total.substring(total.length()-2);
	    	if (lastTwo.equals(s2))
	    		blnRet = true;
	    	return blnRet;
	    }
	    
	    /**
	     * Algoritmo di controllo dei codici dei clienti
	     * @param digits Cifre del codice
	     * @return Ritorna vero se la stringa è valida (Luhn Formula)
	     */	
	    private boolean isLuhnValid(String digits){ 
	    	// Every character must be a decimal digit. Anything else makes parseInt throw
	    	// NumberFormatException, which is not caught.
	    	int[] digitValues = new int[digits.length()];
	    	int k = 0;
	        for (char c : digits.toLowerCase().toCharArray()) {
	        	digitValues[k] = Integer.parseInt(String.valueOf(c));
	        	k++;
	        }
	       int total = 0; 
	       
	       int len = digitValues.length;
	       // Counting from the rightmost digit, every second digit is doubled, and 9 is subtracted
	       // when the result is above 9. For "18", 8 stays 8 and 1 doubles to 2, giving 10, which
	       // is valid because 10 % 10 == 0.
	       for (int i = 0; i < len; i++) { 
	          int digit = digitValues[len-i-1]; 
	          if (i%2==1){ 
	             digit *= 2; 
	          } 
	          if(digit>9){ 
	             digit -=9; 
	          } 
	          total += digit; 
	       } 
	       return total%10 == 0; 
	    }
		public void hideKeyboard() {
			// When no view has focus, getCurrentFocus returns null. The exception that follows is
			// swallowed, so the call quietly does nothing.
			try {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
			} catch (Exception e) {}
			
		}

		/**
		 * Sets up a screen's slide menu as the card screen does: slide time from pref_tad03
		 * (Defaults.defaultSeconds when unusable), menu colours, the cached logo (logo_menu when
		 * there is none) and the saved menu entries
		 */
		public void setUpSlideMenu(SlideMenu menu) {
			// Needs to run after the layout holding the menu is inflated. It reads its own
			// preferences rather than the shared prefs field, so it does not set that field;
			// buildSlideMenu does that later.
			SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
			int duration;
			try {
				// The slide time is stored as decimal seconds: "0.35" gives 350 ms. A missing or
				// non-numeric value throws NumberFormatException and uses the default below.
				duration = (int) (Double.parseDouble(p.getString("pref_tad03", "")) * 1000);
			} catch (Exception e) {
				duration = it.nbf.common.Defaults.defaultSeconds * 1000;
			}
			// init runs before buildSlideMenu, which then sets the header and adds items. The two
			// colour arguments come from pref_cc03 and pref_cbc03 with resource defaults, each
			// with the colour prefix added in front.
			menu.init(this, R.menu.activity_menu, this, duration, getString(R.string.lbl_prefcolor) + p.getString("pref_cc03", getString(R.string.lbl_cc03)), getString(R.string.lbl_prefcolor) + p.getString("pref_cbc03", getString(R.string.lbl_cbc03)));
			Bitmap logo;
			try {
				// The logo is the file named by pref_menulogo, which a cache method may have
				// recorded. A name that cannot be opened falls back to the bundled logo_menu. A
				// file that opens but does not decode gives a null logo without any exception.
				logo = BitmapFactory.decodeStream(openFileInput(p.getString("pref_menulogo", "")));
			} catch (Exception e) {
				logo = BitmapFactory.decodeResource(getResources(), R.drawable.logo_menu);
			}
			buildSlideMenu(menu, getString(R.string.lbl_prefcolor) + p.getString("pref_c03", getString(R.string.lbl_c03)), logo);
		}

		/**
		 * Shows a message in an alert whose OK button runs the given listener
		 */
		public void showMessage(String message, android.content.DialogInterface.OnClickListener listener) {
			// Builds a one-button dialog. The button is set with the older setButton(CharSequence,
			// OnClickListener) form, which fills the positive slot. With a null listener the
			// button only closes the dialog.
			android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
			dialog.setMessage(message);
			dialog.setButton(getString(R.string.btn_ok), listener);
			dialog.show();
		}
}
