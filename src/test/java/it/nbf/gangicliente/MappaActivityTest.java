/*
 * Drives the map screen under Robolectric. Each test logs in, opens the map through the card
 * screen's menu with a chosen marker action in PARAM01, and reads the markers and the single info
 * window from the activity's map field. Tapping a window starts either the point-of-sale detail or
 * a web view. In the first test, the detail's back intent is replayed to rebuild the map and check
 * that it comes back the same.
 */
package it.nbf.gangicliente;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MappaActivityTest {

	/** Log-in as mario, menu -> map (marker action as given), until every block is on the map */
	private MappaActivity openMap(String markerAction) {
		// The card activity is only built, not set up; it is passed to HostTestSupport.open to get
		// the intent of the map entry.
		CardDetailActivity card = Robolectric.buildActivity(CardDetailActivity.class, HostTestSupport.login("mario", "rossi1")).get();
		Intent intent = HostTestSupport.open(card, "MAP");
		// The menu entry carries action 01. It is asserted before PARAM01 is overwritten, so the
		// host menu is checked and a test can still pick action 02.
		assertEquals("01", intent.getStringExtra("PARAM01"));
		intent.putExtra("PARAM01", markerAction);
		MappaActivity map = Robolectric.buildActivity(MappaActivity.class, intent).setup().get();
		// Five markers are expected because one of the six points of sale has no coordinates.
		// Until every block has arrived, getMarkers may hold fewer.
		HostTestSupport.waitFor(() -> map.map.getMarkers().size() == 5);
		return map;
	}

	/** Shows the window of the marker of that point of sale, as a tap on it does, and taps the window */
	private Intent tapWindow(MappaActivity activity, int marker) {
		// The index is the marker's position in getMarkers, so 3 is P04. Showing its window fills
		// the activity's shared info window views with that marker's data.
		activity.map.getMarkers().get(marker).showInfoWindow();
		activity.map.getInfoWindow().performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void markersOfPointsOfSaleWithCoordinatesAndWindowOpensDetail() {
		MappaActivity activity = openMap("01");
		List<String> ids = new ArrayList<String>();
		// Marker ids are the point-of-sale ids, in the order the host lists them.
		for (Marker marker : activity.map.getMarkers())
			ids.add(marker.getId());
		// P06 has no coordinates
		assertEquals(Arrays.asList("P01", "P02", "P03", "P04", "P05"), ids);

		Intent detail = tapWindow(activity, 3);
		assertEquals("Aurora Firenze", ((TextView) activity.findViewById(R.id.mapInfo_txtTitle)).getText().toString());
		assertEquals("Via dei Calzaiuoli 8 50122 Firenze FI", ((TextView) activity.findViewById(R.id.mapInfo_txtSnippet)).getText().toString());
		// The id field holds the marker's index as text, "3", while the detail intent's IDPDV
		// carries P04.
		assertEquals("3", ((TextView) activity.findViewById(R.id.mapInfo_txtId)).getText().toString());
		assertEquals(PdvDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("P04", detail.getStringExtra("IDPDV"));
		// PREVACT is M when the detail is opened from the map, where the list sends P. The back
		// button below leads to MappaActivity.
		assertEquals("M", detail.getStringExtra("PREVACT"));

		// the detail's back button reopens the map as it was: title, markers, windows
		PdvDetailActivity detailScreen = Robolectric.buildActivity(PdvDetailActivity.class, detail).setup().get();
		detailScreen.findViewById(R.id.pdvdetail_btnBack).performClick();
		Intent back = shadowOf(detailScreen).getNextStartedActivity();
		assertEquals(MappaActivity.class.getName(), back.getComponent().getClassName());
		// The back intent alone must rebuild the map: the new activity reloads its title and
		// markers, and index 1 maps to P02 again.
		MappaActivity again = Robolectric.buildActivity(MappaActivity.class, back).setup().get();
		assertEquals("Mappa", ((TextView) again.findViewById(R.id.mappa_txtTitle)).getText().toString());
		HostTestSupport.waitFor(() -> again.map.getMarkers().size() == 5);
		assertEquals("P02", tapWindow(again, 1).getStringExtra("IDPDV"));
	}

	@Test
	public void windowOfAMarkerWithoutDataLeavesTheNextWindowWhole() {
		MappaActivity activity = openMap("01");
		// a marker with no title, no snippet and no entry in the value map
		activity.map.addMarker("X", null, "", 45.0, 9.0).showInfoWindow();
		assertEquals(View.GONE, activity.findViewById(R.id.mapInfo_txtId).getVisibility());
		activity.map.getMarkers().get(3).showInfoWindow();
		for (int id : new int[] {R.id.mapInfo_txtTitle, R.id.mapInfo_txtSnippet, R.id.mapInfo_txtId})
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		assertEquals("Aurora Firenze", ((TextView) activity.findViewById(R.id.mapInfo_txtTitle)).getText().toString());
	}

	@Test
	public void action02OpensTheWebAddress() {
		// Under action 02, tapping the window of marker 1 opens that point of sale's web address
		// instead of the detail screen.
		Intent web = tapWindow(openMap("02"), 1);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.mercatoaurora.example/torino", web.getDataString());
	}
}
