/*
 * Adapter that turns a list of ListItem entries into permission rows, each with a group label, a
 * detail line and an icon. getView inflates a row only when no recycled view is offered. It caches
 * the row's three child views in a PermissionRowHolder stored as the view's tag, then fills them
 * from the item at that position.
 */
package app.ui.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenex.topsclub.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionListAdapter extends BaseAdapter {
    private List<ListItem> items = new ArrayList<ListItem>();
    private LayoutInflater inflater;
    private Context context;
    public final PermissionDialog owner;

    /**
     * The passed list becomes the backing list directly rather than a copy, so rows built later
     * read the caller's current contents.
     */
    public PermissionListAdapter(PermissionDialog owner, Context context, List pFeatures) {
        this.owner = owner;
        this.context = context;
        this.items = pFeatures;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public ListItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PermissionRowHolder holder;

        // Without a recycled view, the row is inflated without attaching it to the parent and its
        // child lookups are cached in the tag. A recycled view gets its holder back from the tag
        // instead.
        if (view == null) {
            view = inflater.inflate(R.layout.view_pemission_row, parent, false);

            holder = new PermissionRowHolder(this);
            holder.groupTextView = (TextView) view.findViewById(R.id.tv_pemission_group);
            holder.detailTextView = (TextView) view.findViewById(R.id.tv_pemission_detail);
            holder.iconView = (ImageView) view.findViewById(R.id.iv_pemission_ico);

            view.setTag(holder);
        } else {
            holder = (PermissionRowHolder) view.getTag();
        }

        // The item's index is used as a drawable resource id for the icon background, and the row
        // is made non-focusable. Any failure while binding, such as a position outside the list,
        // is swallowed and the view is returned as is.
        try {
            ListItem item = this.getItem(position);
            holder.groupTextView.setText(item.label);
            holder.detailTextView.setText(item.hint);
            holder.iconView.setBackgroundResource(item.index);
            view.setContentDescription(item.hint);
            view.clearFocus();
            view.setFocusable(false);

        } catch (Exception ignored) {
        }

        return view;
    }

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so a refresh has to be
     * requested separately for the change to show.
     */
    public void setItems(List<ListItem> items) {
        this.items = items;
    }
}
