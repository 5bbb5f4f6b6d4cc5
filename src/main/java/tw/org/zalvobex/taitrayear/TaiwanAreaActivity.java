/*
 * Shows a fixed four-row menu. Tapping a row opens WebViewActivity with a title and the path of a
 * local HTML page, chosen by the row's position. onCreate sets up the action bar, wires the click
 * listener, fills the list through refreshList and hands tab handling to Global. onResume closes
 * the screen whenever Global's go-home flag is set, which the home action in the tariff screens
 * sets. The click handler and refreshList must stay in step, because the order of the rows decides
 * which page each position opens.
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

import tw.org.zalvobex.taitrayear.model.TaiwanMenu;

public class TaiwanAreaActivity extends Activity {
	
	private ListView menuList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taiwan_area);
		
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
        // A transparent drawable replaces the app icon, so the bar shows no icon but keeps the up
        // arrow enabled above.
        actionBar.setIcon(new ColorDrawable(
                getResources().getColor(android.R.color.transparent)));
    
		
		menuList=findViewById(R.id.menuList);
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// The position indexes the list built by refreshList. Position 0 is the row
					// titled taiwan_area_3_title and opens the export-trading page, and position 3
					// is the taiwan_area_1_title row that opens the teso page. Reordering rows
					// there changes which page each row opens. Positions above 3 do nothing.
					if (position == 0){
						Intent intent = new Intent(view.getContext(), WebViewActivity.class);
						intent.putExtra("TITLE", getString(R.string.area_taiwan)); 
						intent.putExtra("DOCUMENT_NAME", "Units/taiwan_export_trading.htm"); 
				        startActivity(intent);
					}else if (position == 1){
						Intent intent = new Intent(view.getContext(), WebViewActivity.class);
						intent.putExtra("TITLE", getString(R.string.area_taiwan)); 
						intent.putExtra("DOCUMENT_NAME", "Units/taiwan_import_trading.htm"); 
				        startActivity(intent);
					}else if (position == 2){
						Intent intent = new Intent(view.getContext(), WebViewActivity.class);
						intent.putExtra("TITLE", getString(R.string.area_taiwan)); 
						intent.putExtra("DOCUMENT_NAME", "Units/taiwan.htm"); 
				        startActivity(intent);	
					}else if (position == 3){
						Intent intent = new Intent(view.getContext(), WebViewActivity.class);
						intent.putExtra("TITLE", getString(R.string.area_taiwan)); 
						intent.putExtra("DOCUMENT_NAME", "Units/teso/teso.htm"); 
				        startActivity(intent);	
					}
			}
			
		});
		 
        // refreshList declares a checked exception. A failure is only logged, so the screen still
        // opens but the list gets no adapter.
        try {
			refreshList(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        // Global wires the shared tab bar to this activity, and the 0 and false arguments are read
        // there.
        Global.installTabEvents(TaiwanAreaActivity.this, 0, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.taiwan_area, menu);
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The check runs on every resume, not just at creation. Coming back to this screen after a
		// deeper screen set the flag closes this one as well.
		if (Global.getGoHome()) finish();
	}

	
	/**
	 * Builds the four rows in display order, each with an _id equal to its list position. Only the
	 * last row has a description. The others get an empty string, so the adapter shows a blank
	 * second line for them.
	 */
	private void refreshList(int page) throws Exception{
		List<TaiwanMenu> taiwanMenuList = new ArrayList<TaiwanMenu>();
		TaiwanMenu taiwanMenu;
		
		taiwanMenu = new TaiwanMenu();
		taiwanMenu._id = 0;
		taiwanMenu.title = getString(R.string.taiwan_area_3_title);
		taiwanMenu.description = "";
		
		taiwanMenuList.add(taiwanMenu);
		
		taiwanMenu = new TaiwanMenu();
		taiwanMenu._id = 1;
		taiwanMenu.title = getString(R.string.taiwan_area_4_title);
		taiwanMenu.description = "";
		
		taiwanMenuList.add(taiwanMenu);
		
		taiwanMenu = new TaiwanMenu();
		taiwanMenu._id = 2;
		taiwanMenu.title = getString(R.string.taiwan_area_0_title);
		taiwanMenu.description = "";
		
		taiwanMenuList.add(taiwanMenu);
		
		taiwanMenu = new TaiwanMenu();
		taiwanMenu._id = 3;
		taiwanMenu.title = getString(R.string.taiwan_area_1_title);
		taiwanMenu.description = getString(R.string.taiwan_area_1_description);
		
		taiwanMenuList.add(taiwanMenu);
		       	
		// A new adapter replaces whatever list was shown before.
		this.menuList.setAdapter(new TaiwanAreaAdapter(this, taiwanMenuList));
	}

	
}
