/*
 * Returns the SHA-256 hash of the data; a missing SHA-256 provider surfaces as an unchecked
 * IllegalStateException.
 */
package com.belnelor.ixSmart.cryptolite.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SHA256Digest {
	public static byte[] encode(byte[] data) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
