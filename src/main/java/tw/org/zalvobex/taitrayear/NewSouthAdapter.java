/*
 * Array adapter that shows each NewSouthMenu's title in a row inflated from new_south_menu_item,
 * reusing the recycled view when one is passed in.
 */
package tw.org.zalvobex.taitrayear;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import tw.org.zalvobex.taitrayear.model.NewSouthMenu;

public class NewSouthAdapter extends ArrayAdapter<NewSouthMenu> {

    public NewSouthAdapter(Context context, List<NewSouthMenu> objects) {
        super(context, 0, objects);
    }

    /**
     * Wraps the first character in coloured bold font markup and leaves the rest plain; an empty s
     * throws StringIndexOutOfBoundsException.
     */
    public String makeString(String s) {
        return "<font color='#FF0000'><b>" + s.substring(0, 1) + "</b></font>" + s.substring(1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        /** 第一次初始化 */
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.new_south_menu_item, null);
        }

        NewSouthMenu s = getItem(position);

        // A null item returns the recycled view as it was passed in, which is null when no view
        // was recycled.
        if (s == null)
            return convertView;

        TextView titleTextView = v.findViewById(R.id.titleTextView);
        titleTextView.setText(s.title);

        return v;
    }
}
