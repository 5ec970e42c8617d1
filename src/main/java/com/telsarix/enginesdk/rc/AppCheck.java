package com.telsarix.enginesdk.rc;

/**
 * Result of a memory check, made by the native engine and posted as Message.obj to the handler of
 * OptionElement.
 */
public class AppCheck {
    private int result;

    public int getResult() {
        return result;
    }
}
