package com.telsarix.enginesdk.av;

import com.telsarix.enginesdk.ST;

/**
 * Slots 0 to 31 of ST.n: the names that the anti-virus engine's native side reads. They are hidden in
 * this tree, so the slots stay empty.
 */
public class AVSymTable {
    private static final int FIRST = 0;
    private static final int LAST = 31;

    public static void set() {
        for (int index = FIRST; index <= LAST; index++) {
            ST.n[index] = "";
        }
    }
}
