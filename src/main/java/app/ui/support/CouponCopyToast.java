/*
 * Shows a short toast at the bottom of the screen, built from the coupon-copied layout and
 * inflated through the constructor's context.
 */
package app.ui.support;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quarenex.topsclub.R;

public class CouponCopyToast extends Toast {
	private static final String TAG = "CouponCopyToast";

	private Context context = null;

	public CouponCopyToast(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Each call inflates a fresh layout and replaces the toast's view before showing it.
	 */
	public void showCouponCopied() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(CouponDetail.decodeString(""));
		View toastLayout = inflater.inflate(R.layout.toast_coupon_copyed, null, false);
		TextView textView = (TextView) toastLayout.findViewById(R.id.txt_message);

		setView(toastLayout);
		setGravity(Gravity.BOTTOM, 0, 0);
		setDuration(Toast.LENGTH_SHORT);
		show();
	}
}
