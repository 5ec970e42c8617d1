/*
 * Keeps QwertyKeypad.keypadTop current: after each layout of the top-left key, it stores that
 * key's on-screen y, which QwertyKeypadTouchListener uses when placing previews.
 */
package com.belnelor.keycryptm.keypad;

import android.view.View;

import com.belnelor.keycryptm.IxCustomInputActivity;
import com.belnelor.keycryptm.util.ScreenMetrics;

final class QwertyKeypadLayoutListener implements View.OnLayoutChangeListener {

    private QwertyKeypad outer;

    QwertyKeypadLayoutListener(QwertyKeypad keypad) {
        this.outer = keypad;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int[] location = new int[2];
        this.outer.keyButtons[0][0].getLocationOnScreen(location);
        // With flag 1 and a positive offsetY, the raw screen y is kept; otherwise the navigation
        // bar height is subtracted.
        if(this.outer.hasFlag(1) && IxCustomInputActivity.offsetY > 0) {
            this.outer.keypadTop = location[1];
        } else {
            this.outer.keypadTop = location[1] - ScreenMetrics.getNavigationBarHeight(this.outer.activity);
        }

    }
}
