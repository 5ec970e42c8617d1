/*
 * Abstract keypad container that caches the activity, its resources and its package name at
 * construction. It holds state that subclasses share: key size, input field, two sub-layouts, flag
 * bits and key views. Subclasses supply layoutViews and arrangeKeys, which can read what the
 * setters stored. Resource names are resolved at run time through getIdentifier.
 */
package com.belnelor.keycryptm.keypad;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.belnelor.keycryptm.IxCustomInputActivity;

/**
 * Shared base for keypad layouts: layoutViews lays the keys out anew through arrangeKeys, which
 * sizes, shuffles and places them.
 */
public abstract class KeyboardBaseLayout extends RelativeLayout {
    public Context appContext;
    public IxCustomInputActivity activity;
    public Resources resources;
    public String packageName;
    public int keypadHeight;
    public RelativeLayout topLayout;
    public RelativeLayout bottomLayout;

    private boolean accessibilityEnabled;
    private int flags;

    boolean visible;
    boolean enabled;

    private EditText inputField;
    private int fillWidth = -1;
    private int wrapHeight = -2;
    private int keyWidth;
    private int keyHeight;

    public Button leftButton;
    public Button rightButton;
    public SilentDescriptionView remapButton;
    public Button centerButton;
    public SilentDescriptionView deleteButton;
    public View separatorView;

    public KeyboardBaseLayout(IxCustomInputActivity activity) {
        super(activity);
        this.activity = activity;
        appContext = activity.getApplicationContext();
        resources = activity.getResources();
        packageName = activity.getPackageName();
        flags = 0;
        // Accessibility state is read only here, so enabling it later does not change this
        // instance. A null application context counts as disabled.
        accessibilityEnabled = appContext != null
                ? ((AccessibilityManager) appContext.getSystemService(Context.ACCESSIBILITY_SERVICE)).isEnabled()
                : false;
    }

    /**
     * Yields 0 when resources are null or no drawable of that name exists in this package, so 0
     * means no image.
     */
    protected final int getDrawableId(String name) {
        return resources != null ? resources.getIdentifier(name, "drawable", packageName) : 0;
    }

    public abstract void layoutViews();

    public final void setKeyWidth(int width) {
        // A non-positive width is ignored and the previous value is kept; that value starts at 0.
        if (width > 0) {
            keyWidth = width;
        }
    }

    public final void setInputField(EditText field) {
        inputField = field;
    }

    public final void setLayouts(RelativeLayout top, RelativeLayout bottom) {
        topLayout = top;
        bottomLayout = bottom;
    }

    public abstract void arrangeKeys();

    public final void setKeyHeight(int height) {
        if (height > 0) {
            keyHeight = height;
        }
    }

    public final EditText getInputField() {
        return inputField;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final int getKeyWidth() {
        return keyWidth;
    }

    public final boolean hasFlag(int flag) {
        // True only when every bit of flag is set in flags. With flags 0b101, 0b100 passes but
        // 0b110 fails, because 0b101 & 0b110 is 0b100. A zero flag always passes.
        return flag == (this.flags & flag);
    }

    public final int getKeyHeight() {
        return keyHeight;
    }

    protected final String getButtonLabel() {
        int resId = resources.getIdentifier("zix_button", "string", packageName);
        if (resId != 0) {
            // The label starts with a space; a missing zix_button string gives an empty string
            // rather than an error.
            return " " + resources.getString(resId);
        }
        return "";
    }
}
