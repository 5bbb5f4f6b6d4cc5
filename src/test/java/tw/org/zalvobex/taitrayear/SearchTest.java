/*
 * Robolectric tests for the keyword search. They cover SearchActivity running a search and keeping
 * its keyword and results, and ZalvobexData.madeSearch with several words and its country modes.
 * They also check how SearchAdapter builds a result row's text and spans. Results live in a table
 * reached through GeneralData; it is emptied before each test, and resultCountries reads it back
 * in stored order. The search helper presses the screen's button and then waits, within a bound,
 * for the progress dialog to close and the list to refresh.
 */
package tw.org.zalvobex.taitrayear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tw.org.zalvobex.taitrayear.NavigationTest.asset;
import static tw.org.zalvobex.taitrayear.NavigationTest.click;
import static tw.org.zalvobex.taitrayear.NavigationTest.start;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The search screen, ZalvobexData.madeSearch and the rows of SearchAdapter. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void noResults() throws Exception {
		// The flag is turned off so the search screen stays open, and the results are emptied so
		// counts come only from this test.
		Global.setGoHome(false);
		GeneralData.removeAllSearchResult(context);
	}

	/** Types the keyword, presses the button and waits for the search thread and the refresh. */
	private static void search(SearchActivity activity, String keyword) throws Exception {
		((EditText) activity.findViewById(R.id.keywordEditText)).setText(keyword);
		activity.findViewById(R.id.goButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The search runs on another thread while a dialog shows. This loop polls up to 200 times,
		// 50 ms apart, about 10 seconds in all, idling the main looper each time so the dialog's
		// dismissal is handled.
		for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A further pause and a one-second idle let any delayed list refresh run before the
		// checks.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** COUNTRY_ENGLISH_NAME of the stored results, in their order. */
	private List<String> resultCountries() {
		List<String> countries = new ArrayList<String>();
		Cursor cursor = GeneralData.getSearchResult(context);
		// getColumnIndex returns -1 for an absent column, and getString would then fail, so every
		// result row must carry this column.
		while (cursor.moveToNext())
			countries.add(cursor.getString(cursor.getColumnIndex("COUNTRY_ENGLISH_NAME")));
		cursor.close();
		return countries;
	}

	@Test
	public void searchFindsOpensAndKeepsTheKeyword() throws Exception {
		SearchActivity activity = start(SearchActivity.class).get();
		search(activity, "machinery");
		ListView results = (ListView) activity.findViewById(R.id.resultList);
		assertEquals(View.VISIBLE, results.getVisibility());
		// One country can have several rows, so distinct countries are counted through a set, and
		// at least three must hold the word.
		assertTrue(new LinkedHashSet<String>(resultCountries()).size() >= 3);
		// The list shows one row for each stored result.
		assertEquals(resultCountries().size(), results.getCount());

		Intent open = click(activity, R.id.resultList, 0);
		String path = ZalvobexData.getCountryFilePath(activity, open.getStringExtra("COUNTRY_NAME"));
		// The first result's page, read from its country's folder, must contain the word.
		assertTrue(asset(activity, "data/" + path + "/" + open.getStringExtra("DOCUMENT_NAME")).contains("machinery"));

		// the keyword and its results are there the next time
		SearchActivity again = start(SearchActivity.class).get();
		assertEquals("machinery", ((EditText) again.findViewById(R.id.keywordEditText)).getText().toString());
		assertEquals(results.getCount(), ((ListView) again.findViewById(R.id.resultList)).getCount());

		// an empty keyword clears them
		search(again, " ");
		assertEquals(0, resultCountries().size());
		assertEquals(View.GONE, again.findViewById(R.id.resultList).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(R.id.emptyTextView).getVisibility());
		assertEquals("", Preferences.getSearchKeyword(again));
	}

	@Test
	public void searchModesAndWords() throws Exception {
		// several words: a row that holds any of them
		ZalvobexData.madeSearch(context, "wine  diamonds", "", 0);
		// The double space still gives two words, and the results are the countries that hold
		// either of them.
		assertEquals(new LinkedHashSet<String>(List.of("France", "Israel", "South Africa")),
				new LinkedHashSet<String>(resultCountries()));
		Cursor cursor = GeneralData.getSearchResult(context);
		cursor.moveToFirst();
		// The stored AREA_NAME is a display label. Africa's label on the first row means South
		// Africa's rows come first.
		assertEquals(context.getString(R.string.area_africa), cursor.getString(cursor.getColumnIndex("AREA_NAME")));
		cursor.close();

		GeneralData.removeAllSearchResult(context);
		// Mode 1 keeps only the given country's rows.
		ZalvobexData.madeSearch(context, "machinery", "Japan", 1);
		assertEquals(Set.of("Japan"), new LinkedHashSet<String>(resultCountries()));
		GeneralData.removeAllSearchResult(context);
		// Mode 2 keeps other countries' rows and leaves out the given one.
		ZalvobexData.madeSearch(context, "machinery", "Japan", 2);
		assertFalse(resultCountries().contains("Japan"));
		assertTrue(resultCountries().size() >= 2);

		// from a country's screen: its rows first, then the rest
		GeneralData.removeAllSearchResult(context);
		SearchActivity activity = start(SearchActivity.class, "COUNTRY_NAME", "United States").get();
		search(activity, "machinery");
		List<String> countries = resultCountries();
		// The screen's own country comes first, and at least one other row follows its first row.
		assertEquals("United States", countries.get(0));
		assertFalse(countries.subList(countries.indexOf("United States") + 1, countries.size()).isEmpty());
		assertFalse(countries.subList(countries.lastIndexOf("United States") + 1, countries.size()).contains("United States"));
	}

	/**
	 * Builds one adapter row from a one-row MatrixCursor with the columns SearchAdapter reads,
	 * binds it, and returns the row's text view.
	 */
	private TextView bind(String area, String country, String document, String content) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "AREA_NAME", "COUNTRY_ENGLISH_NAME",
				"COUNTRY_CHINESE_NAME", "DOCUMENT_NAME", "CONTENT" });
		cursor.addRow(new Object[] { 1, area, country, "國", document, content });
		cursor.moveToFirst();
		SearchAdapter adapter = new SearchAdapter(context, cursor);
		View row = adapter.newView(context, cursor, null);
		adapter.bindView(row, context, cursor);
		return (TextView) row.findViewById(R.id.itemTextView);
	}

	@Test
	public void resultRowShowsAnExcerptWithTheWordHighlighted() {
		StringBuilder tail = new StringBuilder();
		// Thirty " more" pieces add 150 characters, so the content runs past the 100-character
		// excerpt.
		for (int i = 0; i < 30; i++)
			tail.append(" more");
		// keyword is a static field of SearchAdapter, read when binding. Rice does not occur in
		// the content; tea does.
		SearchAdapter.keyword = "rice tea";
		// Tea starts at index 13 of "The Japanese tea market", so the excerpt starts at index 10
		// with "se tea".
		TextView row = bind("亞洲", "Japan", "P1.txt", "The Japanese tea market" + tail);
		String[] lines = row.getText().toString().split("\n");
		// The first line is the area, the English name and the Chinese name, joined by spaces.
		assertEquals("亞洲 Japan 國", lines[0]);
		assertEquals(context.getString(R.string.document_name_p1), lines[1]);
		// the excerpt starts three characters before the first word found
		assertTrue(lines[2].startsWith("se tea market more"));
		Spanned text = (Spanned) row.getText();
		boolean highlighted = false;
		// Looks for a colour span that covers exactly "tea" in the colour the adapter uses to
		// highlight.
		for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class))
			highlighted |= span.getForegroundColor() == 0xFFB43104
					&& "tea".equals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
		assertTrue(highlighted);
		// a type 1 country's first letter is underlined
		assertEquals(1, text.getSpans(0, text.length(), UnderlineSpan.class).length);

		// no word found: the first 100 characters; no area label for UNITS
		SearchAdapter.keyword = "coffee";
		lines = bind("UNITS", "Taiwan", "T1.txt", "The Japanese tea market" + tail).getText().toString().split("\n");
		assertTrue(lines[0].startsWith("Taiwan"));
		// With no word found, the excerpt is the content's first 100 characters.
		assertEquals(("The Japanese tea market" + tail).substring(0, 100), lines[2]);
	}
}
