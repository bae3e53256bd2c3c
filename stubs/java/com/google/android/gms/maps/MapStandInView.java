// Stand-in for the maps renderer's map view (not served). It draws no map: it lists its markers as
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

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MapStandInView extends LinearLayout {
	private final List<Marker> markers = new ArrayList<Marker>();
	private final LinearLayout rows;
	private final FrameLayout window;
	private GoogleMap.InfoWindowAdapter adapter;
	private GoogleMap.OnInfoWindowClickListener clickListener;
	private Marker shown;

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
				if (shown != null && clickListener != null) clickListener.onInfoWindowClick(shown);
			}
		});
		addView(window, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		rows = new LinearLayout(context);
		rows.setOrientation(VERTICAL);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(rows);
		addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter) {
		this.adapter = adapter;
	}

	public void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener listener) {
		clickListener = listener;
	}

	public Marker addMarker(String id, String title, String snippet, double lat, double lon) {
		final Marker marker = new Marker(this, id, title, snippet);
		markers.add(marker);
		TextView row = new TextView(getContext());
		row.setText(title + "\n" + snippet + "\n" + lat + ", " + lon);
		row.setPadding(24, 16, 24, 16);
		row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				marker.showInfoWindow();
			}
		});
		rows.addView(row);
		return marker;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public Marker getShownMarker() {
		return shown;
	}

	public View getInfoWindow() {
		return window;
	}

	public void showInfoWindow(Marker marker) {
		if (adapter == null) return;
		hideInfoWindow(shown);
		View content = adapter.getInfoWindow(marker);
		if (content == null) content = adapter.getInfoContents(marker);
		if (content == null) return;
		if (content.getParent() != null) ((ViewGroup) content.getParent()).removeView(content);
		window.addView(content);
		window.setVisibility(VISIBLE);
		shown = marker;
	}

	public void hideInfoWindow(Marker marker) {
		if (marker == null || marker != shown) return;
		window.removeAllViews();
		window.setVisibility(GONE);
		shown = null;
	}
}
