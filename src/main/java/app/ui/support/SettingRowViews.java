/*
 * Holds one settings row's title, group, version and update button views, each null until the
 * owning adapter assigns it.
 */
package app.ui.support;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * View references of one item, owned by an {@link SettingsAdapter}.
 */

public class SettingRowViews
{
    public final SettingsAdapter adapter;
    public TextView title = null;
    public FrameLayout group = null;
    public TextView version = null;
    public Button updateButton = null;

    private SettingRowViews(SettingsAdapter adapter)
    {
        this.adapter = adapter;
    }

    /**
     * The HolderAccessTag argument only selects this public constructor; the private one stores
     * the adapter.
     */
    public SettingRowViews(SettingsAdapter adapter, HolderAccessTag tag)
    {
        this(adapter);
    }
}
