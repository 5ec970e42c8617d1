package com.belnelor.ijcommon.cipher;

import com.belnelor.ijcommon.cipher2.BlockModeCipher;
import com.belnelor.ijcommon.cipher2.CbcCipher;
import com.belnelor.ijcommon.cipher2.FeedbackCipher;
import com.belnelor.ijcommon.cipher2.Rc4Cipher;
import com.belnelor.ijcommon.cipher2.RsaCipher;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public abstract class CipherBase {
// default IV for the chaining ciphers
private static byte[] defaultIv = {0x73, -8, -113, 85, -128, -42, -105, -125, -123,  75, -1, 111, -43,  100, 51, -20};

// 1: encrypt, 2: decrypt
protected int opmode = 1;
// 2: CBC chaining
protected int mode = 2;
// key data passed to init
protected byte[] key = null;

protected Padding padding = null;

public abstract void init(int mode, Object key) throws InvalidKeyException;

public abstract void setParameter(String paramName, Object value) throws IllegalBlockSizeException;

/**
 * Encrypts or decrypts the input, depending on how this
 * cipher was initialized.
 *  
 * @param input The input data to process
 *
 * @return The result of encrypting/decrypting input
 */
public abstract byte[] process(byte[] input)
	throws IllegalBlockSizeException, ShortBufferException,
		BadPaddingException, InvalidKeyException;

/**
 * Creates a cipher object that implements the specified 
 * algorithm.
 * 
 * @param algorithm  암호 알고리즘
 * @param mode       블록 운용 방식 (2 이면 CBC 체이닝)
 * @param padding    패딩 방식
 * @return 생성된 암호 객체
 *
 * @exception NoSuchAlgorithmException 지원하지 않는 알고리즘인 경우
 */
public static CipherBase create(int algorithm, int mode, int padding)
	throws NoSuchAlgorithmException, NoSuchPaddingException
{
	if (1 == algorithm) {
		return new RsaCipher(padding);
	} else if (2 == algorithm) {
		return new Rc4Cipher();
	} else if (5 == algorithm) {
		return new BlockModeCipher(mode, padding);
	} else if (3 == algorithm) {
		return new CbcCipher(mode, padding);
	} else if (4 == algorithm) {
		return new FeedbackCipher(mode, padding);
	}

	throw new NoSuchAlgorithmException();
}

public static void xorInto(int blocksize, byte[] decrypted, byte[] feedback) {
	for (int i = 0; i < blocksize; i++) {
		decrypted[i] = (byte)(decrypted[i] ^ feedback[i]);
	}
}

static public byte[] getDefaultIv() {
	return defaultIv.clone();
}
};
