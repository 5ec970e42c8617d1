package app.ui.support;

/** Marker type of the CouponItemViews constructor; always passed as null. */
class HolderAccessTag {
}
