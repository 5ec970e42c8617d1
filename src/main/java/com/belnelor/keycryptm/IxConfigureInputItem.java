package com.belnelor.keycryptm;

import android.widget.EditText;

/**
 * How one input box takes its secure input: the box, its keypad (0 QWERTY, 1 number pad), the
 * keypad layout, the length limits and the input policy.
 */
public class IxConfigureInputItem {
    final EditText editText;
    final int keypadType;
    /**
     * For a QWERTY keypad: 1 is the keypad with random gaps, 2 the one with random wide keys, 0, 6
     * and 7 the modes of the eleven-slot keypad. For a number pad: 1 is the twelve-slot pad, others the five-row pad.
     */
    final int keypadLayout;
    int minLength;
    int maxLength = Integer.MAX_VALUE;
    /**
     * 0: keys past the maximum length are refused; 1: the keypad closes once it is reached.
     */
    int inputPolicy;

    public IxConfigureInputItem(EditText editText, int keypadType, int keypadLayout) {
        this.editText = editText;
        this.keypadType = keypadType;
        this.keypadLayout = keypadLayout;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setInputPolicy(int inputPolicy) {
        this.inputPolicy = inputPolicy;
    }
}
