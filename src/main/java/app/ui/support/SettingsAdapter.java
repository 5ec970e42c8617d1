/*
 * Binds a list of SettingItem rows to a shared row layout that stacks one child per position.
 * getView inflates a row once, stores its views in a SettingRowViews tag for reuse, and then sets
 * the title and which child is shown. The first row uses the styled label with the version; the
 * others use the plain label.
 */
package app.ui.support;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quarenex.topsclub.R;

import java.util.List;

public class SettingsAdapter extends BaseAdapter {

    private static final String TAG = "";
    private Context context;
    private List<SettingItem> items = null;

    /**
     * Static accessor that gives other classes, such as row click listeners, the adapter's
     * context.
     */
    public static Context getContext(SettingsAdapter adapter) {
        return adapter.context;
    }

    public SettingsAdapter(Context context, List<SettingItem> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns no object, so callers must read items through the list passed to the constructor
        // or setItems.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row id is just its position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SettingRowViews rowViews;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.setting_menu_row, viewGroup, false);
            rowViews = new SettingRowViews(this, null);
            rowViews.group = (FrameLayout) view.findViewById(R.id.setting_fl_group);
            rowViews.title = (TextView) view.findViewById(R.id.setting_tv_title);
            rowViews.version = (TextView) view.findViewById(R.id.setting_tv_version);
            rowViews.updateButton = (Button) view.findViewById(R.id.setting_tbtn_update);
            // Fonts are applied only when a row is inflated, since recycled rows already have
            // them.
            AppUtils.applyFont(this.context, view);
            view.setTag(rowViews);
        } else {
            rowViews = (SettingRowViews) view.getTag();
        }
        SettingItem settingItem = this.items.get(i);
        // Only position 0 gets the coloured version suffix.
        CharSequence styledLabel = i == 0 ? settingItem.buildStyledLabel() : settingItem.getLabel();
        // The bold 14sp title is set only for position 3; recycled views keep whatever style they
        // already have.
        if (i == 3) {
            rowViews.title.setTypeface(null, Typeface.BOLD);
            rowViews.title.setTextSize(14.0f);
        }
        rowViews.title.setText(styledLabel);
        updateRowVisibility(rowViews.group, i, settingItem.isChecked());
        // A new listener is attached on every bind, replacing the one from the row's previous use.
        rowViews.updateButton.setOnClickListener(new AppUpdatePopupListener(this));
        return view;
    }

    /**
     * Replaces the whole list and redraws; the list is held by reference, not copied.
     */
    public void setItems(List<SettingItem> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    /**
     * Shows only the group child whose index equals the row position and hides the rest, so the
     * layout needs at least as many children as list rows. For row 0, checked shows the inner
     * child 1 and hides child 0; unchecked does the reverse.
     */
    private void updateRowVisibility(ViewGroup viewGroup, int i, boolean z) {
        int childCount = viewGroup.getChildCount();
        for (int i2 = 0; i2 < childCount; i2++) {
            View childAt = viewGroup.getChildAt(i2);
            if (i2 == i) {
                childAt.setVisibility(View.VISIBLE);
                if (i2 == 0) {
                    if (z) {
                        ((ViewGroup) childAt).getChildAt(1).setVisibility(View.VISIBLE);
                        ((ViewGroup) childAt).getChildAt(0).setVisibility(View.GONE);
                    } else {
                        ((ViewGroup) childAt).getChildAt(0).setVisibility(View.VISIBLE);
                        ((ViewGroup) childAt).getChildAt(1).setVisibility(View.GONE);
                    }
                }
            } else {
                childAt.setVisibility(View.GONE);
            }
        }
    }
}
