/*
 * Shows a fixed list of five titled entries and opens the matching bundled HTML page in
 * WebViewActivity when one is tapped. onCreate sets up the action bar, registers the click
 * listener and then fills the list through refreshList. A row's position is used as the index into
 * documentFiles, so the title list and the file list must keep the same order. onResume closes the
 * screen whenever Global reports the go-home flag.
 */
package tw.org.zalvobex.taitrayear;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tw.org.zalvobex.taitrayear.model.AfricaFiveCodeWarMenu;

public class AfricaFiveCodeWarActivity extends Activity {

	private ListView menuList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_africa_five_code_war);

		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

		menuList = findViewById(R.id.menuList);
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

				// The tapped position indexes this array directly; for example position 2 opens
				// "Units/africa_five_code_war/africa_five_code_war_s.htm".
				String documentFiles[] = { "africa_five_code_war_e.htm", "africa_five_code_war_w.htm", "africa_five_code_war_s.htm",
						"africa_five_code_war_n.htm", "africa_five_code_war_m.htm", };

				Intent intent = new Intent(view.getContext(), WebViewActivity.class);
				intent.putExtra("TITLE", AfricaFiveCodeWarActivity.this.getString(R.string.area_africa_five_code_war));
				intent.putExtra("DOCUMENT_NAME", "Units/africa_five_code_war/" + documentFiles[position]);
				startActivity(intent);
			}
		});

		// A failure while building the list is only printed, which leaves the list without an
		// adapter.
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
		// Finishing here unwinds this screen when the app is returning to its home screen.
		if (Global.getGoHome())
			finish();
	}

	private void refreshList(
			int option) throws Exception {

		final int titleIds[] = {
				R.string.africa_five_code_war_0_title,
				R.string.africa_five_code_war_1_title,
				R.string.africa_five_code_war_2_title,
				R.string.africa_five_code_war_3_title,
				R.string.africa_five_code_war_4_title, };

		List<AfricaFiveCodeWarMenu> menus = new ArrayList<AfricaFiveCodeWarMenu>();
		// titleIds must keep the length of documentFiles in the click listener.
		for (int i = 0; i < titleIds.length; i++) {
			final AfricaFiveCodeWarMenu m = new AfricaFiveCodeWarMenu();
			// _id follows the array index, so row i shows the title for document i.
			m._id = i;
			m.title = getString(titleIds[i]);
			menus.add(m);
		}

		AfricaFiveCodeWarAdapter adapter = new AfricaFiveCodeWarAdapter(this, menus);
		menuList.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(
			Menu menu) {
		return true;
	}
}
