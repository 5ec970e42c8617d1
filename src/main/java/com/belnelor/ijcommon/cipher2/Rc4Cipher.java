/*
 * RC4 stream cipher: init builds the 256-entry state from the key, and process XORs the input with
 * the keystream the same way in both directions. The state persists across process calls until
 * init resets it.
 */
package com.belnelor.ijcommon.cipher2;

import com.belnelor.ijcommon.cipher.CipherBase;

public final class Rc4Cipher extends CipherBase {
private int indexI;
private int indexJ;
private int direction = 1;
private byte[] sbox = new byte[0x100];

private synchronized void crypt(byte[] in, byte[] out, int length) {
	byte a, b;
	
	for (int n = 0; n < length; n++) {
		byte m = in[n];
		
		indexI = (0xFF & (indexI + 1));
		a = sbox[indexI];
		
		// Bytes are signed, so masking with 0xFF keeps sums modulo 256: a = -56 (200) with indexJ
		// = 100 gives 44.
		indexJ = (0xFF & (a + indexJ));
		b = sbox[indexJ];

		sbox[indexI] = b;
		sbox[indexJ] = a;
		
		out[n] = (byte)(m ^ sbox[(0xFF & (a + b))]);
	}
}

@Override
public final void init(int mode, Object key) {
	direction = mode;
	indexI = 0;
	indexJ = 0;
	
	for (int i = 0; i < 0x100; i++) {
		sbox[i] = (byte)i;
	}

	int keyIndex = 0;
	int j = 0;
	
	for (int i = 0; i < 0x100; i++) {
		j += sbox[i];
		// The key must be non-empty; its bytes repeat cyclically through keyIndex.
		j += ((byte[])key)[keyIndex];
		
		j = (0xFF & j);

		byte n = sbox[j];
		sbox[j] = sbox[i];
		sbox[i] = n;
		
		keyIndex++;
		
		if (keyIndex >= ((byte[])key).length) {
			keyIndex = 0;
		}
	}
}

@Override
public final void setParameter(String paramName, Object value) {
	// RC4 는 파라미터가 없음
}

@Override
public final byte[] process(byte[] input) {
	byte[] output = new byte[input.length];
	
	crypt(input, output, input.length);
	
	return output;
}

};
