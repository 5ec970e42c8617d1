package com.telsarix.enginesdk;

/**
 * Symbol table handed to the native engine manager (SDKManager.createSymTable): 135 names that only
 * the native side reads, filled by SymTable, AVSymTable, RCSymTable and UPSymTable.
 */
public class ST {
    public static String[] n;
}
