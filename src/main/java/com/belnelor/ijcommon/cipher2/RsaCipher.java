package com.belnelor.ijcommon.cipher2;

import com.belnelor.ijcommon.cipher.Padding;
import com.belnelor.ijcommon.cipher.CipherBase;
import com.belnelor.ijcommon.padding.OaepPadding;
import com.belnelor.ijcommon.cipher.padding.Pkcs1Padding;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public final class RsaCipher extends CipherBase {
private Key rsaKey;
private Padding rsaPadding;
private int blockSize;
private int paddingType = 5;
private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

/**
 * Create RSA cipher in OAEP padding mode.
 */
public RsaCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
	this(8);
}

/**
 * Create RSA cipher in the given padding mode.
 * @param padding  The padding type.
 */
public RsaCipher(int padding) throws NoSuchAlgorithmException, NoSuchPaddingException {
	super();
	
	this.mode = 1;
	this.paddingType = padding;
}

@Override
public final void init(int mode, Object key) throws InvalidKeyException {
	this.opmode = mode;
	BigInteger modulus;
	Key rsaKey = (Key)key;
	SecureRandom random = new SecureRandom();
	
	if (rsaKey instanceof RSAPublicKey) {
		if (mode != 1) {
			throw new InvalidKeyException("Public keys can only be used for encryption.");
		}
		
		modulus = ((RSAPublicKey)rsaKey).getModulus();
	} else if (rsaKey instanceof RSAPrivateKey) {
		if (mode != 2) {
			throw new InvalidKeyException("Private keys can only be used for decryption.");
		}
		
		modulus = ((RSAPrivateKey)rsaKey).getModulus();
	} else {
		throw new InvalidKeyException("Key must be an RSA key.");
	}

	this.blockSize = (modulus.bitLength()+7) >> 3;
	
	if (paddingType == 8) {
		this.rsaPadding = new OaepPadding(random);		
	} else if (paddingType == 9) {
		try {
			this.rsaPadding = new OaepPadding(random, MessageDigest.getInstance("SHA-256"), MessageDigest.getInstance("SHA-256"));
		} catch (Exception e) {}
	} else {
		this.rsaPadding = new Pkcs1Padding(random);
	}
	
	this.rsaKey = rsaKey;
	buffer.reset();
}

@Override
public final void setParameter(String paramName, Object value) {
	// 사용하지 않음
}

@Override
public final byte[] process(byte[] input)
		throws IllegalBlockSizeException, BadPaddingException,
			ShortBufferException {
	buffer.reset();
	if (null != input) {
		buffer.write(input, 0, input.length);
	}

	if (opmode == 1) {
		byte[] data = buffer.toByteArray();

		// Encode data according to the Padding algorithm in use.
		data = this.rsaPadding.pad(data, this.blockSize - 1);

		// Convert encoded data into an integer
		BigInteger m = new BigInteger(1, data);

		RSAPublicKey pubKey = (RSAPublicKey)this.rsaKey;
		BigInteger e = pubKey.getPublicExponent();
		BigInteger n = pubKey.getModulus();

		// Compare value of m after encoding to the max value acceptable for RSA; ensures m < n (the RSA modulus)
		BigInteger max = n.subtract(BigInteger.ONE);

		if (m.compareTo(BigInteger.ZERO) < 0) {
			throw new IllegalBlockSizeException("Ciphertext too small.");
		}
		
		if (m.compareTo(max) > 0) {
			throw new IllegalBlockSizeException("CipherText too large.");
		}

		// Perform the RSA encryption.
		m = m.modPow(e, n);

		data = toFixedBytes(m, this.blockSize);
		
		buffer.reset();

		return data;
	} else {
		byte[] data;

		if (this.blockSize != buffer.toByteArray().length) {
			byte[] tempBuffer = buffer.toByteArray();
			
			if (tempBuffer.length > this.blockSize){
				// skip the leading byte
				byte[] paddingCheck = new byte[this.blockSize];
				
				System.arraycopy(tempBuffer, 1, paddingCheck, 0, this.blockSize);  
				data = paddingCheck;
			} else {
				throw new IllegalBlockSizeException("Decryption error--data does not match required key size.");
			}
		} else {
			data = buffer.toByteArray();
		}

		// Convert data into an integer
		BigInteger c = new BigInteger(1, data);
		RSAPrivateKey privKey = (RSAPrivateKey)this.rsaKey;

		// Perform the RSA decryption.
		BigInteger m;

		if (!(privKey instanceof RSAPrivateCrtKey)) {
			m = c.modPow(privKey.getPrivateExponent(), privKey.getModulus());
		} else {
			RSAPrivateCrtKey privCrtKey = (RSAPrivateCrtKey)privKey;

			BigInteger p = privCrtKey.getPrimeP();
			BigInteger q = privCrtKey.getPrimeQ();
			BigInteger dP = privCrtKey.getPrimeExponentP();
			BigInteger dQ = privCrtKey.getPrimeExponentQ();
			BigInteger qInv = privCrtKey.getCrtCoefficient();

			BigInteger mP = c.modPow(dP, p);
			BigInteger mQ = c.modPow(dQ, q);

			m = mP.subtract(mQ).multiply(qInv).mod(p).multiply(q).add(mQ);
		}

		// Convert encoded data after decryption into a byte array.
		data = toFixedBytes(m, this.blockSize - 1);

		// Decode data according to the Padding algorithm in use.
		data = this.rsaPadding.unpad(data, 0);

		buffer.reset();

		return data;
	}
}

private static byte[] toFixedBytes(BigInteger n, int blockSize) throws IllegalBlockSizeException {
	byte[] data = n.toByteArray();

	// Remove the sign byte created by BigInteger when the top bit is set. Copy the
	// remaining buffer contents into a new byte array.
	if (data[0] == 0) {
		byte[] tmp = new byte[data.length - 1];

		System.arraycopy(data, 1, tmp, 0, tmp.length);

		data = tmp;
	}

	if (data.length > blockSize) {
		throw new IllegalBlockSizeException("BigInteger too large.");
	}

	if (data.length == blockSize) {
		return data;
	}

	byte[] expected = new byte[blockSize];

	System.arraycopy(data, 0, expected, blockSize - data.length, data.length);

	return expected;
}

};
