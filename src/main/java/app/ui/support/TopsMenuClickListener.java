/*
 * Handles taps on the right-side menu of TopsActivity. The close button toggles the drawer, and
 * the tops button closes the drawer only if it is open. The golf and setting buttons call the
 * activity's matching show methods.
 */
package app.ui.support;

import android.view.View;

import com.quarenex.topsclub.R;
import com.quarenex.topsclub.UI.activity.TopsActivity;

public class TopsMenuClickListener implements View.OnClickListener {
    public final TopsActivity topsActivity;

    public TopsMenuClickListener(TopsActivity activity) {
        this.topsActivity = activity;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.main_right_menu_btn_close:
                TopsActivity.toggleDrawerOf(topsActivity);
                break;
            case R.id.main_right_menu_btn_tops:
                // If the menu is already closed, the tops button does nothing; ids not listed fall
                // through the switch with no effect.
                if(TopsActivity.getDrawerLayout(topsActivity).isDrawerOpen(TopsActivity.getRightMenuView(topsActivity))) {
                    TopsActivity.getDrawerLayout(topsActivity).closeDrawer(TopsActivity.getRightMenuView(topsActivity));
                    return;
                }
                break;
            case R.id.main_right_menu_btn_golf:
                topsActivity.showGolf();
                break;
            case R.id.main_right_menu_btn_setting:
                topsActivity.showSettings();
                break;
        }
    }
}
