/*
 * Keeps keypad.keypadTopOnScreen equal to the screen y of the top-left key. arrangeKeys attaches
 * this listener to keys[0][0], each layout pass of that key refreshes the value, and TouchListener
 * adds the value when it places hover previews.
 */
package com.belnelor.keycryptm.keypad;

import android.view.View;

import com.belnelor.keycryptm.IxCustomInputActivity;
import com.belnelor.keycryptm.util.ScreenMetrics;

final class LayoutChangeListener implements View.OnLayoutChangeListener {

    private WideKeyQwertyKeypad keypad;

    LayoutChangeListener(WideKeyQwertyKeypad keypad) {
        this.keypad = keypad;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int leftWas, int topWas, int rightWas, int bottomWas) {
        // getLocationOnScreen fills x at index 0 and y at index 1, and only the y is kept.
        int[] location = new int[2];
        keypad.keys[0][0].getLocationOnScreen(location);
        int topOffset;
        // The navigation bar height is subtracted unless flag 1 is set and offsetY is
        // positive.
        if (keypad.hasFlag(1) && IxCustomInputActivity.offsetY > 0) {
            topOffset = location[1];
        } else {
            topOffset = location[1] - ScreenMetrics.getNavigationBarHeight(keypad.activity);
        }
        keypad.keypadTopOnScreen = topOffset;
    }
}
