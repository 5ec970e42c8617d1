package com.telsarix.enginesdk.rc;

import com.telsarix.enginesdk.ST;

/**
 * Slots 32 to 63 of ST.n: the names that the root checker's native side reads. They are hidden in
 * this tree, so the slots stay empty.
 */
public class RCSymTable {
    private static final int FIRST = 32;
    private static final int LAST = 63;

    public static void set() {
        for (int index = FIRST; index <= LAST; index++) {
            ST.n[index] = "";
        }
    }
}
