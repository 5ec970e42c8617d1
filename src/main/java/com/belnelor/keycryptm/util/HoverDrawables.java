/*
 * Builds a hover bitmap for a key. createHoverBitmap decodes the key's drawable and picks a black
 * or white nine-patch frame by whether the key name starts with a digit. composeHoverBitmap then
 * draws the frame and the scaled key image onto a new ARGB bitmap. If either image is missing, the
 * result is null.
 */
package com.belnelor.keycryptm.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.text.TextUtils;

public final class HoverDrawables {
    private static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    private static Bitmap composeHoverBitmap(Context context, NinePatchDrawable base, Bitmap source, int originalWidth, int keyWidth, int height) {
        float totalWidth;
        if (keyWidth > 0) {
            // The frame adds 76/132 of its intrinsic width to the key width. A 132-pixel frame
            // with keyWidth 100 gives a bitmap 176 wide. A non-positive keyWidth falls back to
            // originalWidth.
            totalWidth = (base.getIntrinsicWidth() / 132.0f) * 76.0f + keyWidth;
        } else {
            totalWidth = (base.getIntrinsicWidth() / 132.0f) * 76.0f + originalWidth;
        }
        // Height is 2.6 times the key height, so height 50 gives 130. The sizes are truncated to
        // ints for the bitmap but stay floats for centring.
        float totalHeight = height * 2.6f;
        int bitmapWidth = (int) totalWidth;
        int bitmapHeight = (int) totalHeight;
        Bitmap result = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        base.setBounds(0, 0, bitmapWidth, bitmapHeight);
        Canvas canvas = new Canvas(result);
        base.draw(canvas);
        // Key image keeps a 56:82 aspect ratio, centred horizontally near the top of the hover frame
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            float sourceWidth = originalWidth;
            Bitmap scaled = Bitmap.createScaledBitmap(source, (int) sourceWidth, (int) ((sourceWidth * 82.0f) / 56.0f), true);
            // With totalWidth 176 and originalWidth 56, the image is 82 tall and starts at x 60.
            // With totalHeight 130 it starts at y 13.
            float left = (totalWidth - sourceWidth) / 2.0f;
            float top = totalHeight / 10.0f;
            canvas.drawBitmap(scaled, left, top, null);
        } else {
            // In landscape the height is fixed and the width is derived from it, so height 82
            // gives a 56-wide image.
            float sourceWidth = (height * 56.0f) / 82.0f;
            Bitmap scaled = Bitmap.createScaledBitmap(source, (int) sourceWidth, height, true);
            float left = (totalWidth - sourceWidth) / 2.0f;
            float top = totalHeight / 10.0f;
            canvas.drawBitmap(scaled, left, top, null);
        }
        return result;
    }

    public static Bitmap createHoverBitmap(Context context, String key, int sourceWidth, int sourceHeight) {
        // A targetWidth of -1 makes the frame width follow sourceWidth, and sourceHeight serves as
        // the key height.
        return createHoverBitmap(context, key, sourceWidth, -1, sourceHeight);
    }

    public static Bitmap createHoverBitmap(Context context, String key, int sourceWidth, int targetWidth, int baseHeight) {
        int resId = getDrawableId(context, key);
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
        if (source == null) {
            return null;
        }
        String roundName = startsWithDigit(key) ? "zix_hover_black" : "zix_hover_white";
        NinePatchDrawable base;
        // The theme-taking getDrawable exists from API 21; older releases use the one-argument
        // form. The cast requires the frame resource to be a nine-patch.
        if (Build.VERSION.SDK_INT >= 21) {
            base = (NinePatchDrawable) context.getResources().getDrawable(getDrawableId(context, roundName), null);
        } else {
            base = (NinePatchDrawable) context.getResources().getDrawable(getDrawableId(context, roundName));
        }
        if (base == null) {
            return null;
        }
        return composeHoverBitmap(context, base, source, sourceWidth, targetWidth, baseHeight);
    }

    /**
     * Upper case takes precedence over symbol mode, except for single digits. ("a", true, true)
     * gives "zix_handover_a_up", while ("5", true, true) gives "zix_handover_5_sp".
     */
    public static String getHandoverKey(String key, boolean isUpperCase, boolean isSymbolMode) {
        boolean isSingleDigit;
        String resourceName = "zix_handover_" + key;
        if (isUpperCase) {
            // A single digit with isUpperCase set skips the _up suffix and falls through, so ("5",
            // true, false) gives plain "zix_handover_5".
            isSingleDigit = !TextUtils.isEmpty(key) && key.length() == 1 && key.charAt(0) >= '0' && key.charAt(0) <= '9';
            if (!isSingleDigit) {
                return resourceName + "_up";
            }
        }
        if (isSymbolMode) {
            return resourceName + "_sp";
        }
        return resourceName;
    }

    private static boolean startsWithDigit(String key) {
        // Removing the handover prefix lets a full name such as zix_handover_5_sp be tested on its
        // key character, here 5.
        if (key.contains("zix_handover_")) {
            key = key.replace("zix_handover_", "");
        }
        char c = key.charAt(0);
        return c >= '0' && c <= '9';
    }
}
