/*
 * Robolectric tests of the document screen. They check the URL its WebView loads for a country
 * page and for a Units page, and the bookmark flow reached through tab 1's dialog: adding,
 * listing, reopening, and removing by long press. Every test starts with the go-home flag off and
 * the Bookmark table emptied. The start and click helpers come from NavigationTest.
 */
package tw.org.zalvobex.taitrayear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tw.org.zalvobex.taitrayear.NavigationTest.asset;
import static tw.org.zalvobex.taitrayear.NavigationTest.click;
import static tw.org.zalvobex.taitrayear.NavigationTest.clickTab;
import static tw.org.zalvobex.taitrayear.NavigationTest.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The document view and the bookmarks that it adds. */
@RunWith(RobolectricTestRunner.class)
public class DocumentTest {

	@Before
	public void noBookmarks() {
		// A flag left on by an earlier test would make the screens started here finish in
		// onResume.
		Global.setGoHome(false);
		// the helper, and so its database, outlives each test
		GeneralData.getDb(RuntimeEnvironment.getApplication(), true).execSQL("DELETE FROM Bookmark");
	}

	/**
	 * Robolectric's WebView shadow records what loadUrl was given instead of rendering it, so this
	 * returns the URL the screen asked for.
	 */
	static String url(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	/** Tab 1 of the document view: 0 adds a bookmark, 1 lists them. */
	private static Intent bookmarkMenu(WebViewActivity web, int item) {
		// Opens tab 1's dialog and picks the item by index. It then idles the main looper, so the
		// message that WebViewActivity.sendMessage posts is handled. It returns the next started
		// activity, or null when the item started none.
		clickTab(web, R.id.tab1ImageButton);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(web).getNextStartedActivity();
	}

	/**
	 * Counts rows through GeneralData.getBookmark and closes the cursor before returning the
	 * count.
	 */
	private static int bookmarkCount(Activity activity) {
		Cursor cursor = GeneralData.getBookmark(activity);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void documentShowsItsPageAtTheSection() throws Exception {
		// S0 of Japan at DOCUMENT_POS 3 gives the country folder path plus #3. The asset must hold
		// an element with id 3 for that anchor to land.
		WebViewActivity web = start(WebViewActivity.class, "TITLE", "關稅", "COUNTRY_NAME", "Japan",
				"DOCUMENT_NAME", "S0.htm", "DOCUMENT_POS", "3").get();
		assertEquals("關稅", web.getActionBar().getTitle());
		assertEquals("file:///android_asset/data/Japan/S0.htm#3", url(web));
		assertTrue(asset(web, "data/Japan/S0.htm").contains("id=\"3\""));

		// a Units page has no country folder
		assertEquals("file:///android_asset/data/Units/taiwan.htm",
				url(start(WebViewActivity.class, "DOCUMENT_NAME", "Units/taiwan.htm").get()));
	}

	@Test
	public void bookmarkIsAddedListedOpenedAndRemoved() {
		WebViewActivity web = start(WebViewActivity.class, "TITLE", "P2", "COUNTRY_NAME", "Germany",
				"DOCUMENT_NAME", "P2.htm").get();
		// Adding a bookmark starts no activity, so the next started intent is null.
		assertEquals(null, bookmarkMenu(web, 0));
		Intent list = bookmarkMenu(web, 1);
		assertEquals(BookmarkActivity.class.getName(), list.getComponent().getClassName());

		// setup runs create, start and resume, so the list is filled before it is counted.
		BookmarkActivity bookmarks = Robolectric.buildActivity(BookmarkActivity.class, list).setup().get();
		ListView bookmarkList = (ListView) bookmarks.findViewById(R.id.bookmarkList);
		assertEquals(1, bookmarkList.getCount());
		Intent open = click(bookmarks, R.id.bookmarkList, 0);
		// The bookmark's intent must rebuild exactly the URL of the page the bookmark came from.
		assertEquals(url(web), url(Robolectric.buildActivity(WebViewActivity.class, open).setup().get()));

		// a long press asks first, and OK removes the row
		bookmarks = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
		bookmarkList = (ListView) bookmarks.findViewById(R.id.bookmarkList);
		// The listener is called directly with a bound row view, which raises the confirmation
		// that then becomes the latest alert dialog.
		bookmarkList.getOnItemLongClickListener().onItemLongClick(bookmarkList,
				bookmarkList.getAdapter().getView(0, null, bookmarkList), 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs any work the OK click posted to the main looper before the checks read the table
		// and the views.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, bookmarkCount(bookmarks));
		// With no rows left, the list is hidden and the empty text is shown in its place.
		assertEquals(View.GONE, bookmarkList.getVisibility());
		assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.emptyTextView).getVisibility());
	}

	@Test
	public void unitsPageIsBookmarkedOnceAndReopens() {
		WebViewActivity web = start(WebViewActivity.class, "DOCUMENT_NAME", "Units/teso/teso.htm").get();
		// Adding the same Units page twice leaves one stored row.
		bookmarkMenu(web, 0);
		bookmarkMenu(web, 0);
		assertEquals(1, bookmarkCount(web));

		BookmarkActivity bookmarks = start(BookmarkActivity.class).get();
		Intent open = click(bookmarks, R.id.bookmarkList, 0);
		// A page with no country is stored under the country name _, and opening it still yields a
		// URL with no folder, the same as the original page.
		assertEquals("_", open.getStringExtra("COUNTRY_NAME"));
		assertEquals(url(web), url(Robolectric.buildActivity(WebViewActivity.class, open).setup().get()));
	}
}
