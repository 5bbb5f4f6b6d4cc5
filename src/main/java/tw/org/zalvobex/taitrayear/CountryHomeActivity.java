/*
 * Shows one country's screen: its English and Chinese names, a button that opens its map, and a
 * list of the documents that exist as HTML assets in the country's data folder. onCreate reads the
 * country name from the intent and calls createDocumentItem to fill three matching arrays before
 * the list adapter is built. A tapped row sends its title, the country and the file name to
 * TariffS0Activity, TariffS2Activity or WebViewActivity, chosen by file name. The click handler
 * and onResume share currentSelectedPosition, which stops a second tap on the same row from
 * opening another screen until the activity resumes.
 */
package tw.org.zalvobex.taitrayear;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class CountryHomeActivity extends Activity {

    private SCSpinner formSpinner = null;
    private ArrayAdapter<String> formAdapter = null;

    private String countryName = "", countryChineseName, areaName;

    /**
     * These three arrays are filled only by createDocumentItem and share one index, so entry i of
     * each describes the same document; they stay null when no document file is found.
     */
    private String[] form_items = null; // 表單名稱
    private int[] form_items_id = null; // 表單文件編號
    private String[] form_items_file = null; // 表單文件檔名(.htm)
    /**
     * -1 matches no row, so the first tap on any row always goes through.
     */
    private int currentSelectedPosition = -1;

    /**
     * doc_id and doc_file are paired by index: doc_id[i] is the title resource for doc_file[i].
     * Both must keep the same length and order, and that order is the order of the list rows.
     */
    private int[] doc_id = { R.string.document_name_p0
            , R.string.document_name_p0a
            , R.string.document_name_t0
            , R.string.document_name_m0
            , R.string.document_name_p1
            , R.string.document_name_p2
            , R.string.document_name_p3
            , R.string.document_name_p4
            , R.string.document_name_p5
            , R.string.document_name_p6
            , R.string.document_name_t1
            , R.string.document_name_s0
            , R.string.document_name_s1
            , R.string.document_name_s2
            , R.string.document_name_t2
            , R.string.document_name_t3
            , R.string.document_name_t4
            , R.string.document_name_t5
            , R.string.document_name_t6
            , R.string.document_name_t7
            , R.string.document_name_t8
            , R.string.document_name_t9
            };
    private String[] doc_file = { "P0.htm"
            , "P0A.htm"
            , "T0.htm"
            , "M0.htm"
            , "P1.htm"
            , "P2.htm"
            , "P3.htm"
            , "P4.htm"
            , "P5.htm"
            , "P6.htm"
            , "T1.htm"
            , "S0.htm"
            , "S1.htm"
            , "S2.htm"
            , "T2.htm"
            , "T3.htm"
            , "T4.htm"
            , "T5.htm"
            , "T6.htm"
            , "T7.htm"
            , "T8.htm"
            , "T9.htm"
           };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_home);

        ActionBar actionbar = getActionBar();

        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);


        // A transparent color drawable takes the place of the app icon, so no icon image is drawn
        // in the action bar.
        actionbar.setIcon(new ColorDrawable(
                getResources().getColor(android.R.color.transparent)));

        // The country name from the intent is the key for every ZalvobexData lookup; the area name
        // is looked up, then expanded by Global.getAreaFullName.
        countryName = getIntent().getStringExtra("COUNTRY_NAME");
        countryChineseName = ZalvobexData.getCountryChineseName(this, countryName);
        areaName = ZalvobexData.getCountryAreaName(this, countryName);
        areaName = Global.getAreaFullName(this, areaName);

        // Must run before the list adapter below is built, because the adapter reads form_items.
        createDocumentItem(countryName);

        TextView textCountryEName = findViewById(R.id.countryEnglishNameTextView);
        // Countries of type 1 show their English name as HTML built by Global.makeCountryA; every
        // other type shows the plain name.
        if(ZalvobexData.getCountryType(this, countryName)== 1) {
            textCountryEName.setText(Html.fromHtml(Global.makeCountryA(countryName)));
        } else {
            textCountryEName.setText(countryName);
        }

        TextView textCountryCName = findViewById(R.id.countryChineseNameTextView);
        textCountryCName.setText(countryChineseName);

        Button buttonCountryMap = findViewById(R.id.countryMapButton);
        // The map screen gets only the country name, the same key this screen received.
        buttonCountryMap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();

                intent.setClass(CountryHomeActivity.this, CountryMapActivity.class);

                intent.putExtra("COUNTRY_NAME", countryName);

                startActivity(intent);

            }});

        ListView listDocument = findViewById(R.id.documentList);

        // Row positions map directly into form_items_file, since both arrays come from the same
        // loop in createDocumentItem.
        listDocument.setAdapter(
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1
                        , form_items));
        listDocument.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A row opens a screen only when its position differs from the last one
                        // opened since this screen last came to the front (onResume forgets it).
                        if (position >= 0 && currentSelectedPosition != position) {
                            currentSelectedPosition = position;

                            String title = form_items[position];
                            String documentFile = form_items_file[position];

                            // Matching ignores case. S0.htm and S2.htm each have their own screen,
                            // and any other file goes to the generic web view. All three get the
                            // same extras.
                            if("S0.htm".equalsIgnoreCase(documentFile)) {

                                Intent it = new Intent(view.getContext(), TariffS0Activity.class);
                                it.putExtra("TITLE", title);
                                it.putExtra("COUNTRY_NAME", countryName);
                                it.putExtra("DOCUMENT_NAME", documentFile);
                                startActivity(it);

                            } else if("S2.htm".equalsIgnoreCase(documentFile)) {

                                Intent it = new Intent(view.getContext(), TariffS2Activity.class);
                                it.putExtra("TITLE", title);
                                it.putExtra("COUNTRY_NAME", countryName);
                                it.putExtra("DOCUMENT_NAME", documentFile);
                                startActivity(it);

                            } else {

                                Intent it = new Intent(view.getContext(), WebViewActivity.class);
                                it.putExtra("TITLE", title);
                                it.putExtra("COUNTRY_NAME", countryName);
                                it.putExtra("DOCUMENT_NAME", documentFile);
                                startActivity(it);

                            }


                        }
                    }
    });

        Global.installTabEvents(this, 0, false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the last position here lets the user reopen the same row after coming back from
        // a document screen.
        currentSelectedPosition = -1;

        // When Global's go-home flag is set, this screen finishes as soon as it resumes instead of
        // staying on the back stack.
        if(Global.getGoHome())
        {
            finish();
        }

    };

    @Override
    public void onDestroy()
    {

        super.onDestroy();

    }

    /**
     * Checks every doc_file entry under data/<country folder>/ and keeps only the files that can
     * be opened, in doc_file order. Example: if only P0.htm and T1.htm exist, index ends at 2,
     * form_items holds their two titles and form_items_file is {P0.htm, T1.htm}.
     */
    private void createDocumentItem(String countryName) {

        // The scratch arrays can hold every entry. index counts the entries kept and later sets
        // the size of the real arrays.
        String[] doc_file_pre_check = new String[doc_id.length + 1]; // 最多有 doc_id.length + 1 個
        int[] doc_id_pre_check = new int[doc_id.length + 1]; // 最多有 doc_id.length + 1 個
        int index = 0; // 指向放進陣列的位置

        String countryFilePath = ZalvobexData.getCountryFilePath(this, countryName);

        AssetManager asset_manager = getResources().getAssets();
        for (int i = 0; i < doc_id.length; i++) {

            // 特殊處理
            String doc_name = doc_file[i];

            if ("S1.htm".equalsIgnoreCase(doc_name) || "S2.htm".equalsIgnoreCase(doc_name))
                continue; // 這兩個檔案不要
            if ("S2.htm".equalsIgnoreCase(doc_name))
                doc_name = "S2_1.htm"; // 使用 S2_1
            // The path is relative to the assets root, for example data/<folder>/P0.htm, where the
            // folder comes from getCountryFilePath.
            String filePath = "data/" + countryFilePath + "/" + doc_name;

            try {
                // Opening the file only tests that it exists, so the stream is closed at once. Any
                // exception, such as a missing file, drops the entry without an error.
                asset_manager.open(filePath).close();

                // 如果有這個檔案，才存入儲存位置
                doc_id_pre_check[index] = doc_id[i];
                doc_file_pre_check[index] = doc_file[i];
                index++;

            } catch (Exception e) {
                // 沒有這個檔案，略過
            } // try
        } // for

        // If no file was found, the three arrays are not created and stay null.
        if(index > 0) {

            form_items = new String[index];
            form_items_id = new int[index];
            form_items_file = new String[index];

            for(int i = 0; i < index; i++) {
                // Titles are resolved through the app's string resources at this point, so the
                // list shows text rather than resource ids.
                form_items[i] = getString(doc_id_pre_check[i]); // 取文件標題名稱
                form_items_id[i] = doc_id_pre_check[i]; // 用不到？先把 doc_id 存起來
                form_items_file[i] = doc_file_pre_check[i]; // 取文件檔名 (.htm)
            }
        } // if

    }

    /**
     * No menu items are added; the method only returns true.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

}
