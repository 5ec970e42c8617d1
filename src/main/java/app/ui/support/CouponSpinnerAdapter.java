/*
 * Spinner adapter that shows a list of strings, each in a newly inflated coupon row whose text is
 * centred or left-aligned according to a flag fixed at construction.
 */
package app.ui.support;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quarenex.topsclub.R;

import java.util.ArrayList;

public class CouponSpinnerAdapter extends ArrayAdapter<String> {
    public Context context = null;
    public ArrayList<String> items = null;
    private boolean centered = false;

    public CouponSpinnerAdapter(Context context, int viewId, int fieldId, ArrayList<String> items, boolean centered) {
        super(context, viewId, fieldId, items);
        this.context = context;
        // The empty list created here is replaced on the next line, so items refers to the
        // caller's list itself, not to a new copy.
        this.items = new ArrayList<String>();
        this.items = items;
        this.centered = centered;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    @Override
    public String getItem(int position) {
        // Reads from items rather than the base adapter's storage; a position outside the list
        // throws IndexOutOfBoundsException.
        return this.items.get(position);
    }

    public View buildView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // convertView is never reused: each call inflates a new row, using parent only for layout
        // parameters, so the font is applied to every row.
        View spinnerView = inflater.inflate(R.layout.coupon_spinner_item, parent, false);

        TextView name = (TextView) spinnerView.findViewById(R.id.coupon_spinner_name);
        name.setText(this.items.get(position));
        if(centered) {
            name.setGravity(Gravity.CENTER);
        } else {
            name.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }

        AppUtils.applyFont(context, spinnerView);
        return spinnerView;
    }
}
