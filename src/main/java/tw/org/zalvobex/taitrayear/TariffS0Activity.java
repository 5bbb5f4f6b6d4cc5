/*
 * Lists twenty-one tariff section names. Tapping any row opens WebViewActivity for the single
 * document named in the launching intent and passes the tapped position as DOCUMENT_POS. The
 * TITLE, COUNTRY_NAME and DOCUMENT_NAME extras read in onCreate are forwarded unchanged on every
 * tap. The options menu offers search, bookmarks, sharing, the user guide, the up arrow and a home
 * action. The home action sets Global's go-home flag and finishes, and onResume finishes this
 * screen whenever that flag is set.
 */
package tw.org.zalvobex.taitrayear;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tw.org.zalvobex.taitrayear.model.TariffMenu;

public class TariffS0Activity extends Activity {
	
	/**
	 * These fields are filled from the launching intent's extras. A missing extra gives null, and
	 * that null is forwarded as is.
	 */
	private String title;
	private String countryName;
	private String documentName;
	private ListView menuList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tariff_s0);
		
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(new ColorDrawable(
                getResources().getColor(android.R.color.transparent)));
    
        
        title = getIntent().getStringExtra("TITLE"); 
    	countryName = getIntent().getStringExtra("COUNTRY_NAME"); 
    	documentName = getIntent().getStringExtra("DOCUMENT_NAME"); 

		
		menuList=findViewById(R.id.menuList);
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(view.getContext(), WebViewActivity.class);
				intent.putExtra("TITLE", title); 
				intent.putExtra("COUNTRY_NAME", countryName);
				intent.putExtra("DOCUMENT_NAME", documentName); 
				// The position is sent as a string; tapping the third row sends "2". It follows
				// the order of document_names in refreshList.
				intent.putExtra("DOCUMENT_POS", String.valueOf(position));
		        startActivity(intent);
			}
			
		});
		 
        // A failure here is only logged, so the screen opens with no list adapter.
        try {
			refreshList(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
  
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tariff_s0, menu);
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (Global.getGoHome()) finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		if (id == R.id.action_search) {
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			return true;
		}else if (id == R.id.action_bookmark) {
			Intent intent = new Intent(this, BookmarkActivity.class);
			startActivity(intent);
			return true;
		}else if (id == R.id.action_share) {
			Global.sharing(this, getString(R.string.share_this_app), getString(R.string.share_this_app), getString(R.string.share_this_app) + "\nhttp://www.tradeapp.example/year_app/share_app.asp");
			return true;
		}else if (id == R.id.action_user_guide) {
	    	Global.userGuideActivity(this);
	    	return true;
	    }else if (id == R.id.action_home) {
			// The flag is set before finishing, so each activity underneath that checks it in
			// onResume finishes as it returns to the front. The stack unwinds until it reaches a
			// screen that does not check the flag.
			Global.setGoHome(true);
			finish();
			return true;
		}else if (id == android.R.id.home) {
			// The up arrow only closes this screen and leaves the go-home flag untouched.
			finish();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	private void refreshList(int page) throws Exception{
		// This order fixes the DOCUMENT_POS values: s000 is position 0 and s020 is position 20.
		int[] document_names = {
				R.string.document_name_s000,
				R.string.document_name_s001,
				R.string.document_name_s002,
				R.string.document_name_s003,
				R.string.document_name_s004,
				R.string.document_name_s005,
				R.string.document_name_s006,
				R.string.document_name_s007,
				R.string.document_name_s008,
				R.string.document_name_s009,
				R.string.document_name_s010,
				R.string.document_name_s011,
				R.string.document_name_s012,
				R.string.document_name_s013,
				R.string.document_name_s014,
				R.string.document_name_s015,
				R.string.document_name_s016,
				R.string.document_name_s017,
				R.string.document_name_s018,
				R.string.document_name_s019,
				R.string.document_name_s020
		};
		
		List<TariffMenu> documentList = new ArrayList<TariffMenu>();
		
		for (int i=0; i < document_names.length; i++) {
			TariffMenu tariffMenu = new TariffMenu();
			// The _id matches the row's list position.
			tariffMenu._id = i;
			tariffMenu.title = getString(document_names[i]);
			
			documentList.add(tariffMenu);
		}
		
		this.menuList.setAdapter(new TariffS0Adapter(this, documentList));
	}

	
}
