/*
 * Shows a list of three regional entries and opens the tapped one in WebViewActivity. refreshList
 * fills the list from a table of title resources, and the click handler maps the tapped position
 * back to a title and a page under Units/. The order of textId and the switch cases must therefore
 * match. The bottom tab bar is wired with no tab highlighted, and onResume closes the screen when
 * the global go-home flag is set.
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

import tw.org.zalvobex.taitrayear.model.NewSouthMenu;

public class NewSouthActivity extends Activity {

    private ListView menuList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_south);

        // The theme must provide an action bar; otherwise getActionBar returns null and the next
        // line throws.
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        { // 以透明圖示取代 ActionBar 圖示
            ColorDrawable color = new ColorDrawable(getResources().getColor(android.R.color.transparent));
            actionBar.setIcon(color);
        }

        menuList = findViewById(R.id.menuList);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String title = "";
                String documentName = "";
                // Position follows the textId order in refreshList. A position outside 0 to 2
                // would leave the title empty and the document name as just Units/.
                switch (position) {
                    case 0: // 東協
                        title = NewSouthActivity.this.getString(R.string.area_asean);
                        documentName = "asean.htm";
                        break;
                    case 1: // 印度次大陸
                        title = NewSouthActivity.this.getString(R.string.area_southern_asia);
                        documentName = "southern_asia.htm";
                        break;
                    case 2: // 紐澳
                        title = NewSouthActivity.this.getString(R.string.new_zealand_australia_p0);
                        documentName = "new_zealand_australia_p0.htm";
                        break;
                }
                Intent intent = new Intent(view.getContext(), WebViewActivity.class);
                intent.putExtra("TITLE", title);
                // The Units/ prefix makes these names match the Units/ entries that
                // Global.getDocumentFullName recognizes.
                intent.putExtra("DOCUMENT_NAME", "Units/" + documentName);
                startActivity(intent);
            }
        });

        // A failure while building the list is only printed, so the screen still opens and the tab
        // bar is still wired.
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

        // Finishing here means that a tab-3 press on a screen opened from this one closes this
        // screen too.
        if (Global.getGoHome()) finish();
    }

    private void refreshList(int page) throws Exception {
        final int[] textId = {
                R.string.area_asean,            // 東協
                R.string.area_southern_asia,    // 印度次大陸
                R.string.new_zealand_australia_p0 // 紐澳
        };

        List<NewSouthMenu> menuArray = new ArrayList<NewSouthMenu>();
        {
            for (int i = 0; i < textId.length; i++) {
                NewSouthMenu o = new NewSouthMenu();
                // _id is the list position, 0 to 2, the same index the click switch uses.
                o._id = i;
                o.title = getString(textId[i]);
                menuArray.add(o);
            }
        }
        NewSouthAdapter adapter = new NewSouthAdapter(NewSouthActivity.this, menuArray);
        menuList.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding anything, so no menu items are added.
        return true;
    }
}
