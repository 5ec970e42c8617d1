/*
 * Sends clicks from the main screen's right-side menu to the owning MainWebViewActivity, chosen by
 * the clicked view's id.
 */
package app.ui.support;

import android.view.View;

import com.quarenex.topsclub.R;
import com.quarenex.topsclub.UI.activity.MainWebViewActivity;

/** 메뉴 클릭콜백 */
// 메인 메뉴 클릭 리스너
public class MainMenuClickListener  implements View.OnClickListener {
    public final MainWebViewActivity activity;

    public MainMenuClickListener(MainWebViewActivity activity)	{
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close button toggles the menu through a static helper that takes the activity; any
        // id not listed falls through and is ignored.
        switch(id) {
            case R.id.main_right_menu_btn_close:
                MainWebViewActivity.toggleRightMenuOf(activity); // 닫기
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
