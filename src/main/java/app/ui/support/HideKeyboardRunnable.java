/*
 * Runnable that hides the soft keyboard from the activity's focused view and from an optional
 * given view, so it can be posted to run later.
 */
package app.ui.support;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quarenex.topsclub.BaseActivity;

/**
 * 전달된 뷰 또는 포커싱 뷰를 기준으로 소프트 키보드를 내리는 런너블
 */
public class HideKeyboardRunnable implements Runnable {
    public final BaseActivity activity;
    public final View view;

    public HideKeyboardRunnable(BaseActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        // The service name is decoded at run time and the result is cast to InputMethodManager.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(AppLog.decodeString(""));
        // Both views are tried, because the focused view may differ from the given one. The null
        // checks skip a missing focus or a view that is not attached to a window.
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        if (view != null && view.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
