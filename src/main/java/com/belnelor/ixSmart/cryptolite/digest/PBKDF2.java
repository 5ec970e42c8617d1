/*
 * Stretches a password and salt into a key of the requested byte length with PBKDF2 over
 * HMAC-SHA1.
 */
package com.belnelor.ixSmart.cryptolite.digest;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;

/** PBKDF2 (PKCS#5 v2, HMAC-SHA1) over a raw byte password, backed by Bouncy Castle. */
public final class PBKDF2 {
	public static byte[] deriveKey(byte[] password, byte[] salt, int iterations, int length)
			throws InvalidKeyException, NoSuchAlgorithmException {
		PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator();
		generator.init(password, salt, iterations);
		// length is in bytes while Bouncy Castle takes bits, so a 32-byte key asks for 256.
		return ((KeyParameter) generator.generateDerivedParameters(length * 8)).getKey();
	}
}
