package com.telsarix.enginesdk;

/**
 * Slots 96 to 134 of ST.n: the names that the engine manager's native side reads. They are hidden in
 * this tree, so the slots stay empty.
 */
class SymTable {
    private static final int FIRST = 96;
    private static final int LAST = 134;

    static void set() {
        for (int index = FIRST; index <= LAST; index++) {
            ST.n[index] = "";
        }
    }
}
