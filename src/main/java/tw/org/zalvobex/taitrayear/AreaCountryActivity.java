/*
 * Lists the countries for one area, given by the AREA_NAME extra, and opens CountryHomeActivity
 * for a tapped country. The rows come from a database cursor fetched by
 * ZalvobexData.getCountryByAreaPrefix and bound by AreaCountryAdapter. The adapter owns that
 * cursor until onDestroy releases it. The screen finishes on resume when Global reports the
 * go-home flag.
 */
package tw.org.zalvobex.taitrayear;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class AreaCountryActivity extends Activity {

	private ListView countryList = null;
	private String areaName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area_country);

		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

		// A missing or empty AREA_NAME falls back to "X", so getCountryByAreaPrefix never receives
		// null or "".
		areaName = getIntent().getStringExtra("AREA_NAME");
		if (TextUtils.isEmpty(areaName))
			areaName = "X";

		countryList = findViewById(R.id.countryList);
		countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// The tag holds the row's plain english_name, which AreaCountryAdapter.bindView
				// sets; it is not the HTML shown in the row.
				String countryName = (String) view.getTag();

				Intent intent = new Intent(view.getContext(), CountryHomeActivity.class);
				intent.putExtra("COUNTRY_NAME", countryName);
				startActivity(intent);
			}
		});

		try {
			refreshList(1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Global.installTabEvents(this, 0, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Global.getGoHome())
			finish();
	}

	@Override
	protected void onDestroy() {
		// The list's cursor is closed with the screen.
		if (countryList.getAdapter() != null)
			((AreaCountryAdapter) countryList.getAdapter()).changeCursor(null);
		super.onDestroy();
	}

	private void refreshList(
			int option) throws Exception {

		// The adapter takes ownership of the returned cursor, which onDestroy releases through
		// changeCursor(null).
		AreaCountryAdapter adapter = new AreaCountryAdapter(this, ZalvobexData.getCountryByAreaPrefix(this, areaName));
		countryList.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(
			Menu menu) {
		return true;
	}
}
