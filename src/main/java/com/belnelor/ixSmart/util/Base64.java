/*
 * Decodes Base64 text into bytes by handing it to Bouncy Castle's decoder.
 */
package com.belnelor.ixSmart.util;

public final class Base64 {
	public static byte[] decode(String data) {
		return org.bouncycastle.util.encoders.Base64.decode(data);
	}
}
