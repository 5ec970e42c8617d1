package com.belnelor.ijcommon.cipher2;

import java.security.InvalidKeyException;

import org.bouncycastle.crypto.engines.ARIAEngine;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * The 128-bit block engines of the cipher library, backed by Bouncy Castle:
 * the static form (a 32-word round key table, 16-byte key) is SEED, used by {@link BlockModeCipher};
 * an instance is ARIA with a 16, 24 or 32-byte key, used by {@link FeedbackCipher}.
 */
public final class BlockEngine
{
	private byte[] key;
	private ARIAEngine encryptor;
	private ARIAEngine decryptor;

	/**
	 * Bouncy Castle's SEEDEngine keeps its round keys to itself, so the table
	 * carries the 128-bit key in its first four words and each block call keys the engine from it.
	 */
	public static void expandKey(int[] roundKey, byte[] key)
	{
		for(int i = 0;i < 4;i++)
		{
			roundKey[i] = ((key[4*i] & 0xFF) << 24) | ((key[4*i + 1] & 0xFF) << 16) | ((key[4*i + 2] & 0xFF) << 8) | (key[4*i + 3] & 0xFF);
		}
	}

	public static void encryptBlock(byte[] in, int[] roundKey, byte[] out)
	{
		seedBlock(true, in, roundKey, out);
	}

	public static void decryptBlock(byte[] in, int[] roundKey, byte[] out)
	{
		seedBlock(false, in, roundKey, out);
	}

	private static void seedBlock(boolean encrypt, byte[] in, int[] roundKey, byte[] out)
	{
		byte[] key = new byte[16];
		for(int i = 0;i < 16;i++)
		{
			key[i] = (byte)(roundKey[i >> 2] >>> (24 - 8*(i & 3)));
		}

		SEEDEngine engine = new SEEDEngine();
		engine.init(encrypt, new KeyParameter(key));
		engine.processBlock(in, 0, out, 0);
	}

	public void setKey(byte[] key) throws InvalidKeyException
	{
		if(key == null || (key.length != 16 && key.length != 24 && key.length != 32))
		{
			throw new InvalidKeyException("ARIA key must be 16, 24 or 32 bytes.");
		}

		this.key = key.clone();
	}

	public void prepare()
	{
		this.encryptor = new ARIAEngine();
		this.encryptor.init(true, new KeyParameter(this.key));
		this.decryptor = new ARIAEngine();
		this.decryptor.init(false, new KeyParameter(this.key));
	}

	public void encryptBlock(byte[] in, byte[] out)
	{
		this.encryptor.processBlock(in, 0, out, 0);
	}

	public void decryptBlock(byte[] in, byte[] out)
	{
		this.decryptor.processBlock(in, 0, out, 0);
	}
}
