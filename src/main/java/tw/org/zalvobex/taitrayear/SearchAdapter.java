/*
 * Renders each stored search result row as coloured HTML in a list item. For a row with a document
 * name, bindView cuts a content excerpt around the first matched keyword and marks each word's
 * first match in dark red. Rows without a document name show only the area and country names.
 * Matching uses the static keyword, which SearchActivity sets, and ZalvobexData.getCountryType
 * decides whether the country name goes through Global.makeCountryA.
 */
package tw.org.zalvobex.taitrayear;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import org.apache.commons.lang3.StringUtils;

public class SearchAdapter extends ResourceCursorAdapter {
	/**
	 * Shared by every adapter instance. An empty value skips highlighting, so the excerpt is
	 * simply the start of the content.
	 */
	public static String keyword = "";

	public SearchAdapter(Context context, Cursor c) {
		super(context, R.layout.search_list_item, c, 0);
	}

	@SuppressLint("DefaultLocale")
	@SuppressWarnings("deprecation")
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ContentValues contentValues = new ContentValues();
		DatabaseUtils.cursorRowToContentValues(cursor, contentValues);
		TextView itemTextView = view.findViewById(R.id.itemTextView);
		String fileName = contentValues.getAsString("DOCUMENT_NAME");
		String englishCountryName = contentValues
				.getAsString("COUNTRY_ENGLISH_NAME");
		int countryType = ZalvobexData.getCountryType(context, englishCountryName);
		StringBuilder stringBuilder = new StringBuilder();
		if (!TextUtils.isEmpty(fileName)) {
			String content = contentValues.getAsString("CONTENT");
			// Example: a first match at 10 gives an excerpt from 7 to 107. If the content is only
			// 50 long, the length becomes 50-7 = 43, giving substring(7, 50).
			int excerptLength = 100;
			int hitWords = 0;
			if (!TextUtils.isEmpty(keyword)) {
				String[] keywordArray = keyword.split(" ");
				int pos = -1;
				for (int i = 0; i < keywordArray.length; i++) {
					// After the first hit, content is already the trimmed excerpt with font tags
					// added, so later words are found only within that excerpt.
					pos = StringUtils.indexOfIgnoreCase(content,
							keywordArray[i]);
					if (pos >= 0) {
						hitWords++;
						// The first hit picks the excerpt window, starting a few characters before the match
						if (hitWords == 1) {
							if (pos < 3) {
								excerptLength = 100;
							} else {
								excerptLength = 100;
								if (hitWords == 1) {
									pos = pos - 3;
								}
							}
							if (pos + excerptLength > content.length()) {
								excerptLength = content.length() - pos;
							}
							content = content.substring(pos, pos
									+ excerptLength);
						}
						// The keyword is searched again inside the excerpt, and only its first
						// occurrence outside a tag is wrapped. Each match closes the blue font,
						// wraps the word in dark red and reopens blue, so the outer font tag
						// around the content stays paired.
						pos = StringUtils.indexOfIgnoreCase(content,
								keywordArray[i]);
						// A match counts as inside a tag when the last '<' before it comes after
						// the last '>'. Such a match, for example one inside an inserted font tag,
						// is skipped by searching again from pos + 1.
						while (pos >= 0 && content.lastIndexOf('<', pos) > content.lastIndexOf('>', pos))
							pos = StringUtils.indexOfIgnoreCase(content, keywordArray[i], pos + 1);
						if (pos >= 0) {
							content = content.substring(0, pos) + "</font>"
									+ "<font color='#B43104'>"
									+ content.substring(pos,
											keywordArray[i].length() + pos)
									+ "</font>" + "<font color='#01A9DB'>"
									+ content.substring(pos + keywordArray[i].length());
						}
					}
				}
			}
			// With no hits, excerptLength is still 100, so the text is cut to its first 100
			// characters.
			if (hitWords == 0) {
				if (excerptLength < content.length()) {
					content = content.substring(0, excerptLength);
				}
			}
			// Example: wrapping one word adds tag text, so a 100-character excerpt grows past 100
			// characters and is then cut to its first 99 characters, tags included.
			if (content.length() > 100) {
				content = content.substring(0, 99);
			}
			// Only a country type of 1 changes the displayed English name; ZalvobexData returns -1
			// when the country is unknown.
			if (countryType == 1) {
				englishCountryName = Global.makeCountryA(englishCountryName);
			}
			String areaName = contentValues.getAsString("AREA_NAME");
			// An area named UNITS, compared without regard to case, gets no bold area heading.
			if (!areaName.equalsIgnoreCase("UNITS")) {
				stringBuilder.append("<font color='#086A87'><b>");
				stringBuilder.append(areaName);
				stringBuilder.append("</b></font>  ");
			}
			stringBuilder.append("<font color='#2A120A'>");
			stringBuilder.append(englishCountryName);
			stringBuilder.append("</font> ");
			stringBuilder.append("<font color='#4B610B'>");
			stringBuilder.append(contentValues
					.getAsString("COUNTRY_CHINESE_NAME"));
			stringBuilder.append("</font>");
			stringBuilder.append("<br>");
			stringBuilder.append("<font color='#6E6E6E'>");
			stringBuilder.append(Global.getDocumentFullName(context, fileName));
			stringBuilder.append("</font>");
			stringBuilder.append("<br>");
			stringBuilder.append("<font color='#01A9DB'>");
			stringBuilder.append(content);
			stringBuilder.append("</font>");
		} else {
			stringBuilder
					.append("<font color='#086A87'><b>")
					.append(contentValues.getAsString("AREA_NAME"))
					.append("</b></font>  ");
			stringBuilder.append("<font color='#2A120A'>" + englishCountryName
					+ "</font> ");
			stringBuilder.append("<font color='#4B610B'>"
					+ contentValues.getAsString("COUNTRY_CHINESE_NAME")
					+ "</font>");
		}
		// The deprecated one-argument Html.fromHtml turns the font, bold and br tags into styled
		// text, which is why the deprecation warning is suppressed.
		itemTextView.setText(Html.fromHtml(stringBuilder.toString()));
		contentValues.clear();
	}
}
