/*
 * Drawer listener that reacts only to the drawer opening, by posting a FocusRequester built around
 * this listener to run 50 ms later. It ignores slide, state and close events.
 */
package app.ui.support;

import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.quarenex.topsclub.UI.activity.TopsActivity;

public class TopsDrawerListener implements DrawerLayout.DrawerListener {

	public final TopsActivity activity;

	public TopsDrawerListener(TopsActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		// 짧은 지연 후 처리
		Handler handler = new Handler();
		// new Handler() binds to the calling thread's looper, and drawer callbacks arrive on the
		// main thread, so the runnable also runs there.
		handler.postDelayed(new FocusRequester(this), 50);
	}

	@Override
	public void onDrawerClosed(View drawerView) {
	}
}
