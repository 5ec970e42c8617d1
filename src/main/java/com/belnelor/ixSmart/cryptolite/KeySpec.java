package com.belnelor.ixSmart.cryptolite;

import java.security.SecureRandom;

/**
 * A key and a 16-byte IV. A null IV is replaced by a fresh random one, which getIv() then returns.
 */
public final class KeySpec {
	private final byte[] key;
	private final byte[] iv;

	public KeySpec(byte[] key) {
		this(key, null);
	}

	public KeySpec(byte[] key, byte[] iv) {
		this.key = key;
		if (iv == null) {
			iv = new byte[16];
			new SecureRandom().nextBytes(iv);
		}
		this.iv = iv;
	}

	public byte[] getKeyBytes() {
		return key;
	}

	public byte[] getIv() {
		return iv;
	}
}
