/*
 * Gray ColorDrawable that points weakly back to the BitmapLoadTask it was made for, so holding the
 * drawable does not keep the task alive.
 */
package app.ui.support;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

public class WeakCallbackDrawable extends ColorDrawable {
    private final WeakReference<BitmapLoadTask> callbackRef;

    public WeakCallbackDrawable(BitmapLoadTask task) {
        // Colour comes from system resources, so no app context is needed.
        super(Resources.getSystem().getColor(android.R.color.darker_gray));
        this.callbackRef = new WeakReference<>(task);
    }

    public BitmapLoadTask getBitmapLoadTask() {
        // Returns null once the task has been garbage collected.
        return this.callbackRef.get();
    }
}
