/*
 * Reacts to a string result by logging it, then either sending the user back to login or setting
 * the title bar text of a web view activity. The checks run in order and the first whose marker
 * text is contained in the string wins. A match on the first pair resets the activity stack, opens
 * the login screen with the notification flag taken from the activity, and finishes the activity.
 * Later branches each set one fixed title, and a string matching none of them clears the title.
 */
package app.ui.support;

import android.util.Log;

import com.quarenex.topsclub.UI.activity.MainWebViewActivity;

public class TitleUpdater implements StringCallback {

    public final MainWebViewActivity activity;

    public TitleUpdater(MainWebViewActivity activity2) {
        this.activity = activity2;
    }

    @Override // app.ui.support.StringCallback
    public void onResult(String str) {
        Log.d(AppLog.decodeString(""), CouponDetail.decodeString("") + str);
        if (str.contains(AppLog.decodeString("")) || str.contains(CouponDetail.decodeString(""))) {
            Log.d(AppLog.decodeString(""), CouponDetail.decodeString(""));
            this.activity.resetActivityStack();
            // Login is opened from the static MainWebViewActivity.instance, not from the activity
            // held by this listener.
            Navigator.openLogin(MainWebViewActivity.instance, MainWebViewActivity.isFromNotification(this.activity), false, null);
            this.activity.finish();
        } else if (str.contains(AppLog.decodeString("")) || str.contains(CouponDetail.decodeString(""))) {
            MainWebViewActivity.getTitleBar(this.activity).setTitle(AppLog.decodeString(""));
        } else if (str.contains(CouponDetail.decodeString("")) || str.contains(AppLog.decodeString(""))) {
            MainWebViewActivity.getTitleBar(this.activity).setTitle(CouponDetail.decodeString(""));
        } else if (str.contains(AppLog.decodeString("")) || str.contains(CouponDetail.decodeString(""))) {
            MainWebViewActivity.getTitleBar(this.activity).setTitle(AppLog.decodeString(""));
        } else if (str.contains(CouponDetail.decodeString("")) || str.contains(AppLog.decodeString(""))) {
            MainWebViewActivity.getTitleBar(this.activity).setTitle(CouponDetail.decodeString(""));
        } else if (str.contains(AppLog.decodeString("")) || str.contains(CouponDetail.decodeString(""))) {
            MainWebViewActivity.getTitleBar(this.activity).setTitle(AppLog.decodeString(""));
        } else if (str.contains(CouponDetail.decodeString("")) || str.contains(AppLog.decodeString(""))) {
            MainWebViewActivity.getTitleBar(this.activity).setTitle(CouponDetail.decodeString(""));
        } else if (str.contains(AppLog.decodeString("")) || str.contains(CouponDetail.decodeString(""))) {
            MainWebViewActivity.getTitleBar(this.activity).setTitle(AppLog.decodeString(""));
        } else if (str.contains(CouponDetail.decodeString("")) || str.contains(AppLog.decodeString(""))) {
            MainWebViewActivity.getTitleBar(this.activity).setTitle(CouponDetail.decodeString(""));
        } else if (str.contains(AppLog.decodeString("")) || str.contains(CouponDetail.decodeString(""))) {
            MainWebViewActivity.getTitleBar(this.activity).setTitle(AppLog.decodeString(""));
        } else if (str.contains(CouponDetail.decodeString(""))) {
            MainWebViewActivity.getTitleBar(this.activity).setTitle(AppLog.decodeString(""));
        } else if (str.contains(CouponDetail.decodeString(""))) {
            MainWebViewActivity.getTitleBar(this.activity).setTitle(AppLog.decodeString(""));
        } else {
            // Clearing the title keeps a title from an earlier result from staying on screen.
            MainWebViewActivity.getTitleBar(this.activity).setTitle("");
        }
    }
}
