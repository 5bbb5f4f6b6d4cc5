/*
 * Binds one bookmark row as a single HTML string built from the row's area, country and document
 * columns. The layout chosen depends on the DOCUMENT_NAME column.
 */
package tw.org.zalvobex.taitrayear;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

public class BookmarkAdapter extends ResourceCursorAdapter {

	public BookmarkAdapter(Context context, Cursor c) {
		super(context, R.layout.bookmark_list_item, c, 0);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ContentValues cv = new ContentValues();
		DatabaseUtils.cursorRowToContentValues(cursor, cv);

		TextView itemTextView = view.findViewById(R.id.itemTextView);
		String documentName = cv.getAsString("DOCUMENT_NAME");
		String countryName = cv.getAsString("COUNTRY_ENGLISH_NAME");
		// Only countries whose type is 1 get the makeCountryA markup here.
		if (ZalvobexData.getCountryType(context, countryName) == 1) {
			countryName = Global.makeCountryA(countryName);
		}

		String s = "";

		// There are three forms. An empty document name shows the area, English and Chinese names.
		// A name containing "Units/" shows only the document's full name in grey. Any other name
		// shows the country line with the document name on a second line.
		if (TextUtils.isEmpty(documentName))
			s = "<font color='#086A87'><b>" + cv.getAsString("AREA_NAME") + "</b></font>  "
					+ "<font color='#2A120A'>" + countryName + "</font> "
					+ "<font color='#4B610B'>" + cv.getAsString("COUNTRY_CHINESE_NAME") + "</font>";

		else if(documentName.indexOf("Units/") >= 0)
			s = "<font color='#6E6E6E'>" + Global.getDocumentFullName(context, documentName) + "</font>";

		else
			s = "<font color='#086A87'><b>" + cv.getAsString("AREA_NAME") + "</b></font>  "
					+ "<font color='#2A120A'>" + countryName + "</font> "
					+ "<font color='#4B610B'>" + cv.getAsString("COUNTRY_CHINESE_NAME") + "</font>"
					+ "<br><font color='#6E6E6E'>" + Global.getDocumentFullName(context, documentName) + "</font>";

		itemTextView.setText(Html.fromHtml(s));

		cv.clear();
	}
}
