/*
 * Lists four section names. Tapping a row opens WebViewActivity for a file derived from the
 * DOCUMENT_NAME extra by inserting the one-based row number before ".htm". TITLE and COUNTRY_NAME
 * are forwarded unchanged, together with the zero-based DOCUMENT_POS. The options menu and the
 * go-home handling work as in TariffS0Activity and use the same tariff_s0 menu resource.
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

public class TariffS2Activity extends Activity {
	
	private String title;
	private String countryName;
	private String documentName;
	private ListView menuList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tariff_s2);
		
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
					
				// File suffixes are one-based. With DOCUMENT_NAME "x/tariff.htm", tapping position
				// 1 gives "x/tariff_2.htm". Every ".htm" in the name is replaced, so "a.html"
				// becomes "a_2.html", and a name without ".htm" passes through unchanged.
				// DOCUMENT_NAME must be present, or this call throws.
				String tmpDocumentName = documentName.replace(".htm", "_" +(position+1) + ".htm");
				
				Intent intent = new Intent(view.getContext(), WebViewActivity.class);
				intent.putExtra("TITLE", title); 
				intent.putExtra("COUNTRY_NAME", countryName);
				intent.putExtra("DOCUMENT_NAME", tmpDocumentName); 
				// DOCUMENT_POS stays zero-based even though the file suffix is one-based.
				intent.putExtra("DOCUMENT_POS", String.valueOf(position));
		        startActivity(intent);
			}
			
		});
		 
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
			// onResume also closes as it returns to the front.
			Global.setGoHome(true);
			finish();
			return true;
		}else if (id == android.R.id.home) {
			finish();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	private void refreshList(int page) throws Exception{
		// This order fixes the file suffixes: s200 opens "_1" and s203 opens "_4".
		int[] document_names = {
				R.string.document_name_s200,
				R.string.document_name_s201,
				R.string.document_name_s202,
				R.string.document_name_s203
		};
		
		List<TariffMenu> documentList = new ArrayList<TariffMenu>();
		
		for (int i=0; i < document_names.length; i++) {
			TariffMenu tariffMenu = new TariffMenu();
			tariffMenu._id = i;
			tariffMenu.title = getString(document_names[i]);
			
			documentList.add(tariffMenu);
		}
		
		this.menuList.setAdapter(new TariffS2Adapter(this, documentList));
	}

	
}
