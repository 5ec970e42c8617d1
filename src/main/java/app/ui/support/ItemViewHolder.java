/*
 * Holds the views of one row for a MainCouponListAdapter: two image views, four text views and the
 * adapter passed in. Code reads and writes the views through static methods that take the holder
 * as their first argument, and each setter returns the view it stored.
 */
package app.ui.support;

import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder {
    private ImageView firstImage;
    private TextView firstText;
    private TextView secondText;
    private TextView thirdText;
    private TextView fourthText;
    private ImageView secondImage;
    public final MainCouponListAdapter adapter;

    /**
     * Every view field starts null, so a getter returns null for any view whose setter has not yet
     * been called.
     */
    public ItemViewHolder(final MainCouponListAdapter adapter) {
        this.adapter = adapter;
        this.firstImage = null;
        this.firstText = null;
        this.secondText = null;
        this.thirdText = null;
        this.fourthText = null;
        this.secondImage = null;
    }

    /**
     * The accessors take the holder as an argument, so passing a null holder throws
     * NullPointerException instead of returning null.
     */
    public static ImageView getFirstImage(final ItemViewHolder itemViewHolder) {
        return itemViewHolder.firstImage;
    }

    public static ImageView setFirstImage(final ItemViewHolder itemViewHolder, final ImageView firstImage) {
        return itemViewHolder.firstImage = firstImage;
    }

    public static TextView getSecondText(final ItemViewHolder itemViewHolder) {
        return itemViewHolder.secondText;
    }

    public static TextView setFirstText(final ItemViewHolder itemViewHolder, final TextView firstText) {
        return itemViewHolder.firstText = firstText;
    }

    public static ImageView getSecondImage(final ItemViewHolder itemViewHolder) {
        return itemViewHolder.secondImage;
    }

    public static ImageView setSecondImage(final ItemViewHolder itemViewHolder, final ImageView secondImage) {
        return itemViewHolder.secondImage = secondImage;
    }

    public static TextView getFourthText(final ItemViewHolder itemViewHolder) {
        return itemViewHolder.fourthText;
    }

    public static TextView setSecondText(final ItemViewHolder itemViewHolder, final TextView secondText) {
        return itemViewHolder.secondText = secondText;
    }

    public static TextView getFirstText(final ItemViewHolder itemViewHolder) {
        return itemViewHolder.firstText;
    }

    public static TextView setFourthText(final ItemViewHolder itemViewHolder, final TextView fourthText) {
        return itemViewHolder.fourthText = fourthText;
    }
}
