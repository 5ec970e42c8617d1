/*
 * List adapter that shows the title of each PopupOptions item in a search_setting_select_item_view
 * row, caching the row's TextView in a GuideViewHolder kept as the view tag.
 */
package app.ui.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarenex.topsclub.R;

import java.util.List;

public class SearchSelectAdapter extends BaseAdapter {
    private Context context = null;
    public List<PopupOptions> items = null;

    public SearchSelectAdapter(Context context, List<PopupOptions> theList) {
        this.context = context;
        items = theList;
    }

    /**
     * Empties and refills the list the adapter holds, which is the same list object the caller
     * passed in, so the caller sees the single option too; when the list is null nothing is added,
     * but the view is still refreshed.
     */
    public void setItem(PopupOptions option) {
        if (items != null) {
            if (items.size() > 0) {
                items.clear();
            }
            items.add(option);
        }
        notifyDataSetChanged();
    }

    public void setItems(List<PopupOptions> item) {
        items = item;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuideViewHolder gHolder = null;
        View v = convertView;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);

            v = inflater.inflate(R.layout.search_setting_select_item_view, parent, false);

            gHolder = new GuideViewHolder(this);
            gHolder.label = (TextView) v.findViewById(R.id.ss_select_tv_name);

            // The font is applied only when a row is first inflated; recycled rows keep it.
            AppUtils.applyFont(context, v);

            v.setTag(gHolder);
        } else {
            gHolder = (GuideViewHolder) v.getTag();
        }
        PopupOptions item = items.get(position);

        gHolder.label.setText(item.title);

        return v;
    }
}
