/*
 * Callback that receives a Bitmap once it has been produced.
 */
package app.ui.support;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
