/*
 * Base type of the padding schemes, with a factory that turns an integer code into a scheme
 * instance.
 */
package com.belnelor.ijcommon.cipher;

import com.belnelor.ijcommon.padding.AnsiX923Padding;
import com.belnelor.ijcommon.cipher.padding.NoPadding;
import com.belnelor.ijcommon.padding.OaepPadding;
import com.belnelor.ijcommon.cipher.padding.Pkcs1Padding;
import com.belnelor.ijcommon.padding.Pkcs5Padding;
import com.belnelor.ijcommon.padding.Pkcs7Padding;
import com.belnelor.ijcommon.padding.ZeroPadding;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

/**
 * Padding scheme: {@code pad} pads the data to the block size,
 * {@code unpad} removes the padding.
 */
public abstract class Padding {
/**
 * Codes: 1 none, 2 ANSI X.923, 3 zero, 5 PKCS#1, 6 PKCS#7, 7 PKCS#5, 8 and 9 both OAEP; 4 returns
 * null, and any other code falls back to no padding.
 */
public static Padding create(int type) {
	if (type == 1) { 
		return new NoPadding();
	} else if (type == 3) {
		return new ZeroPadding();
	} else if (type == 2) {
		return new AnsiX923Padding();
	} else if (type == 4) {
		// Callers must cope with this null; BlockModeCipher swaps it for no padding when it
		// processes data.
		return null;
	} else if (type == 5) {
		return new Pkcs1Padding();
	} else if (type == 6) {
		return new Pkcs7Padding();
	} else if (type == 7) {
		return new Pkcs5Padding();
	} else if (type == 8) {
		return new OaepPadding();
	} else if (type == 9) {
		return new OaepPadding();
	}
	
	return new NoPadding();
}

public abstract byte[] pad(byte[] data, int blockSize) throws IllegalBlockSizeException;

public abstract byte[] unpad(byte[] data, int blockSize) throws ShortBufferException, BadPaddingException;
};
