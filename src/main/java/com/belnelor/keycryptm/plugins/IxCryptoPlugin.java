package com.belnelor.keycryptm.plugins;

/**
 * A cipher the keypad can encrypt its input with: a key derived from a master key, and the input
 * encrypted as a hex string.
 */
public abstract class IxCryptoPlugin {
    public abstract byte[] deriveKey();

    public abstract String encrypt(String input);

    public abstract byte[] getMasterKey();

    public abstract int getSaltLength();

    public abstract void reset();
}
