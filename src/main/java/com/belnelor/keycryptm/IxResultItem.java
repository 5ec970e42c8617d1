package com.belnelor.keycryptm;

/**
 * What one input box received: the encrypted keys (one block per key, hex), the key that opens
 * them (hex, encrypted with the server key when one was set) and the number of keys.
 */
public class IxResultItem {
    private final String encData;
    private final String key;
    private final int encDataLen;

    IxResultItem(String encData, String key, int encDataLen) {
        this.encData = encData;
        this.key = key;
        this.encDataLen = encDataLen;
    }

    public String getEncData() {
        return encData;
    }

    public String getKey() {
        return key;
    }

    public int getEncDataLen() {
        return encDataLen;
    }
}
