/*
 * Shows one country's map image. onCreate reads the COUNTRY_NAME extra and puts it in the action
 * bar title. It then builds an asset path from the country's folder and image file, both looked up
 * through ZalvobexData, and loads that asset into the image view. onResume closes the screen when
 * Global's shared go-home flag is set, and the action bar's home item also closes it.
 */
package tw.org.zalvobex.taitrayear;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

/**
 * Shows a country's map, the image named by its map_file in the country's asset folder.
 */
public class CountryMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_country_map);

		// Nothing checks this for null before the title and the two folder and image lookups use
		// it.
		String countryName = getIntent().getStringExtra("COUNTRY_NAME");

		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		actionBar.setTitle(countryName);

		// For example "data/Japan/Japan.png"
		String mapFile = "data/" + ZalvobexData.getCountryFilePath(this, countryName) + "/"
				+ ZalvobexData.getCountryImageFile(this, countryName);
		try {
			ImageView mapImageView = findViewById(R.id.mapImageView);
			// getAssets().open throws for a path that is not in the assets, which sends control to
			// the catch below before any drawable is set.
			mapImageView.setImageDrawable(Drawable.createFromStream(getAssets().open(mapFile), mapFile));
		} catch (Exception e) {
			// 沒有地圖檔，畫面留白
			e.printStackTrace();
		}

		Global.installTabEvents(this, 0, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, not only at creation, so this screen closes when it comes back
		// to the front after a screen above it set the flag.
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
