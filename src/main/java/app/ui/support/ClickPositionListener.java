/*
 * Forwards a click on a coupon row to the adapter's item listener, passing the position captured
 * at construction.
 */
package app.ui.support;

import android.view.View;

public class ClickPositionListener implements View.OnClickListener {
    public final CouponListAdapter owner;
    public final int position;

    public ClickPositionListener(CouponListAdapter couponListAdapter, int i) {
        this.owner = couponListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // The listener is fetched at click time, and clicks are ignored while none is set.
        if (CouponListAdapter.getListener(this.owner) != null) {
            CouponListAdapter.getListener(this.owner).onItemClick(this.position);
        }
    }
}
