package app.ui.support;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * View references of one item, owned by an {@link ItemListAdapter}.
 */

public class CouponItemViews
{
    public final ItemListAdapter adapter;
    public TextView titleText = null;
    public FrameLayout container = null;
    public TextView subText = null;
    public Button actionButton = null;

    private CouponItemViews(ItemListAdapter adapter)
    {
        this.adapter = adapter;
    }

    public CouponItemViews(ItemListAdapter adapter, HolderAccessTag tag)
    {
        this(adapter);
    }
}
