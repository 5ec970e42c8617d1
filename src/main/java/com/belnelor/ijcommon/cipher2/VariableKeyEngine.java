package com.belnelor.ijcommon.cipher2;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * The variable-key 128-bit block engine under {@link CbcCipher}: AES (128, 192 or 256-bit key),
 * backed by Bouncy Castle.
 */
public final class VariableKeyEngine
{
	private AESEngine encryptor;
	private AESEngine decryptor;

	public void setKey(byte[] key, int keyBits)
	{
		KeyParameter param = new KeyParameter(key, 0, keyBits / 8);
		this.encryptor = new AESEngine();
		this.encryptor.init(true, param);
		this.decryptor = new AESEngine();
		this.decryptor.init(false, param);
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
