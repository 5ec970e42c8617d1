/*
 * Routes clicks from NoticeActivity's right-hand menu buttons by view id: the close button toggles
 * the menu through a static helper, while the setting, golf and tops buttons call the activity's
 * matching methods. Any other id is ignored.
 */
package app.ui.support;

import android.view.View;

import com.quarenex.topsclub.R;
import com.quarenex.topsclub.UI.activity.NoticeActivity;

public class NoticeClickListener implements View.OnClickListener {

    public final NoticeActivity activity;

    public NoticeClickListener(NoticeActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.main_right_menu_btn_close://     우측 메뉴닫기
                NoticeActivity.toggleRightMenuOf(this.activity);
                break;
            case R.id.main_right_menu_btn_setting://     설정
                this.activity.showSettings();
                break;
            case R.id.main_right_menu_btn_golf://     골프
                this.activity.showGolf();
                break;
            case R.id.main_right_menu_btn_tops://     홈
                this.activity.showTops();
                break;
            default:
                break;
        }
    }
}
