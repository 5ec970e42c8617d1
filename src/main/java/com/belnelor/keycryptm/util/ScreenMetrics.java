package com.belnelor.keycryptm.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.security.SecureRandom;

/**
 * Screen sizes, system bar insets and random index orders for the keypad layouts.
 */
public final class ScreenMetrics {
    private static final SecureRandom random = new SecureRandom();

    /**
     * Full size of the display in pixels, system bars included.
     */
    public static Point getDisplaySize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        return size;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    /**
     * Width of a navigation bar that stands at the side of the screen, 0 when it is at the bottom
     * or absent: the display width the application may not use.
     */
    public static int getNavigationBarWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(0, getDisplaySize(context).x - metrics.widthPixels);
    }

    /**
     * A random order of 0 to count - 1.
     */
    public static int[] shuffledIndices(int count) {
        int[] indices = new int[count];
        for (int i = 0; i < count; i++) {
            int j = random.nextInt(i + 1);
            indices[i] = indices[j];
            indices[j] = i;
        }
        return indices;
    }

    private static int getSystemDimension(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id != 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
