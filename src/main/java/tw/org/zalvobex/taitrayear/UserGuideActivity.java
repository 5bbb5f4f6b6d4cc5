/*
 * Shows the bundled user guide page in a WebView, under an action bar titled with the guide's
 * string resource. The page address is Global.ASSET_PATH followed by user_guide.htm. The screen
 * closes itself when Global's go-home flag is found set on resume, and when the action bar's home
 * item is picked.
 */
package tw.org.zalvobex.taitrayear;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

/**
 * 使用說明: the guide page in the assets, shown in the document view's layout.
 */
public class UserGuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);

		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		actionBar.setTitle(R.string.action_user_guide);

		WebView webView = findViewById(R.id.webView);
		webView.loadUrl(Global.ASSET_PATH + "user_guide.htm");

		Global.installTabEvents(this, 4, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the front, so a go-home set by a screen above closes this one
		// too.
		if (Global.getGoHome())
			finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
