/*
 * Lists saved bookmarks and lets the user open one or remove one with a long press. Both click
 * paths store the row position in selectedIndex and post a message. MyHandler then reads that
 * position from the adapter's cursor and acts on it. refreshList swaps in a fresh cursor and
 * toggles between the list and the empty-text view. onDestroy drops pending messages and releases
 * the cursor.
 */
package tw.org.zalvobex.taitrayear;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class BookmarkActivity extends Activity {

	private ListView bookmarkList = null;
	private TextView emptyTextView = null;
	private BookmarkAdapter bookmarkAdapter = null;
	private MyHandler uiHandler = null;
	/**
	 * -1 means no row is selected; the handler ignores negative values.
	 */
	private int selectedIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookmark);

		uiHandler = new MyHandler(this);

		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

		this.bookmarkList = findViewById(R.id.bookmarkList);
		this.bookmarkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				selectedIndex = position;
				// Opening is deferred to the handler, which reads selectedIndex when the message
				// is processed.
				uiHandler.sendEmptyMessage(MyHandler.HANDLER_OPEN_DOC);
			}
		});

		this.bookmarkList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
				new AlertDialog.Builder(view.getContext()).setMessage(R.string.remove_bookmark_yn)
						.setNegativeButton(android.R.string.cancel, null)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The position is recorded only when OK is pressed, so cancelling
								// leaves no pending removal.
								selectedIndex = position;
								uiHandler.sendEmptyMessage(MyHandler.HANDLER_REMOVE_BOOKMARK);
							}
						}).setCancelable(false).create().show();
				return true;
			}
		});

		this.emptyTextView = findViewById(R.id.emptyTextView);

		try {
			refreshList();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Global.installTabEvents(this, 1, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Global.getGoHome())
			finish();
	}

	@Override
	public void onDestroy() {
		// Clearing the queue stops a queued open or remove from running after the screen is gone.
		uiHandler.removeCallbacksAndMessages(null);
		if (bookmarkAdapter != null)
			bookmarkAdapter.changeCursor(null);

		super.onDestroy();
	}

	private void refreshList() throws Exception {

		try {
			Cursor cursor = GeneralData.getBookmark(this);

			// The previous cursor is released before the new adapter replaces it, so each refresh
			// keeps only one cursor open.
			if (bookmarkAdapter != null)
				bookmarkAdapter.changeCursor(null);
			bookmarkAdapter = new BookmarkAdapter(this, cursor);
			bookmarkList.setAdapter(bookmarkAdapter);

			// A null cursor also counts as empty. moveToNext peeks at the first row, and
			// moveToPrevious puts the cursor back before it for the adapter.
			boolean isEmpty = true;
			if (cursor != null && cursor.moveToNext()) {
				cursor.moveToPrevious();
				isEmpty = false;
			}

			bookmarkList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
			emptyTextView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(
			Menu menu) {
		return true;
	}

	/**
	 * Holds the activity through a weak reference, so queued messages do not keep a destroyed
	 * activity alive; handleMessage returns early once the activity has been collected.
	 */
	static class MyHandler extends Handler {

		private WeakReference<BookmarkActivity> mOuter;

		public final static int HANDLER_INIT = 0;
		public final static int HANDLER_REFRESH_DATA = 1;
		public final static int HANDLER_OPEN_DOC = 2;
		public final static int HANDLER_REMOVE_BOOKMARK = 3;

		public MyHandler(BookmarkActivity activity) {
			mOuter = new WeakReference<BookmarkActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			final BookmarkActivity activity = mOuter.get();
			if (activity == null)
				return;

			switch (msg.what) {
				case HANDLER_REFRESH_DATA:
					try {
						activity.refreshList();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case HANDLER_OPEN_DOC:
					// This case returns without doing anything when no row is selected.
					if (activity.selectedIndex < 0)
						return;

					Cursor cursor = activity.bookmarkAdapter.getCursor();
					// moveToPosition fails if the index no longer matches a row, and then nothing
					// is opened and the screen stays.
					if (cursor.moveToPosition(activity.selectedIndex)) {
						ContentValues cv = new ContentValues();
						DatabaseUtils.cursorRowToContentValues(cursor, cv);

						String countryEnglishName = cv.getAsString("COUNTRY_ENGLISH_NAME");
						String documentName = cv.getAsString("DOCUMENT_NAME");
						String title = Global.getDocumentFullName(activity, documentName);
						cv.clear();

						// An empty document name marks a bookmark of a country itself, so its home
						// screen opens; otherwise the document opens in the web view with its full
						// name as the title.
						if (TextUtils.isEmpty(documentName)) {
							Intent intent = new Intent(activity, CountryHomeActivity.class);
							intent.putExtra("COUNTRY_NAME", countryEnglishName);
							activity.startActivity(intent);

						} else {

							Intent intent = new Intent(activity, WebViewActivity.class);
							intent.putExtra("TITLE", title);

							intent.putExtra("COUNTRY_NAME", countryEnglishName);
							intent.putExtra("DOCUMENT_NAME", documentName);
							activity.startActivity(intent);
						}

						// The bookmark screen closes after launching the target.
						activity.finish();
					}

					break;

				case HANDLER_REMOVE_BOOKMARK:

					if (activity.selectedIndex < 0)
						return;

					// remove the selected bookmark
					cursor = activity.bookmarkAdapter.getCursor();
					// The ID column of the selected row is the key passed to
					// GeneralData.removeBookmark.
					if (cursor.moveToPosition(activity.selectedIndex)) {
						ContentValues cv = new ContentValues();
						DatabaseUtils.cursorRowToContentValues(cursor, cv);
						Long id = cv.getAsLong("ID");
						cv.clear();

						try {
							GeneralData.removeBookmark(activity, id);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The list is reloaded even if the removal failed, so the screen shows the
						// stored state.
						try {
							activity.refreshList();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// The selection is cleared even when the position no longer matched a row.
					activity.selectedIndex = -1;
					break;
			}
		}
	}
}
