/*
 * Renders each TaiwanMenu as a row with a title text view and a description text view. It reuses
 * the recycled row the list passes in and inflates taiwan_menu_item only when none is given.
 */
package tw.org.zalvobex.taitrayear;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import tw.org.zalvobex.taitrayear.model.TaiwanMenu;

public class TaiwanAreaAdapter extends ArrayAdapter<TaiwanMenu>{

	public TaiwanAreaAdapter(Context context, List<TaiwanMenu> objects) {
		// The resource id 0 is never used for display, because getView inflates its own layout
		// instead of ArrayAdapter's default text view.
		super(context, 0, objects);
	}
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View view = convertView;
        
    	if (view == null) {
            // Inflate XML layout
            LayoutInflater layoutInflater = 
            		(LayoutInflater)getContext().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate( R.layout.taiwan_menu_item, null);
        }
        
    	TaiwanMenu taiwanMenu = getItem(position);
        
    	// A null item leaves the row unfilled and returns the recycled view exactly as it was
    	// passed in.
    	if (taiwanMenu == null) return convertView;
    	
        TextView titleTextView = 
        			view.findViewById(R.id.titleTextView);
        
        TextView descriptionTextView = 
        			view.findViewById(R.id.descriptionTextView);
        
        // Both fields are set on every call, so a reused row never keeps text from the item it
        // showed before.
        titleTextView.setText(taiwanMenu.title);
        descriptionTextView.setText(taiwanMenu.description);
       	
        return view;
    } 

}
