/*
 * A SilentDescriptionView whose background drawable is looked up by name, one resource for number
 * keys and another for all other keys.
 */
package com.belnelor.keycryptm.keypad;

import android.content.Context;

 public final class QwertyKeyButton extends SilentDescriptionView
 {
    public QwertyKeyButton(Context context, boolean numberKey)
    {
        super(context);

        int id;
        if(numberKey)
            id = context.getResources().getIdentifier("zix_qwerty_num_btn_press", "drawable", context.getPackageName());
        else
            id = context.getResources().getIdentifier("zix_qwerty_eng_btn_press", "drawable", context.getPackageName());

        // getIdentifier returns 0 when no drawable has that name, and resource 0 leaves the view
        // without a background.
        setBackgroundResource(id);
    }
}
