/*
 * Binds one country row from the cursor, showing the English name as HTML and the Chinese name as
 * plain text. The row's tag keeps the raw English name for the click handler in
 * AreaCountryActivity.
 */
package tw.org.zalvobex.taitrayear;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

public class AreaCountryAdapter extends ResourceCursorAdapter {

	public AreaCountryAdapter(Context context, Cursor c) {
		super(context, R.layout.area_country_list_item, c, 0);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		try {
			ContentValues cv = new ContentValues();
			// Copying the row into ContentValues lets the columns be read by name instead of by
			// index.
			DatabaseUtils.cursorRowToContentValues(cursor, cv);

			TextView englishNameView = view.findViewById(R.id.englishNameTextView);
			TextView chineseNameView = view.findViewById(R.id.chineseNameTextView);

			String s = cv.getAsString("english_name");

			// Rows of type 1 or 11 get their English name passed through Global.makeCountryA
			// before rendering. A null type fails on unboxing and is caught below, which leaves
			// that row unbound.
			if (cv.getAsInteger("type") == 1 || cv.getAsInteger("type") == 11)
				s = Global.makeCountryA(s);

			englishNameView.setText(Html.fromHtml(s));
			chineseNameView.setText(cv.getAsString("chinese_name"));
			view.setTag(cv.getAsString("english_name"));
			cv.clear();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On touch down the view is tinted and the event is consumed. On touch up the tint is cleared,
	 * performClick is called and false is returned. Any other action just clears the tint.
	 */
	private static View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundColor(Color.rgb(247, 129, 129));
					return true;

				case MotionEvent.ACTION_UP:
					v.setBackgroundColor(Color.TRANSPARENT);
					v.performClick();
					break;

				default:
					v.setBackgroundColor(Color.TRANSPARENT);
					return true;
			}

			return false;
		}
	};
}
