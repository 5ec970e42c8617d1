package com.belnelor.keycryptm.keypad;

import android.content.Context;

 /**
  * Key view whose pressed-state background follows the flag: true selects
  * zix_qwerty_num_btn_press, false selects zix_qwerty_eng_btn_press.
  */
 public final class QwertyKeyButton extends SilentDescriptionView
 {
    public QwertyKeyButton(Context par1Context, boolean par2Bool)
    {
        super(par1Context);

        int id;
        if(par2Bool)
            id = par1Context.getResources().getIdentifier("zix_qwerty_num_btn_press", "drawable", par1Context.getPackageName());
        else
            id = par1Context.getResources().getIdentifier("zix_qwerty_eng_btn_press", "drawable", par1Context.getPackageName());

        // getIdentifier returns 0 for an absent drawable, and setBackgroundResource(0) leaves the
        // key with no background.
        setBackgroundResource(id);
    }
}
