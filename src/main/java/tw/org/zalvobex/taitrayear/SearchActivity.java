/*
 * Lets the user search document content by keyword and lists the stored results. Tapping Go posts
 * HANDLER_SEARCH to MyHandler, which calls newSearch. A background thread then clears the stored
 * results, runs ZalvobexData.madeSearch to store new ones, and posts a delayed
 * HANDLER_REFRESH_DATA so that refreshList rebuilds the SearchAdapter from
 * GeneralData.getSearchResult. The searching and refreshing flags stop a new search from starting
 * while either step is running. The keyword is shared through Preferences and the static
 * SearchAdapter.keyword, and tapping a row opens WebViewActivity for that row's document.
 */
package tw.org.zalvobex.taitrayear;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class SearchActivity extends Activity {
	private MyHandler uiHandler;
	private EditText keywordEditText;
	private ListView resultList;
	private TextView emptyTextView = null;
	private ProgressDialog progressDialog = null;
	private Context context = null;
	private SearchAdapter searchAdapter;
	private String englishCountryName = "";
	private boolean searching = false;
	private boolean refreshing = false;

	/**
	 * Runs the search and refresh steps on the thread that created it, which is the main thread in
	 * onCreate. It holds the activity only weakly, so messages that arrive after the activity is
	 * collected are dropped.
	 */
	static class MyHandler extends Handler {
		public static final int HANDLER_INIT = 0;
		public static final int HANDLER_REFRESH_DATA = 1;
		public static final int HANDLER_SEARCH = 2;

		private WeakReference<SearchActivity> mOuter;

		public MyHandler(SearchActivity outerInstance) {
			mOuter = new WeakReference<SearchActivity>(outerInstance);
		}

		@Override
		public void handleMessage(Message msg) {
			SearchActivity activity = mOuter.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case HANDLER_REFRESH_DATA:
				// Reuses the dialog left over from newSearch when one exists, so the rebuild shows
				// the same searching message instead of stacking a second dialog.
				if (activity.progressDialog == null) {
					activity.progressDialog = ProgressDialog.show(activity, null,
							activity.getText(R.string.searching));
				} else {
					activity.progressDialog
							.setMessage(activity.getText(R.string.searching));
				}
				activity.refreshList();
				activity.progressDialog.dismiss();
				break;
			case HANDLER_SEARCH:
				activity.newSearch();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		uiHandler = new MyHandler(this);
		context = this;
		Intent intent = getIntent();
		if (intent != null) {
			// A missing COUNTRY_NAME extra becomes empty, which makes newSearch run a single
			// search over all countries instead of two per-country passes.
			englishCountryName = intent.getStringExtra("COUNTRY_NAME");
			if (englishCountryName == null) {
				englishCountryName = "";
			}
		}
		ActionBar ab = getActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setIcon(new ColorDrawable(getResources().getColor(
				android.R.color.transparent)));
		keywordEditText = findViewById(R.id.keywordEditText);
		keywordEditText.setText(Preferences.getSearchKeyword(this));
		keywordEditText.setSelectAllOnFocus(true);
		// Seeds the adapter's static keyword from the saved one, so highlights in the restored
		// result list match the keyword shown in the box.
		SearchAdapter.keyword = Preferences.getSearchKeyword(this);
		Button goButton = findViewById(R.id.goButton);
		goButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Global.hideKeyboard(SearchActivity.this);
				uiHandler.sendEmptyMessage(MyHandler.HANDLER_SEARCH);
			}
		});
		resultList = findViewById(R.id.resultList);
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
				// The row is read from the adapter's own cursor, and the cursor is moved back
				// afterwards so the adapter's position is left unchanged. Example: DOCUMENT_NAME
				// "abc.txt" gives fileName "abc", which is used for the title lookup, and
				// "abc.htm" as the page to open.
				Cursor dataCursor = searchAdapter.getCursor();
				if (dataCursor != null) {
					int oldPosition = dataCursor.getPosition();
					dataCursor.moveToPosition(position);
					ContentValues contentValues = new ContentValues();
					DatabaseUtils
							.cursorRowToContentValues(dataCursor, contentValues);
					String countryEName = contentValues
							.getAsString("COUNTRY_ENGLISH_NAME");
					String fileName = contentValues
							.getAsString("DOCUMENT_NAME");
					fileName = fileName.replace(".txt", "");
					contentValues.clear();
					dataCursor.moveToPosition(oldPosition);
					Intent i = new Intent(v.getContext(),
							WebViewActivity.class);

					i.putExtra("TITLE", Global.getDocumentFullName(v.getContext(), fileName));
					i.putExtra("COUNTRY_NAME", countryEName);
					i.putExtra("DOCUMENT_NAME", fileName + ".htm");
					startActivity(i);
				}
			}
		});
		emptyTextView = findViewById(R.id.emptyTextView);
		// Shows the results stored by the previous search straight away, before any new search is
		// run.
		refreshList();
		Global.installTabEvents(this, 5, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When another screen has set the go-home flag, this screen closes on return, so the back
		// stack unwinds toward home.
		if (Global.getGoHome()) {
			finish();
		}
	}

	@Override
	public void onDestroy() {
		// Drops pending search and refresh messages and detaches the cursor, so nothing runs
		// against this screen after it is destroyed.
		uiHandler.removeCallbacksAndMessages(null);
		if (searchAdapter != null)
			searchAdapter.changeCursor(null);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_user_guide) {
			Global.userGuideActivity(this);
			return true;
		} else if (id == R.id.action_home) {
			Global.setGoHome(true);
			finish();
			return true;
		} else if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void newSearch() {
		// Ignores taps while a search thread or a list rebuild is still in progress, so two
		// searches never write results at the same time.
		if (searching || refreshing) {
			return;
		}
		searching = true;
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(SearchActivity.this, null,
					getText(R.string.searching));
		} else {
			progressDialog.setMessage(getText(R.string.searching));
		}
		// Hides the list and shows the dialog through the main looper, after the current message
		// has finished.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				resultList.setVisibility(View.GONE);
				progressDialog.show();
			}
		});

		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					// Stored results are cleared before the keyword is checked. An empty keyword
					// therefore still wipes the results and saves the empty keyword, and the list is
					// rebuilt below to show the empty text.
					GeneralData.removeAllSearchResult(context);
					String keyword = keywordEditText.getText().toString().trim();
					SearchAdapter.keyword = keyword;
					Preferences.setSearchKeyword(context, keyword);
					if (!TextUtils.isEmpty(keyword)) {
						// With no country, one mode 0 pass searches everything. With a country,
						// mode 1 stores that country's hits first and mode 2 then adds the hits
						// from every other country.
						if (TextUtils.isEmpty(englishCountryName)) {
							ZalvobexData.madeSearch(context, keyword, "", 0);
						} else {
							ZalvobexData.madeSearch(context, keyword,
									englishCountryName, 1);
							ZalvobexData.madeSearch(context, keyword,
									englishCountryName, 2);
						}
					}
					progressDialog.dismiss();
					searching = false;
					// The rebuild is handed to uiHandler rather than done on this worker thread,
					// because refreshList changes views.
					uiHandler.sendEmptyMessageDelayed(
							MyHandler.HANDLER_REFRESH_DATA, 100);
				} catch (Exception e) {
					progressDialog.dismiss();
					searching = false;
					e.printStackTrace();
				}
			}
		};
		t.start();
	}

	private void refreshList() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		boolean isEmpty = true;
		try {
			// The old adapter is detached and its cursor released before a fresh cursor is
			// queried, so the list never holds two cursors.
			resultList.setAdapter(null);
			if (searchAdapter != null)
				searchAdapter.changeCursor(null);
			Cursor dataCursor = GeneralData.getSearchResult(context);
			searchAdapter = new SearchAdapter(context, dataCursor);
			resultList.setAdapter(searchAdapter);
			if (dataCursor != null) {
				// moveToNext followed by moveToPrevious checks for at least one row and then
				// returns the cursor to before the first row.
				if (dataCursor.moveToNext()) {
					dataCursor.moveToPrevious();
					isEmpty = false;
				}
			}
			resultList.setVisibility((isEmpty) ? View.GONE : View.VISIBLE);
			emptyTextView.setVisibility((isEmpty) ? View.VISIBLE : View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The flag is reset outside the try, so a failed rebuild does not block later searches and
		// refreshes.
		refreshing = false;
	}
}
