/*
 * Runnable that gives focus to the close button of the owning drawer listener's TopsActivity,
 * using requestFocusFromTouch so it also works in touch mode.
 */
package app.ui.support;

import com.quarenex.topsclub.UI.activity.TopsActivity;

/** 닫기 버튼 포커스 요청 */
public class FocusRequester implements Runnable {
    public final TopsDrawerListener owner;

    public FocusRequester(TopsDrawerListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TopsActivity.getCloseButton(owner.activity).requestFocusFromTouch();
    }
}
