// Stand-in for the SDK's native crypto engine (not to be had here): no engine is loaded, so isAvailable() is false
// and callers take their Java paths; createAriaKey hands the key and IV on unchanged for those paths.
package com.belnelor.ixSmart.cryptolite.engine;

import com.belnelor.ixSmart.cryptolite.exceptions.CryptoException;
import com.belnelor.ixSmart.cryptolite.exceptions.CryptoNotInitialize;
import com.belnelor.ixSmart.cryptolite.exceptions.InvalidPublicKey;
import com.inca.npcrypto.ARIAKey;

import java.security.interfaces.RSAPublicKey;

public class BelnelorCrypto {
	public static boolean isAvailable() {
		return false;
	}

	public static byte[] decrypt(byte[] data, byte[] key, byte[] iv) throws CryptoNotInitialize, CryptoException {
		throw new CryptoNotInitialize();
	}

	public static ARIAKey createAriaKey(byte[] key, byte[] iv) throws CryptoNotInitialize, CryptoException {
		ARIAKey ariaKey = new ARIAKey();
		ariaKey._key = key;
		ariaKey._iv = iv;
		return ariaKey;
	}

	public static byte[] rsaEncrypt(byte[] data, RSAPublicKey key) throws InvalidPublicKey, CryptoNotInitialize, CryptoException {
		throw new CryptoNotInitialize();
	}
}
