package it.nbf.slidemenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu that slides in from the left over the screen. It is hidden until shown; a tap on an entry
 * hides it and asks the listener to open that entry's screen. Section headers are not tappable.
 */
public class SlideMenu extends FrameLayout {

	private List<SlideMenuItem> items = new ArrayList<SlideMenuItem>();
	private SlideMenuListener listener;
	private int duration;
	private LinearLayout panel;
	private LinearLayout header;
	private LinearLayout itemsLayout;

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(View.GONE);
		View shade = new View(context);
		shade.setBackgroundColor(0x80000000);
		shade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		addView(shade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setClickable(true);
		header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		panel.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		ScrollView scroll = new ScrollView(context);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(itemsLayout);
		panel.addView(scroll, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(panel, new LayoutParams(getResources().getDisplayMetrics().widthPixels * 3 / 4, LayoutParams.MATCH_PARENT));
	}

	/**
	 * @param activity the screen holding the menu
	 * @param menuRes menu resource of the screen's own entries
	 * @param listener opens the chosen screen
	 * @param durationMs length of the slide
	 * @param colour colour of the entries' dividers
	 * @param bgColour background of the menu
	 */
	public void init(Activity activity, int menuRes, SlideMenuListener listener, int durationMs, String colour, String bgColour) {
		this.listener = listener;
		this.duration = durationMs;
		items.clear();
		itemsLayout.removeAllViews();
		applyColors(colour, bgColour);
	}

	/**
	 * The upper part of the menu: a background colour and a logo
	 */
	public void setHeader(String colour, Bitmap logo) {
		header.removeAllViews();
		header.setBackgroundColor(Color.parseColor(colour));
		ImageView logoView = new ImageView(getContext());
		logoView.setImageBitmap(logo);
		logoView.setAdjustViewBounds(true);
		logoView.setPadding(0, 16, 0, 16);
		header.addView(logoView);
	}

	public List<SlideMenuItem> getItems() {
		return items;
	}

	public void addItem(final SlideMenuItem item) {
		items.add(item);
		TextView row = new TextView(getContext());
		row.setPadding(24, 20, 24, 20);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setBackgroundColor(Color.parseColor(item.backgroundColor));
		row.setTextColor(Color.parseColor(item.textColor));
		if ("S".equals(item.headerFlag)) {
			// section header: its title, not tappable
			row.setText(item.sectionTitle);
			row.setTypeface(Typeface.DEFAULT_BOLD);
			row.setBackgroundColor(Color.parseColor(item.selectedBackgroundColor));
			row.setTextColor(Color.parseColor(item.selectedTextColor));
		} else {
			row.setText(item.label);
			row.setTextSize(18);
			if (item.icon != null) {
				item.icon.setBounds(0, 0, 64, 64);
				row.setCompoundDrawables(item.icon, null, null, null);
				row.setCompoundDrawablePadding(16);
			}
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hide();
					listener.openScreen(0, item.action, "", "", "", item.title, item.param01, item.param02,
							item.param03, item.param04, item.param05, item.param06, "");
				}
			});
		}
		itemsLayout.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Shows the menu in the given colours
	 */
	public void setColors(String colour, String bgColour) {
		applyColors(colour, bgColour);
		setVisibility(View.VISIBLE);
		bringToFront();
	}

	private void applyColors(String colour, String bgColour) {
		panel.setBackgroundColor(Color.parseColor(bgColour));
		itemsLayout.setDividerDrawable(new android.graphics.drawable.ColorDrawable(Color.parseColor(colour)));
		itemsLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
	}

	public void show(String colour, String bgColour) {
		setColors(colour, bgColour);
		TranslateAnimation slide = new TranslateAnimation(-panel.getLayoutParams().width, 0, 0, 0);
		slide.setDuration(duration);
		panel.startAnimation(slide);
	}

	public void toggle(String colour, String bgColour) {
		if (getVisibility() == View.VISIBLE)
			hide();
		else
			show(colour, bgColour);
	}

	private void hide() {
		setVisibility(View.GONE);
	}
}
