/*
 * Drawer callbacks for SettingActivity in which only the open event does work: it schedules a
 * FocusRequestRunnable, given this listener, to run 50 ms later on the thread that handled the
 * callback.
 */
package app.ui.support;

import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.quarenex.topsclub.UI.activity.SettingActivity;

public class SettingDrawerListener implements DrawerLayout.DrawerListener {

    public final SettingActivity activity;

    public SettingDrawerListener(SettingActivity a) {
        this.activity = a;
    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        Handler handlerFocus = new Handler();
        handlerFocus.postDelayed(new FocusRequestRunnable(this), 50);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
