/*
 * View that reports its stored content description while descriptionEnabled is true, and otherwise
 * a single no-break space; setting the description passes straight to View.
 */
package com.belnelor.keycryptm.keypad;

import android.content.Context;
import android.view.View;

public class SilentDescriptionView extends View {
    private boolean descriptionEnabled = true;

    public SilentDescriptionView(Context context) {
        super(context);
    }

    @Override
    public CharSequence getContentDescription() {
        if (descriptionEnabled) {
            return super.getContentDescription();
        }
        return "\u00a0";
    }

    @Override
    public void setContentDescription(CharSequence text) {
        super.setContentDescription(text);
    }
}
