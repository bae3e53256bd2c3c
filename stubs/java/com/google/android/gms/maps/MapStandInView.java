// Stand-in for the maps renderer's map view (not served; the app calls the renderer by obfuscated
// names: f adapter, g click listener, model.e marker). It draws no map: it lists its markers as
// tappable rows (a tap shows that marker's info window, as a tap on a real marker does) and shows
// the window the adapter gives above them; a tap on the window goes to the click listener.
package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.e;

import java.util.ArrayList;
import java.util.List;

public class MapStandInView extends LinearLayout {
	private final List<e> markers = new ArrayList<e>();
	private final LinearLayout rows;
	private final FrameLayout window;
	private f adapter;
	private g clickListener;
	private e shown;

	public MapStandInView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The window is drawn like a picture: its own views get no touch, a tap is the window's.
		window = new FrameLayout(context) {
			@Override
			public boolean onInterceptTouchEvent(MotionEvent ev) {
				return true;
			}
		};
		window.setVisibility(GONE);
		window.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shown != null && clickListener != null) clickListener.a(shown);
			}
		});
		addView(window, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		rows = new LinearLayout(context);
		rows.setOrientation(VERTICAL);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(rows);
		addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public void setInfoWindowAdapter(f adapter) {
		this.adapter = adapter;
	}

	public void setOnInfoWindowClickListener(g listener) {
		clickListener = listener;
	}

	public e addMarker(String id, String title, String snippet, double lat, double lon) {
		final e marker = new e(this, id, title, snippet);
		markers.add(marker);
		TextView row = new TextView(getContext());
		row.setText(title + "\n" + snippet + "\n" + lat + ", " + lon);
		row.setPadding(24, 16, 24, 16);
		row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				marker.d();
			}
		});
		rows.addView(row);
		return marker;
	}

	public List<e> getMarkers() {
		return markers;
	}

	public e getShownMarker() {
		return shown;
	}

	public View getInfoWindow() {
		return window;
	}

	public void showInfoWindow(e marker) {
		if (adapter == null) return;
		hideInfoWindow(shown);
		View content = adapter.a(marker);
		if (content == null) content = adapter.b(marker);
		if (content == null) return;
		if (content.getParent() != null) ((ViewGroup) content.getParent()).removeView(content);
		window.addView(content);
		window.setVisibility(VISIBLE);
		shown = marker;
	}

	public void hideInfoWindow(e marker) {
		if (marker == null || marker != shown) return;
		window.removeAllViews();
		window.setVisibility(GONE);
		shown = null;
	}
}
