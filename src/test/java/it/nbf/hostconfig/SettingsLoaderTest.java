/*
 * Robolectric tests that wrap menu records in a host reply, parse it with XmlReader and hand it to
 * SettingsLoader together with an activity. They check three things: the item list it builds, the
 * card and game preferences it writes, and how MainActivity saves, reloads and shows those items
 * in a SlideMenu. setUp gives each test a fresh activity and its default SharedPreferences. A test
 * that loads twice therefore reads values left by the second load.
 */
package it.nbf.hostconfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import it.nbf.slidemenu.SlideMenu;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;

@RunWith(RobolectricTestRunner.class)
public class SettingsLoaderTest {

	private MainActivity activity;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// get() without create() returns the activity instance with no lifecycle callbacks run.
		activity = Robolectric.buildActivity(MainActivity.class).get();
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	private static String menuRecord(String section, String code, String offline, String param01, String param03) {
		return "<AD_menu><AD_sezcodice>" + section + "</AD_sezcodice><AD_seztitolo>Sez " + section + "</AD_seztitolo><AD_codice>" + code
				+ "</AD_codice><AD_titolo1>T " + code + "</AD_titolo1><AD_icona>http://h/img/" + code + ".png</AD_icona><AD_offline>" + offline
				+ "</AD_offline><AD_param01>" + param01 + "</AD_param01><AD_param03>" + param03 + "</AD_param03></AD_menu>";
	}

	private SettingsLoader load(String records) throws Exception {
		// HD_stato and AD_stato are 0, so the reply reads as a success at both host and
		// application level.
		String xml = "<R><HostData><HD_stato>0</HD_stato></HostData><ApplicationData><AD_stato>0</AD_stato>"
				+ "<AD_ArrayOf_menulist>" + records + "</AD_ArrayOf_menulist></ApplicationData></R>";
		Document doc = new XmlReader().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		return new SettingsLoader(doc, activity);
	}

	@Test
	public void sectionHeadersFollowChangesOfSection() throws Exception {
		// Sections run A, A, B, A, so the expected shape has a header at every change of section,
		// including the return to A. Four records therefore give seven items.
		SettingsLoader s = load(menuRecord("A", "CARD", "S", "", "") + menuRecord("A", "MAP", "N", "", "")
				+ menuRecord("B", "MOVLIST", "N", "", "") + menuRecord("A", "PDV", "N", "", ""));
		StringBuilder shape = new StringBuilder();
		for (MenuItem item : s.getSections())
			shape.append(item.getHeaderFlag().equals("S") ? "[" + item.getSectionCode() + "]" : item.getAction()).append(' ');
		assertEquals("[A] CARD MAP [B] MOVLIST [A] PDV ", shape.toString());
		// Index 2 is MAP, after the A header and CARD; only the last path segment of the icon URL
		// is kept.
		assertEquals("MAP.png", s.getSections().get(2).getIconFile());
	}

	@Test
	public void cardParam03FillsCardPreferencesWithDefaults() throws Exception {
		// "N|S" has only two fields, so the third preference is expected as "".
		load(menuRecord("A", "CARD", "S", "", "N|S"));
		assertEquals("N", prefs.getString("pref_cardretro", null));
		assertEquals("S", prefs.getString("pref_cardmostraid", null));
		assertEquals("", prefs.getString("pref_cardtipocod", null));
		// The second load overwrites the first: the empty second field is expected to give "N",
		// and fields 3 and 4 keep their '*' separators.
		load(menuRecord("A", "CARD", "S", "", "S||CODE128*QRCODE|123*abc"));
		assertEquals("N", prefs.getString("pref_cardmostraid", null));
		assertEquals("CODE128*QRCODE", prefs.getString("pref_cardtipocod", null));
		assertEquals("123*abc", prefs.getString("pref_cardvaloricod", null));
	}

	@Test
	public void gameFieldsMapByPosition() throws Exception {
		load(menuRecord("A", "GAME", "N", "APP|GIOCA|NUM", ""));
		assertEquals("APP", prefs.getString("pref_supportogame", null));
		assertEquals("NUM", prefs.getString("pref_tipoformatogame", null));
		// The middle field GIOCA is expected to write no pref_formatogame at all.
		assertEquals(null, prefs.getString("pref_formatogame", null));
	}

	@Test
	public void menuFileRoundTripPicksBundledIconsAndFiltersOffline() throws Exception {
		ArrayList<MenuItem> items = load(menuRecord("A", "CARD", "S", "p1", "") + menuRecord("A", "MAP", "N", "01", "")
				+ menuRecord("A", "NOTASCREEN", "S", "", "")).getSections();
		activity.saveMenuItems("menu_data", items);
		List<MenuItem> back = activity.loadMenuItems("menu_data");
		// One header plus three records; the count survives the save and load.
		assertEquals(4, back.size());
		// no cached icon files: known codes get their bundled icon, unknown ones none
		assertEquals("ic_menu_card", back.get(1).getIconFile());
		assertEquals("p1", back.get(1).getParam01());
		assertEquals("", back.get(3).getIconFile());

		SlideMenu menu = new SlideMenu(activity, null);
		menu.init(activity, 0, activity, 100, "#000000", "#FFFFFF");
		activity.buildSlideMenu(menu, "#112233", null);
		// With Robolectric's default network every item is shown.
		assertEquals(4, menu.getItems().size());
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network only items marked offline S, and the header, are expected to
		// remain.
		shadowOf(cm).setActiveNetworkInfo(null);
		menu.init(activity, 0, activity, 100, "#000000", "#FFFFFF");
		activity.buildSlideMenu(menu, "#112233", null);
		assertEquals("header and CARD are offline, MAP is not", 3, menu.getItems().size());
	}
}
