/*
 * Shows each TariffMenu title as one row, with its first character drawn bold and red through Html
 * markup. It reuses the recycled row the list passes in, or inflates tariff_s0_menu_item when none
 * is given.
 */
package tw.org.zalvobex.taitrayear;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import tw.org.zalvobex.taitrayear.model.TariffMenu;

public class TariffS0Adapter extends ArrayAdapter<TariffMenu>{

	public TariffS0Adapter(Context context, List<TariffMenu> objects) {
		super(context, 0, objects);
	}
	
    
    /**
     * Wraps only the first character in bold red font tags and appends the rest unchanged, so
     * "Chapter" shows a bold red "C" followed by "hapter". The title must have at least one
     * character, because substring(0, 1) throws on an empty string.
     */
    public String makeString(String data) {  // data: Document name
    	return "<font color='#FF0000'><b>" + data.substring(0, 1) + "</b></font>" + data.substring(1);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View view = convertView;
        
    	if (view == null) {
            // Inflate XML layout
            LayoutInflater layoutInflater = 
            		(LayoutInflater)getContext().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.tariff_s0_menu_item, null);
        }
        
    	TariffMenu tariffMenu = getItem(position);
        
    	// A null item leaves the row unfilled and returns the recycled view exactly as it was
    	// passed in.
    	if (tariffMenu == null) return convertView;
    	
        TextView titleTextView = 
        			view.findViewById(R.id.titleTextView);
        
        // Html.fromHtml turns the tags into styled spans, so the TextView shows the colour and
        // weight instead of the raw tags.
        titleTextView.setText(Html.fromHtml(makeString(tariffMenu.title)));

       	
        return view;
    } 
    

}
