/*
 * Renders each menu entry as one row whose title is shown as HTML with its first character marked
 * up. getView reuses a recycled row when given one, inflates a new row otherwise, and fills its
 * title view.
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

import tw.org.zalvobex.taitrayear.model.AfricaFiveCodeWarMenu;

public class AfricaFiveCodeWarAdapter extends ArrayAdapter<AfricaFiveCodeWarMenu> {

	public AfricaFiveCodeWarAdapter(Context context, List<AfricaFiveCodeWarMenu> menus) {
		super(context, 0, menus);
	}

	// Highlights the first character in red bold
	public String makeString(
			String a) {
		// For example, "Egypt" becomes "<font color='#FF0000'><b>E</b></font>gypt". An empty title
		// throws here, because substring(0, 1) needs at least one character.
		return "<font color='#FF0000'><b>" + a.substring(0, 1) + "</b></font>" + a.substring(1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View itemView = convertView;
		if (itemView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the row layout's own layout parameters are not
			// applied against the list.
			itemView = inflater.inflate(R.layout.africa_five_code_war_menu_item, null);
		}

		AfricaFiveCodeWarMenu menu = getItem(position);

		if (menu == null)
			return convertView;

		TextView titleTextView = itemView.findViewById(R.id.titleTextView);
		titleTextView.setText(Html.fromHtml(makeString(menu.title)));

		return itemView;
	}
}
