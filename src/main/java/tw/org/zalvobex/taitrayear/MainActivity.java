package tw.org.zalvobex.taitrayear;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 首頁: the launcher. Lists the five areas, the Taiwan, New South and Africa sections and the two
 * epidemic-prevention links.
 */
public class MainActivity extends Activity {

	/** AREA_NAME of the first five rows, as the bundled database names the areas */
	private static final String[] AREA_NAMES = { "EUROPE", "AMERICA", "ASIA", "MIDDLE_EAST", "AFRICA" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Row order must match the click handler below.
		final int[] textId = {
				R.string.area_europe,
				R.string.area_america,
				R.string.area_asia,
				R.string.area_middle_east,
				R.string.area_africa,
				R.string.area_taiwan,
				R.string.new_south,
				R.string.area_africa_five_code_war,
				R.string.taiwan_national_epidemic_prevention_hall,
				R.string.epidemic_prevention
		};
		String[] items = new String[textId.length];
		for (int i = 0; i < textId.length; i++)
			items[i] = getString(textId[i]);

		ListView menuList = findViewById(R.id.menuList);
		menuList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Context context = view.getContext();
				if (position < AREA_NAMES.length) {
					Intent intent = new Intent(context, AreaCountryActivity.class);
					intent.putExtra("AREA_NAME", AREA_NAMES[position]);
					startActivity(intent);
				} else if (position == 5) {
					startActivity(new Intent(context, TaiwanAreaActivity.class));
				} else if (position == 6) {
					startActivity(new Intent(context, NewSouthActivity.class));
				} else if (position == 7) {
					startActivity(new Intent(context, AfricaFiveCodeWarActivity.class));
				} else if (position == 8) {
					Global.taiwanNationalEpidemicPreventionHallActivity(context);
				} else {
					Global.epidemicPreventionActivity(context);
				}
			}
		});

		Global.installTabEvents(this, 3, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every screen above has closed on its way home, so the screens opened from now on stay.
		Global.setGoHome(false);
	}
}
