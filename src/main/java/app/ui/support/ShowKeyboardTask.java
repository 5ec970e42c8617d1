/*
 * Runnable that opens the soft keyboard for a target view. The input method service is fetched
 * from the activity each time the task runs.
 */
package app.ui.support;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quarenex.topsclub.BaseActivity;

public class ShowKeyboardTask implements Runnable {
    public final BaseActivity activity;

    public final View targetView;

    public ShowKeyboardTask(BaseActivity activity, View targetView) {
        this.activity = activity;
        this.targetView = targetView;
    }

    @Override
    public void run() {
        final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(CardRecord.decodeXor(""));
        // SHOW_FORCED keeps the keyboard open until it is closed explicitly, rather than only
        // while the current focus lasts.
        inputMethodManager.showSoftInput(targetView, InputMethodManager.SHOW_FORCED);
    }
}
