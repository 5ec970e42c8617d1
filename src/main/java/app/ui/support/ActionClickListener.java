/*
 * Click callback bound to a BaseActivity: a short click ends the process through the activity, and
 * a long click does nothing.
 */
package app.ui.support;

import android.view.View;

import com.quarenex.topsclub.BaseActivity;

/** 버튼 클릭콜백 */
public class ActionClickListener implements ViewClickCallback {
    public final BaseActivity activity;

    public ActionClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLongClick(View v) {}

    @Override
    public void onClick(View v) {
        // 종료
        activity.terminateProcess();
    }
}
