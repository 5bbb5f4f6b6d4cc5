/*
 * Spinner that calls its item-selected listener again during layout when the selection has not
 * moved, so choosing the already-selected item still reports a selection.
 */
package tw.org.zalvobex.taitrayear;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class SCSpinner extends Spinner {

    private int lastSelected = 0;

    public SCSpinner(Context context) {
        super(context);
    }

    public SCSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SCSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // lastSelected is recorded only on layouts where changed is false. The listener fires on
        // every layout whose selection equals it, including layouts with no tap behind them. With
        // lastSelected at 2 and item 2 picked again, onItemSelected runs with position 2.
        if (lastSelected == getSelectedItemPosition()  && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), getSelectedItemPosition(), getSelectedItemId());
        }
        if (!changed) {
            lastSelected = getSelectedItemPosition();
        }
        super.onLayout(changed, l, t, r, b);
    }
}
