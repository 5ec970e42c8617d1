/*
 * Forwards a click on the extended keypad's hide button to the owning layout's centerButton by
 * performing a click on it.
 */
package com.belnelor.keycryptm.keypad;

import android.view.View;

 final class HideButtonListener implements View.OnClickListener
 {
    @Override
    public void onClick(View view)
    {
        owner.centerButton.performClick();
    }


    HideButtonListener(ExtendedNumpadLayout layout)
    {
        owner = layout;
    }
    private ExtendedNumpadLayout owner;
}
