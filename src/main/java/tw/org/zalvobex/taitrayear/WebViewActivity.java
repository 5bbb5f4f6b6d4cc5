package tw.org.zalvobex.taitrayear;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * Shows one document page from the assets. Tab 1 offers "add bookmark" and "list bookmarks",
 * which reach the screen in front through sendMessage.
 */
public class WebViewActivity extends Activity {

	/** 在前景的文件畫面的 handler, 由 onResume 設定 */
	private static MyHandler uiHandler = null;

	private String countryName = null;
	private String documentName = null;
	private String countryFilePath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);

		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		actionBar.setTitle(getIntent().getStringExtra("TITLE"));

		countryName = getIntent().getStringExtra("COUNTRY_NAME");
		documentName = getIntent().getStringExtra("DOCUMENT_NAME");
		String documentPos = getIntent().getStringExtra("DOCUMENT_POS");

		// A country's page sits in its folder, the same file CountryHomeActivity checks. Units
		// pages, and bookmarks of them (country "_"), have no folder in the database.
		countryFilePath = ZalvobexData.getCountryFilePath(this, countryName);
		String url = Global.ASSET_DATA_PATH
				+ (TextUtils.isEmpty(countryFilePath) ? "" : countryFilePath + "/") + documentName;
		// DOCUMENT_POS is the row of the tariff menu, an anchor inside the page.
		if (!TextUtils.isEmpty(documentPos))
			url = url + "#" + documentPos;

		WebView webView = findViewById(R.id.webView);
		webView.loadUrl(url);

		Global.installTabEvents(this, 0, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Global.getGoHome())
			finish();

		uiHandler = new MyHandler(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 1: adds the open document to the bookmarks, 2: opens the bookmark list.
	 */
	public static void sendMessage(int what) {
		if (uiHandler != null)
			uiHandler.sendEmptyMessage(what);
	}

	private void addBookmark() throws Exception {
		String areaName = Global.getAreaFullName(this, ZalvobexData.getCountryAreaName(this, countryName));
		GeneralData.newBookmark(this, areaName, ZalvobexData.getCountryChineseName(this, countryName),
				countryName, documentName, countryFilePath);
	}

	static class MyHandler extends Handler {

		private WeakReference<WebViewActivity> mOuter;

		public final static int HANDLER_ADD_BOOKMARK = 1;
		public final static int HANDLER_LIST_BOOKMARK = 2;

		public MyHandler(WebViewActivity activity) {
			mOuter = new WeakReference<WebViewActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			final WebViewActivity activity = mOuter.get();
			if (activity == null)
				return;

			switch (msg.what) {
				case HANDLER_ADD_BOOKMARK:
					try {
						activity.addBookmark();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case HANDLER_LIST_BOOKMARK:
					activity.startActivity(new Intent(activity, BookmarkActivity.class));
					break;
			}
		}
	}
}
