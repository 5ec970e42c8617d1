/*
 * Keeps a list adapter and one label view; label starts null and must be assigned before use.
 */
package app.ui.support;

import android.widget.BaseAdapter;
import android.widget.TextView;

public class GuideViewHolder {
    public TextView label;
    public final BaseAdapter adapter;

    public GuideViewHolder(BaseAdapter adapter) {
        this.adapter = adapter;
        this.label = null;
    }
}
