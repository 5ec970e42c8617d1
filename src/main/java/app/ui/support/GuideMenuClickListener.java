/*
 * Routes clicks from the guide screen's right menu by view id. The close button toggles the right
 * menu, and the setting, tops and golf buttons open their screens through the activity.
 */
package app.ui.support;

import android.view.View;

import com.quarenex.topsclub.R;
import com.quarenex.topsclub.UI.activity.GuideNewActivity;

/** 이용안내 오른쪽 메뉴 클릭 리스너 */
public class GuideMenuClickListener implements View.OnClickListener {
    public final GuideNewActivity activity;

    public GuideMenuClickListener(GuideNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ids other than these four buttons fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.main_right_menu_btn_close:
                GuideNewActivity.toggleRightMenuStatic(activity);
                break;
            case R.id.main_right_menu_btn_setting:
                activity.showSettings();
                break;
            case R.id.main_right_menu_btn_tops:
                activity.showTops();
                break;
            case R.id.main_right_menu_btn_golf:
                activity.showGolf();
                break;
        }
    }
}
