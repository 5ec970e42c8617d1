package app.ui.support;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quarenex.topsclub.BaseActivity;

public class ShowKeyboardTask implements Runnable {
    public final BaseActivity BaseActivity;

    public final View targetView;

    public ShowKeyboardTask(BaseActivity BaseActivity, View targetView) {
        this.BaseActivity = BaseActivity;
        this.targetView = targetView;
    }

    @Override
    public void run() {
        final InputMethodManager inputMethodManager = (InputMethodManager) BaseActivity.getSystemService(CardRecord.decodeXor(""));
        inputMethodManager.showSoftInput(targetView, InputMethodManager.SHOW_FORCED);
    }
}
