/*
 * Routes clicks from the right-hand menu of SettingActivity by view id. Close toggles the drawer,
 * the settings button only closes it, and the golf and tops buttons call the activity's own show
 * methods. Any other id does nothing.
 */
package app.ui.support;

import android.view.View;

import com.quarenex.topsclub.R;
import com.quarenex.topsclub.UI.activity.SettingActivity;

/**
 * 오른쪽 메뉴 클릭 리스너
 */

public class SettingMenuClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public SettingMenuClickListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch ( v.getId() ) {
            case R.id.main_right_menu_btn_close :
                // Toggles rather than closes, so this also opens the drawer if it was closed.
                SettingActivity.toggleDrawerOf(activity);
                break;
            case R.id.main_right_menu_btn_setting :
                // Settings is the current screen, so this button only closes an open drawer and
                // starts nothing new.
                if( SettingActivity.getDrawerLayout(activity).isDrawerOpen(SettingActivity.getRightMenuView(activity)) ) {
                    SettingActivity.getDrawerLayout(activity).closeDrawer(SettingActivity.getRightMenuView(activity));
                }
                break;
            case R.id.main_right_menu_btn_golf :
                activity.showGolf();
                break;
            case R.id.main_right_menu_btn_tops :
                activity.showTops();
                break;
            default : // NOP
                break;
        }
    }
}
