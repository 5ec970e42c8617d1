package com.belnelor.ijcommon.cipher.padding;

import com.belnelor.ijcommon.cipher.BlockCipher;

public final class NoPadding extends BlockCipher
{
	@Override
	public final byte[] encrypt(byte[] rawData, int blockSize)
	{
		return rawData;
	}

	@Override
	public final byte[] decrypt(byte[] paddedData, int blockSize)
	{
		return paddedData;
	}
}
