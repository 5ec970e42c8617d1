/*
 * Handles the exit popup's two buttons through ViewClickCallback. onClick logs out and exits
 * through the activity; onLongClick, the cancel path here, dismisses the activity's popup.
 */
package app.ui.support;

import android.view.View;

import com.quarenex.topsclub.BaseActivity;

/** 종료 팝업: 확인은 로그아웃 후 종료, 취소는 팝업 닫기 */
public class DialogClickListener implements ViewClickCallback {
    public final BaseActivity activity;

    public DialogClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logoutAndExit();
    }

    @Override
    public void onLongClick(View v) {
        BaseActivity.getPopupOf(activity).dismiss();
    }
}
