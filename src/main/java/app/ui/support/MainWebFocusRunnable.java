/*
 * Runnable that asks the close button of the owner's activity to take focus in touch mode. It
 * reaches the activity through the DrawerStateListener's activity field.
 */
package app.ui.support;

import com.quarenex.topsclub.UI.activity.MainWebViewActivity;

/** 닫기 버튼 포커스 요청 */
public class MainWebFocusRunnable implements Runnable {
    public final DrawerStateListener owner;

    public MainWebFocusRunnable(DrawerStateListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MainWebViewActivity.getCloseButton(owner.activity).requestFocusFromTouch();
    }
}
