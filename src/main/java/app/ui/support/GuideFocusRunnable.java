/*
 * Runnable that gives focus to the close button of the owning drawer listener's GuideNewActivity,
 * using requestFocusFromTouch so it also works in touch mode.
 */
package app.ui.support;

import com.quarenex.topsclub.UI.activity.GuideNewActivity;

/** 닫기 버튼 포커스 요청 */
public class GuideFocusRunnable implements Runnable {
    public final GuideDrawerListener owner;

    public GuideFocusRunnable(GuideDrawerListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GuideNewActivity.getCloseButton(owner.activity).requestFocusFromTouch();
    }
}
