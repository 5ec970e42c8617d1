package com.belnelor.ixSmart.util;

import org.bouncycastle.util.encoders.DecoderException;
import org.bouncycastle.util.encoders.Hex;

public final class HexUtils {
	public static String toHexString(byte[] data) {
		return data == null ? null : Hex.toHexString(data);
	}

	/** Returns null when the text is not an even-length hex string. */
	public static byte[] toByteArray(String hex) {
		if (hex == null || hex.length() % 2 != 0) {
			return null;
		}
		try {
			return Hex.decode(hex);
		} catch (DecoderException e) {
			return null;
		}
	}
}
