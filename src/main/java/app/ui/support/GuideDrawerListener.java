/*
 * Drawer listener for the guide screen that reacts only to the drawer opening, by scheduling a
 * focus task; slide, close and state-change callbacks do nothing.
 */
package app.ui.support;

import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.quarenex.topsclub.UI.activity.GuideNewActivity;

public class GuideDrawerListener implements DrawerLayout.DrawerListener {
    public final GuideNewActivity activity;

    public GuideDrawerListener(GuideNewActivity activity) { this.activity = activity; }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }


    @Override
    public void onDrawerOpened(View drawerView) {

        Handler handler = new Handler();
        // The GuideFocusRunnable runs 50 ms later on the looper of the thread that delivered this
        // callback, not inside the callback itself.
        handler.postDelayed(new GuideFocusRunnable(this),50);

    }


    @Override
    public void onDrawerClosed(View drawerView) {
    }


    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
