/*
 * Turns raw touches on the keypad's bottom layout into key hits and hover previews. Each event's y
 * is matched against keypad.rowBounds and its x against keypad.keyLefts, which
 * WideKeyQwertyKeypad.computeKeyPositions fills, so both arrays must be current. Down and move
 * events on a single-character key redraw a preview bitmap in the overlay layout. An up event
 * clears the overlay and clicks the matching button.
 */
package com.belnelor.keycryptm.keypad;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnelor.keycryptm.IxCustomInputActivity;
import com.belnelor.keycryptm.util.HoverDrawables;
import com.belnelor.keycryptm.util.ScreenMetrics;

final class TouchListener implements View.OnTouchListener {

    private WideKeyQwertyKeypad keypad;
    private final RelativeLayout topLayout;

    TouchListener(WideKeyQwertyKeypad keypad, RelativeLayout topLayout) {
        this.keypad = keypad;
        this.topLayout = topLayout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A row of -1 means no row matched and -2 means the touch is above the keypad; both fall
        // through to the final clear.
        int row = -1;
        int eventY = (int) event.getY();

        if (eventY < 0) {
            row = -2;
        } else if (eventY > keypad.rowBounds[4][1]) {
            row = 4;
        } else {
            // Only row bottoms are compared, so a y in the gap between two rows counts as the
            // lower row. With bottoms 128 and 263 and the next top at 144, y = 140 and y = 200
            // both give row 1.
            for (int r = 0; r < 5; r++) {
                if (eventY < keypad.rowBounds[r][1]) {
                    row = r;
                    break;
                }
            }
        }

        if (row >= 0) {
            int column = -1;
            int eventX = (int) event.getX();

            // Columns use left edges the same way. Past the last key's left edge the column is the
            // last one; otherwise it is the first c whose right neighbour starts beyond x, so any
            // x left of key 1 gives column 0.
            if (eventX > keypad.keyLefts[row][keypad.keysPerRow[row] - 1]) {
                column = keypad.keysPerRow[row] - 1;
            } else {
                for (int c = 0; c < keypad.keysPerRow[row] - 1; c++) {
                    if (eventX < keypad.keyLefts[row][c + 1]) {
                        column = c;
                        break;
                    }
                }
            }

            if (column >= 0) {
                // Keys whose name has more than one character (shift, backspace, the row 4 keys)
                // get no preview, and returning false leaves the touch unconsumed by this
                // listener.
                if (1 < keypad.keysNormal[row][column].length()) {
                    topLayout.removeAllViews();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    // The overlay is read from the keypad on each event and null-checked, then
                    // emptied, so only one preview is shown while the finger moves.
                    RelativeLayout overlayLayout = keypad.topLayout;
                    if (overlayLayout != null) {
                        overlayLayout.removeAllViews();

                        if (1 == keypad.keysNormal[row][column].length()) {
                            String keyName = HoverDrawables.getHandoverKey(keypad.keysNormal[row][column], keypad.enabled, keypad.visible);
                            Bitmap hoverBitmap;

                            if (keypad.wideKeys[row][column]) {
                                hoverBitmap = HoverDrawables.createHoverBitmap(keypad.appContext, keyName, keypad.normalKeyWidth, keypad.wideKeyWidth, keypad.keyHeight);
                            } else {
                                hoverBitmap = HoverDrawables.createHoverBitmap(keypad.appContext, keyName, keypad.normalKeyWidth, keypad.keyHeight);
                            }

                            if (hoverBitmap != null) {
                                ImageView hoverView = new ImageView(keypad.appContext);
                                hoverView.setImageBitmap(hoverBitmap);
                                overlayLayout.addView(hoverView);

                                // Centres the bitmap over the key without its margin: a key width
                                // of 87, margin 5 and bitmap width 60 give keyLefts + 11.
                                int xPos = keypad.keyLefts[row][column] + (keypad.keys[row][column].getWidth() - keypad.keyMarginWidth - hoverBitmap.getWidth()) / 2;
                                int yPos;

                                // The preview's bottom sits on the row's bottom edge and is moved
                                // into screen terms by keypadTopOnScreen. With the
                                // LayoutChangeListener values this gives key y - offsetY when flag
                                // 1 is set and offsetY is positive. It gives the raw key y when
                                // only flag 1 is set, because the navigation bar height is added
                                // back. Without flag 1 it gives key y minus that height.
                                if (keypad.hasFlag(1) && IxCustomInputActivity.offsetY > 0) {
                                    yPos = keypad.rowBounds[row][1] - hoverBitmap.getHeight() + keypad.keypadTopOnScreen - IxCustomInputActivity.offsetY;
                                } else if (keypad.hasFlag(1)) {
                                    yPos = keypad.rowBounds[row][1] - hoverBitmap.getHeight() + keypad.keypadTopOnScreen + ScreenMetrics.getNavigationBarHeight(keypad.activity);
                                } else {
                                    yPos = keypad.rowBounds[row][1] - hoverBitmap.getHeight() + keypad.keypadTopOnScreen;
                                }

                                // setX and setY exist only from Honeycomb on, so older versions
                                // place the view with a zero-length TranslateAnimation that keeps
                                // its end position.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                    TranslateAnimation animation = new TranslateAnimation(xPos, xPos, yPos, yPos);
                                    animation.setFillAfter(true);
                                    animation.setDuration(0);
                                    hoverView.startAnimation(animation);
                                } else {
                                    hoverView.setX(xPos);
                                    hoverView.setY(yPos);
                                }
                            }
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The click reaches WideKeyQwertyKeypad.onClick, which commits the character.
                    topLayout.removeAllViews();
                    keypad.keys[row][column].performClick();
                }

                return true;
            }
        }

        topLayout.removeAllViews();
        return true;
    }
}
