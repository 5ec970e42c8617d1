/*
 * Keeps the views of one coupon list row for a CouponListAdapter: expiry day, thumbnail, partner,
 * name, the download button and its background, and the type and one image views. The adapter
 * finds these views once and reuses them. All access goes through static getter and setter pairs
 * that take the holder explicitly. Each setter returns the value it stored, so a caller can assign
 * a view and use it in one expression.
 */
package app.ui.support;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class CouponItemHolder {
    /**
     * Every view starts null, and a getter reads null until the adapter calls the matching setter.
     */
    private TextView expireDay = null;
    private ImageView thumb = null;
    private TextView partner = null;
    private TextView name = null;
    private Button downButton = null;
    private ViewGroup downBg = null;
    private ImageView type = null;
    private ImageView one = null;
    /**
     * The owning adapter is fixed at construction and is never read by the holder's own methods.
     */
    public final CouponListAdapter adapter;

    public CouponItemHolder(final CouponListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The holder is the first argument; passing a null holder throws NullPointerException.
     */
    public static TextView getExpireDay(final CouponItemHolder holder) {
        return holder.expireDay;
    }

    public static TextView setExpireDay(final CouponItemHolder holder, final TextView expireDay) {
        return holder.expireDay = expireDay;
    }

    public static ImageView getThumb(final CouponItemHolder holder) {
        return holder.thumb;
    }

    public static ImageView setThumb(final CouponItemHolder holder, final ImageView thumb) {
        return holder.thumb = thumb;
    }

    public static TextView getPartner(final CouponItemHolder holder) {
        return holder.partner;
    }

    public static TextView setPartner(final CouponItemHolder holder, final TextView partner) {
        return holder.partner = partner;
    }

    public static TextView getName(final CouponItemHolder holder) {
        return holder.name;
    }

    public static TextView setName(final CouponItemHolder holder, final TextView name) {
        return holder.name = name;
    }

    public static Button getDownButton(final CouponItemHolder holder) {
        return holder.downButton;
    }

    public static Button setDownButton(final CouponItemHolder holder, final Button downButton) {
        return holder.downButton = downButton;
    }

    public static ViewGroup getDownBg(final CouponItemHolder holder) {
        return holder.downBg;
    }

    public static ViewGroup setDownBg(final CouponItemHolder holder, final ViewGroup downBg) {
        return holder.downBg = downBg;
    }

    public static ImageView getType(final CouponItemHolder holder) {
        return holder.type;
    }

    public static ImageView setType(final CouponItemHolder holder, final ImageView type) {
        return holder.type = type;
    }

    public static ImageView getOne(final CouponItemHolder holder) {
        return holder.one;
    }

    public static ImageView setOne(final CouponItemHolder holder, final ImageView one) {
        return holder.one = one;
    }
}
