/*
 * Caches one permission row's label, detail and icon views so recycled rows skip repeated
 * findViewById calls.
 */
package app.ui.support;

import android.widget.ImageView;
import android.widget.TextView;

public class PermissionRowHolder {
    public TextView  groupTextView;
    public TextView  detailTextView;
    public ImageView iconView;

    public final PermissionListAdapter adapter;

    public PermissionRowHolder(PermissionListAdapter adapter) {
        this.adapter = adapter;
    }
}
