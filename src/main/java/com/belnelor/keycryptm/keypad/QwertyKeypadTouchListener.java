/*
 * Hit-tests touches on the keypad's bottomLayout against the geometry QwertyKeypad computed in
 * rowTops, keyLefts and gapAfter. For a touched single-character key, it shows a preview bitmap in
 * topLayout. Down and move place the preview, and up clears it and clicks the key's button, so
 * QwertyKeypad.onClick sends the text. Touches in gaps or outside any key clear the preview, and
 * multi-character keys return false so the event is not consumed.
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

final class QwertyKeypadTouchListener implements View.OnTouchListener {

    private QwertyKeypad outer;
    private final RelativeLayout topLayout;

    QwertyKeypadTouchListener(QwertyKeypad keypad, RelativeLayout layout) {
        this.outer = keypad;
        this.topLayout = layout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // MotionEvent coordinates are relative to the touched view and are compared directly with
        // the keypad's row and key offsets.
        int touchY = (int)event.getY();
        int row = this.findRow(touchY);
        if(row >= 0) {
            int touchX = (int)event.getX();
            int col = this.findKeyColumn(row, touchX);
            if(col >= 0) {
                // Multi-character keys clear the preview and leave the event unconsumed.
                if(1 < this.outer.lowerLayout[row][col].length()) {
                    this.topLayout.removeAllViews();
                    return false;
                }

                // Down and move show the preview, up clears it and clicks the key, and other
                // actions are consumed without effect.
                if(event.getAction() != MotionEvent.ACTION_DOWN) {
                    if(event.getAction() == MotionEvent.ACTION_UP) {
                        this.topLayout.removeAllViews();
                        // The click goes through QwertyKeypad.onClick, which sends the text.
                        this.outer.keyButtons[row][col].performClick();
                        return true;
                    }

                    if(event.getAction() != MotionEvent.ACTION_MOVE) {
                        return true;
                    }
                }

                this.showHoverBitmap(row, col);
                return true;
            }
        }

        // Touches above the keypad, on the last row's exact bottom, or in a gap clear the preview
        // but are still consumed.
        this.topLayout.removeAllViews();
        return true;
    }

    // Returns the key column under x, or -1 when x falls into a gap or outside the row
    private int findKeyColumn(int row, int x) {
        int col;
        // Past the last key's left edge, that key counts as normalKeyWidth wide, starting after its gap
        // if it has one.
        if(x > this.outer.keyLefts[row][this.outer.keysPerRow[row] - 1]) {
            if(this.outer.gapAfter[row][this.outer.keysPerRow[row] - 1].booleanValue()) {
                if(x < this.outer.keyLefts[row][this.outer.keysPerRow[row] - 1] + this.outer.normalKeyWidth / 2 + this.outer.keyMarginX) {
                    return -1;
                }

                return x <= this.outer.keyLefts[row][this.outer.keysPerRow[row] - 1] + this.outer.normalKeyWidth / 2 + this.outer.keyMarginX + this.outer.normalKeyWidth?this.outer.keysPerRow[row] - 1:-1;
            } else {
                return x <= this.outer.keyLefts[row][this.outer.keysPerRow[row] - 1] + this.outer.normalKeyWidth?this.outer.keysPerRow[row] - 1:-1;
            }
        } else {
            // x in the margins after a key still counts for that key. With 87 and 5 and no gaps,
            // row 1 lefts are 12 and 109, so x = 100 gives column 0. If column 0 had a gap, x = 50
            // would fall inside it, below 12 + 48 = 60, and give -1.
            for(col = 0; col < this.outer.keysPerRow[row] - 1; ++col) {
                if(x < this.outer.keyLefts[row][col + 1]) {
                    if(this.outer.gapAfter[row][col].booleanValue()) {
                        if(x > this.outer.keyLefts[row][col] + this.outer.normalKeyWidth / 2 + this.outer.keyMarginX) {
                            return col;
                        }

                        return -1;
                    }

                    return col;
                }
            }

            return -1;
        }
    }

    // Returns the row under y, -2 above the keypad
    private int findRow(int y) {
        if(y < 0) {
            return -2;
        } else if(y > this.outer.rowTops[4][1]) {
            return 4;
        } else {
            // Only row bottoms are compared, so the space between rows counts for the row below.
            // With keyMarginY 8 and keyHeight 60, y = 70 lies between 68 and 84 and gives row 1.
            for(int row = 0; row < 5; ++row) {
                if(y < this.outer.rowTops[row][1]) {
                    return row;
                }
            }

            return -1;
        }
    }

    /**
     * Clears the preview layer and, for single-character keys, shows the hover bitmap for the
     * current enabled and visible flags just above the key. Nothing is shown if no bitmap is made.
     */
    private void showHoverBitmap(int row, int col) {
        RelativeLayout previewLayer = this.outer.topLayout;
        if(previewLayer != null) {
            previewLayer.removeAllViews();
            if(1 != this.outer.lowerLayout[row][col].length()) {
                return;
            }

            String key = HoverDrawables.getHandoverKey(this.outer.lowerLayout[row][col], this.outer.enabled, this.outer.visible);
            Bitmap bitmap = HoverDrawables.createHoverBitmap(this.outer.appContext, key, this.outer.normalKeyWidth, this.outer.keyHeight);
            if(bitmap == null) {
                return;
            }

            ImageView preview = new ImageView(this.outer.appContext);
            preview.setImageBitmap(bitmap);
            previewLayer.addView(preview);
            // Centres the bitmap over the key less one margin. A button width of 87, margin 5 and
            // bitmap width 70 give keyLefts + 6, plus the key's gap if it has one.
            int x = this.outer.keyLefts[row][col] + (this.outer.keyButtons[row][col].getWidth() - this.outer.keyMarginX - bitmap.getWidth()) / 2;
            if(this.outer.gapAfter[row][col].booleanValue()) {
                x += this.outer.normalKeyWidth / 2 + this.outer.keyMarginX;
            }

            int y;
            if(this.outer.hasFlag(1) && IxCustomInputActivity.offsetY > 0) {
                // The bitmap's bottom meets the row's bottom, shifted by keypadTop. Depending on
                // flag 1 and offsetY, offsetY is then taken off or the navigation bar height is
                // added.
                y = this.outer.rowTops[row][1] - bitmap.getHeight() + this.outer.keypadTop - IxCustomInputActivity.offsetY;
            } else if(this.outer.hasFlag(1)) {
                y = this.outer.rowTops[row][1] - bitmap.getHeight() + this.outer.keypadTop + ScreenMetrics.getNavigationBarHeight(this.outer.activity);
            } else {
                y = this.outer.rowTops[row][1] - bitmap.getHeight() + this.outer.keypadTop;
            }

            // View.setX and setY exist only from Honeycomb on, so older systems use a zero-length
            // TranslateAnimation that setFillAfter keeps in place.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                TranslateAnimation animation = new TranslateAnimation(x, x, y, y);
                animation.setFillAfter(true);
                animation.setDuration(0L);
                preview.startAnimation(animation);
            } else {
                preview.setX(x);
                preview.setY(y);
            }

        }
    }
}
