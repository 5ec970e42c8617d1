/*
 * Click callback that ends an AuthPhoneActivity with a stored result. The result object is fixed
 * at construction and passed unchanged to AuthPhoneActivity.finishWithAuthResult on each click,
 * while long clicks do nothing.
 */
package app.ui.support;

import android.view.View;

import com.quarenex.topsclub.UI.activity.AuthPhoneActivity;

public class AuthClickListener implements ViewClickCallback {

        public final CouponDetail callback;
        public final AuthPhoneActivity activity;

        public AuthClickListener(AuthPhoneActivity activity, CouponDetail authResult) {
            this.activity = activity;
            this.callback = authResult;
        }

        @Override
        public void onClick(View v) {
            AuthPhoneActivity.finishWithAuthResult(activity, callback);
        }

        @Override
        public void onLongClick(View v) {
            // Nothing to do.
        }
    }
