/*
 * Shows a list of AuthResultInfo items in an Android list view, with each item's result message as
 * the text of one row. getView inflates the row layout only when the list offers no recycled row.
 * It then stores a GuideViewHolder in the row's tag, so the label lookup and font setup run once
 * per row view rather than once per bind.
 */
package app.ui.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarenex.topsclub.R;

import java.util.ArrayList;

public class GuideListAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<AuthResultInfo> items;

    public GuideListAdapter(final Context context, final ArrayList<AuthResultInfo> items) {
        this.context = null;
        this.items = null;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        int size;
        if (this.items == null) {
            size = 0;
        }
        else {
            size = this.items.size();
        }
        return size;
    }

    @Override
    public Object getItem(final int n) {
        return this.items.get(n);
    }

    @Override
    public long getItemId(final int n) {
        return 0L;
    }

    @Override
    public View getView(final int n, View view, final ViewGroup viewGroup) {
        GuideViewHolder guideViewHolder;
        if (view == null) {
            // The row is inflated against the parent for layout parameters but with attachToRoot
            // false, because the list view adds the row itself.
            view = ((LayoutInflater)this.context.getSystemService(AuthResultInfo.decodeString(""))).inflate(R.layout.guide_list_item, viewGroup, false);
            guideViewHolder = new GuideViewHolder(this);
            guideViewHolder.label = (TextView)view.findViewById(R.id.guide_item_title);
            AppUtils.applyFont(this.context, view);
            view.setTag(guideViewHolder);
        }
        else {
            // A recycled row already carries the holder that was set in its tag when it was first
            // inflated.
            guideViewHolder = (GuideViewHolder)view.getTag();
        }
        guideViewHolder.label.setText(this.items.get(n).getResultMessage());
        return view;
    }
}
