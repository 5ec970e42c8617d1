package com.belnelor.ixSmart.cryptolite;

import com.belnelor.ijcommon.cipher.CipherBase;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

/**
 * ARIA or SEED in CBC mode with PKCS#7 padding, on the ijcommon cipher library
 * (algorithm 4 is ARIA, 5 is SEED). encrypt and decrypt return null on failure.
 */
public final class IxCipher {
	private final int algorithm;
	private KeySpec spec;

	private IxCipher(int algorithm) {
		this.algorithm = algorithm;
	}

	public static IxCipher getInstance(String name) throws NoSuchAlgorithmException {
		if ("ARIA".equals(name)) {
			return new IxCipher(4);
		} else if ("SEED".equals(name)) {
			return new IxCipher(5);
		}
		throw new NoSuchAlgorithmException(name);
	}

	/** The mode is not kept: encrypt and decrypt say the direction. */
	public void init(int mode, KeySpec spec) {
		this.spec = spec;
	}

	public byte[] encrypt(byte[] data) {
		return encrypt(data, spec);
	}

	public byte[] decrypt(byte[] data) {
		return decrypt(data, spec);
	}

	public byte[] encrypt(byte[] data, KeySpec spec) {
		return process(1, data, spec);
	}

	public byte[] decrypt(byte[] data, KeySpec spec) {
		return process(2, data, spec);
	}

	private byte[] process(int mode, byte[] data, KeySpec spec) {
		try {
			CipherBase cipher = CipherBase.create(algorithm, 2, 6);
			cipher.setParameter("IV", spec.getIv());
			cipher.init(mode, spec.getKeyBytes());
			return cipher.process(data.clone());
		} catch (GeneralSecurityException e) {
			return null;
		}
	}
}
