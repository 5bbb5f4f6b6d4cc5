/*
 * Robolectric tests that walk the app's screens. They cover the launcher's ten rows, an area's
 * country list, a country's document list and map, and the tariff S0 and S2 menus. They also cover
 * the Taiwan, New South and Africa sections, the bottom tabs, the tariff menu's items, and the
 * go-home flag that closes screens. Shared static helpers start an activity with string extras,
 * click a list row or a tab and return the intent that click started, read a list's rows, and read
 * an asset as UTF-8. DocumentTest and SearchTest reuse these helpers. Every check runs against the
 * bundled database and assets.
 */
package tw.org.zalvobex.taitrayear;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launcher, the area, country and section screens, and the tabs and menus between them. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Before
	public void notGoingHome() {
		// The flag is static, so a value left set by another test would make screens finish in
		// onResume.
		Global.setGoHome(false);
	}

	/**
	 * extras is read in pairs, key then value, and an odd count makes extras[i + 1] throw. setup
	 * brings the activity to resumed.
	 */
	static <T extends Activity> ActivityController<T> start(Class<T> c, String... extras) {
		Intent intent = new Intent();
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return Robolectric.buildActivity(c, intent).setup();
	}

	/** Clicks a row as the list does, with the row view that its adapter binds. */
	static Intent click(Activity activity, int listId, int position) {
		// getView builds the row the adapter would bind, and performItemClick passes it with the
		// position and the adapter's item id to the listener. Idling runs posted work, and
		// getNextStartedActivity returns the intent the click started, or null when none started.
		ListView list = (ListView) activity.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * The same as click, but for a tab button found by its id.
	 */
	static Intent clickTab(Activity activity, int tabId) {
		activity.findViewById(tabId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Uses each row item's toString, so an adapter of strings yields its labels.
	 */
	static String[] rows(Activity activity, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		String[] rows = new String[list.getCount()];
		for (int i = 0; i < rows.length; i++)
			rows[i] = list.getItemAtPosition(i).toString();
		return rows;
	}

	static String asset(Activity activity, String path) throws Exception {
		// open throws for a path that is not in the assets, so calling this also checks that a
		// page exists.
		return new String(activity.getAssets().open(path).readAllBytes(), "UTF-8");
	}

	@Test
	public void launcherOpensEachSection() {
		MainActivity main = start(MainActivity.class).get();
		// Must match the order of MainActivity's AREA_NAMES, since row i sends areas[i].
		String[] areas = { "EUROPE", "AMERICA", "ASIA", "MIDDLE_EAST", "AFRICA" };
		for (int i = 0; i < areas.length; i++) {
			Intent intent = click(main, R.id.menuList, i);
			assertEquals(AreaCountryActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(areas[i], intent.getStringExtra("AREA_NAME"));
			// every area of the bundled database has countries
			assertTrue(((ListView) start(AreaCountryActivity.class, "AREA_NAME", areas[i]).get()
					.findViewById(R.id.countryList)).getCount() >= 2);
		}
		// Rows 5, 6 and 7 open the three section screens.
		assertEquals(TaiwanAreaActivity.class.getName(), click(main, R.id.menuList, 5).getComponent().getClassName());
		assertEquals(NewSouthActivity.class.getName(), click(main, R.id.menuList, 6).getComponent().getClassName());
		assertEquals(AfricaFiveCodeWarActivity.class.getName(), click(main, R.id.menuList, 7).getComponent().getClassName());
	}

	@Test
	public void launcherOpensEpidemicPreventionLinks() {
		MainActivity main = start(MainActivity.class).get();
		Intent hall = click(main, R.id.menuList, 8);
		// Row 8 gives an ACTION_VIEW intent with a web address as its data; row 9 is checked only
		// by its data.
		assertEquals(Intent.ACTION_VIEW, hall.getAction());
		assertEquals("https://www.anti-covid-19.tw", hall.getDataString());
		assertEquals("https://covid19.trade-yearbook.example/covid19.aspx?n=70&sms=0#",
				click(main, R.id.menuList, 9).getDataString());
	}

	@Test
	public void areaListsItsCountriesAndOpensOne() {
		AreaCountryActivity area = start(AreaCountryActivity.class, "AREA_NAME", "EUROPE").get();
		ListView list = (ListView) area.findViewById(R.id.countryList);
		// The bundled database has three European countries, with Germany at row 1.
		assertEquals(3, list.getCount());
		Intent intent = click(area, R.id.countryList, 1);
		assertEquals(CountryHomeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Germany", intent.getStringExtra("COUNTRY_NAME"));

		// a name lookup, as the country's screen makes, leaves an open list query readable
		Cursor cursor = ZalvobexData.getCountry(area, "ASIA");
		assertEquals("日本", ZalvobexData.getCountryChineseName(area, "Japan"));
		// The count is read only after the name lookup, so the earlier query must still be
		// readable then.
		assertEquals(2, cursor.getCount());
	}

	@Test
	public void countryHomeListsExistingDocumentsAndOpensThem() {
		ActivityController<CountryHomeActivity> controller = start(CountryHomeActivity.class, "COUNTRY_NAME", "Japan");
		CountryHomeActivity home = controller.get();
		assertEquals("Japan", ((TextView) home.findViewById(R.id.countryEnglishNameTextView)).getText().toString());
		assertEquals("日本", ((TextView) home.findViewById(R.id.countryChineseNameTextView)).getText().toString());
		// Japan's rows are P0, P1, T1 and S0 in this order, one row for each document it has.
		assertArrayEquals(new String[] { home.getString(R.string.document_name_p0),
				home.getString(R.string.document_name_p1), home.getString(R.string.document_name_t1),
				home.getString(R.string.document_name_s0) }, rows(home, R.id.documentList));

		Intent doc = click(home, R.id.documentList, 1);
		assertEquals(WebViewActivity.class.getName(), doc.getComponent().getClassName());
		assertEquals("P1.htm", doc.getStringExtra("DOCUMENT_NAME"));
		assertEquals("Japan", doc.getStringExtra("COUNTRY_NAME"));
		// back from the document, the same row opens it again
		controller.pause().resume();
		assertEquals("P1.htm", click(home, R.id.documentList, 1).getStringExtra("DOCUMENT_NAME"));
		// Row 3, S0, opens the tariff menu screen instead of a page.
		assertEquals(TariffS0Activity.class.getName(),
				click(home, R.id.documentList, 3).getComponent().getClassName());
	}

	@Test
	public void countryHomeLeavesOutAbsentDocuments() {
		// Poland has only P0 and M0, so only those two rows appear.
		CountryHomeActivity home = start(CountryHomeActivity.class, "COUNTRY_NAME", "Poland").get();
		assertArrayEquals(new String[] { home.getString(R.string.document_name_p0),
				home.getString(R.string.document_name_m0) }, rows(home, R.id.documentList));
	}

	@Test
	public void mapButtonShowsTheCountrysMap() throws Exception {
		// The asset folder is SouthAfrica, without the space, so the map path comes from the
		// database's folder and image names rather than the title.
		CountryHomeActivity home = start(CountryHomeActivity.class, "COUNTRY_NAME", "South Africa").get();
		home.findViewById(R.id.countryMapButton).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(CountryMapActivity.class.getName(), intent.getComponent().getClassName());

		CountryMapActivity map = Robolectric.buildActivity(CountryMapActivity.class, intent).setup().get();
		assertEquals("South Africa", map.getActionBar().getTitle());
		BitmapDrawable drawable = (BitmapDrawable) ((ImageView) map.findViewById(R.id.mapImageView)).getDrawable();
		// the placeholder maps are one shape each, in a colour of each country's own
		Bitmap expected = BitmapFactory.decodeStream(map.getAssets().open("data/SouthAfrica/SouthAfrica.png"));
		// One pixel at 80,60 of the shown bitmap is compared with the decoded asset, which is
		// enough to tell which country's image loaded.
		assertEquals(expected.getPixel(80, 60), drawable.getBitmap().getPixel(80, 60));
	}

	@Test
	public void tariffS0OpensTheSectionOfItsPage() {
		TariffS0Activity s0 = start(TariffS0Activity.class, "TITLE", "S0", "COUNTRY_NAME", "Japan",
				"DOCUMENT_NAME", "S0.htm").get();
		// 21 rows, 0 to 20; the clicked index is sent as DOCUMENT_POS in string form, so row 20
		// gives "20".
		assertEquals(21, rows(s0, R.id.menuList).length);
		Intent intent = click(s0, R.id.menuList, 20);
		assertEquals("S0.htm", intent.getStringExtra("DOCUMENT_NAME"));
		assertEquals("20", intent.getStringExtra("DOCUMENT_POS"));
	}

	@Test
	public void tariffS2OpensItsFourSubDocuments() throws Exception {
		TariffS2Activity s2 = start(TariffS2Activity.class, "TITLE", "S2", "COUNTRY_NAME", "Japan",
				"DOCUMENT_NAME", "S2.htm").get();
		assertEquals(4, rows(s2, R.id.menuList).length);
		// Rows 0 to 3 give S2_1.htm to S2_4.htm, and asset throws if any of them is absent from
		// Japan's folder.
		for (int i = 0; i < 4; i++) {
			Intent intent = click(s2, R.id.menuList, i);
			assertEquals("S2_" + (i + 1) + ".htm", intent.getStringExtra("DOCUMENT_NAME"));
			asset(s2, "data/Japan/" + intent.getStringExtra("DOCUMENT_NAME"));
		}
	}

	/** Each row of a section opens a page that the assets hold, a different one each. */
	private static void assertSectionPages(Class<? extends Activity> section, int count) throws Exception {
		// Started with no extras; the pages' DOCUMENT_NAME is a path under data/, such as
		// Units/taiwan.htm.
		Activity activity = start(section).get();
		assertEquals(count, rows(activity, R.id.menuList).length);
		Set<String> pages = new HashSet<String>();
		for (int i = 0; i < count; i++) {
			Intent intent = click(activity, R.id.menuList, i);
			assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
			pages.add(intent.getStringExtra("DOCUMENT_NAME"));
			asset(activity, "data/" + intent.getStringExtra("DOCUMENT_NAME"));
		}
		// Names go into a set, so two rows opening the same page would leave fewer entries than
		// rows.
		assertEquals(count, pages.size());
	}

	@Test
	public void taiwanSectionOpensFourPages() throws Exception {
		assertSectionPages(TaiwanAreaActivity.class, 4);
	}

	@Test
	public void newSouthSectionOpensThreePages() throws Exception {
		assertSectionPages(NewSouthActivity.class, 3);
	}

	@Test
	public void africaSectionOpensFivePages() throws Exception {
		assertSectionPages(AfricaFiveCodeWarActivity.class, 5);
	}

	@Test
	public void shareFromTabAndTariffMenu() {
		// Tab 2 starts a chooser that wraps a send intent whose text ends with the app's share
		// link.
		Intent chooser = clickTab(start(AreaCountryActivity.class).get(), R.id.tab2ImageButton);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(Global.SHARE_ANDROID_APP_URL));

		TariffS2Activity s2 = start(TariffS2Activity.class, "DOCUMENT_NAME", "S2.htm").get();
		// clickMenuItem returns true when the activity handled the item.
		assertTrue(shadowOf(s2).clickMenuItem(R.id.action_share));
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(s2).getNextStartedActivity().getAction());
	}

	@Test
	public void tabsAndTariffMenuOpenBookmarksAndSearch() {
		AreaCountryActivity area = start(AreaCountryActivity.class).get();
		assertEquals(BookmarkActivity.class.getName(), clickTab(area, R.id.tab1ImageButton).getComponent().getClassName());
		assertEquals(SearchActivity.class.getName(), clickTab(area, R.id.tab5ImageButton).getComponent().getClassName());
		// a screen's own tab opens nothing
		assertEquals(null, clickTab(start(SearchActivity.class).get(), R.id.tab5ImageButton));

		TariffS0Activity s0 = start(TariffS0Activity.class).get();
		shadowOf(s0).clickMenuItem(R.id.action_bookmark);
		assertEquals(BookmarkActivity.class.getName(), shadowOf(s0).getNextStartedActivity().getComponent().getClassName());
		shadowOf(s0).clickMenuItem(R.id.action_search);
		assertEquals(SearchActivity.class.getName(), shadowOf(s0).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void goingHomeClosesEveryScreenAboveTheLauncher() {
		ActivityController<MainActivity> main = start(MainActivity.class);
		// The launcher and the area screen are paused and stopped, so they sit below the country
		// home, which stays in front.
		main.pause().stop();
		ActivityController<AreaCountryActivity> area = start(AreaCountryActivity.class, "AREA_NAME", "ASIA");
		area.pause().stop();
		CountryHomeActivity home = start(CountryHomeActivity.class, "COUNTRY_NAME", "Japan").get();

		// Tab 3 sets the go-home flag and finishes the screen it was pressed on.
		home.findViewById(R.id.tab3ImageButton).performClick();
		assertTrue(home.isFinishing());
		// Restarting the area screen runs its onResume, which sees the flag and finishes.
		assertTrue(area.restart().resume().get().isFinishing());
		// The launcher's onResume clears the flag instead of finishing.
		assertFalse(main.restart().resume().get().isFinishing());

		// the flag is reset, so a screen opened after that stays open
		assertFalse(start(SearchActivity.class).get().isFinishing());

		// the tariff menus' home item does the same
		assertTrue(shadowOf(start(TariffS0Activity.class).get()).clickMenuItem(R.id.action_home));
		// No launcher has resumed since action_home, so the flag it set is still on.
		assertTrue(Global.getGoHome());
	}

	@Test
	public void userGuideFromTabAndMenu() throws Exception {
		// Tab 4 opens the user guide, and the tariff menu's action_user_guide item does the same.
		Intent intent = clickTab(start(NewSouthActivity.class).get(), R.id.tab4ImageButton);
		assertEquals(UserGuideActivity.class.getName(), intent.getComponent().getClassName());
		TariffS0Activity s0 = start(TariffS0Activity.class).get();
		shadowOf(s0).clickMenuItem(R.id.action_user_guide);
		assertEquals(UserGuideActivity.class.getName(), shadowOf(s0).getNextStartedActivity().getComponent().getClassName());

		UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class, intent).setup().get();
		// The guide loads its asset page, and that page must contain the guide's title string.
		assertEquals("file:///android_asset/user_guide.htm", DocumentTest.url(guide));
		assertTrue(asset(guide, "user_guide.htm").contains(guide.getString(R.string.action_user_guide)));
	}
}
