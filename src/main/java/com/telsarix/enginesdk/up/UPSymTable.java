package com.telsarix.enginesdk.up;

import com.telsarix.enginesdk.ST;

/**
 * Slots 64 to 95 of ST.n: the names that the updater's native side reads. They are hidden in
 * this tree, so the slots stay empty.
 */
public class UPSymTable {
    private static final int FIRST = 64;
    private static final int LAST = 95;

    public static void set() {
        for (int index = FIRST; index <= LAST; index++) {
            ST.n[index] = "";
        }
    }
}
