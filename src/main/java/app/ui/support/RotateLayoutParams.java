/*
 * Carries an integer rotation for children of a RotateLayout: it is read from XML attributes or
 * defaults to 0 when copied from generic layout params.
 */
package app.ui.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.quarenex.topsclub.R;

/**
 * Layout parameters for RotateLayout carrying a rotation value.
 */

public class RotateLayoutParams extends ViewGroup.LayoutParams {
    public RotateLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
        TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.RotateLayout_Layout);
        // Reads the first attribute of the RotateLayout_Layout styleable, defaulting to 0 when it
        // is absent.
        this.rotation = a.getInt(0, 0);
        // TypedArray must be recycled after use; the value is already copied into the field.
        a.recycle();
    }

    public RotateLayoutParams(ViewGroup.LayoutParams p) {
        // Only the base width and height are copied, so rotation starts at 0 here.
        super(p);
    }

    public int rotation;
}
