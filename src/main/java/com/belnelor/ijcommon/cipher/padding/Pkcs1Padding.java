/*
 * Pads data into exactly one block of blockSize bytes and reverses that, refusing input whose
 * marker, separator or pad length is wrong.
 */
package com.belnelor.ijcommon.cipher.padding;

import com.belnelor.ijcommon.cipher.Padding;

import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * PKCS#1 v1.5 encryption padding (block type 2) without the leading zero byte:
 * 02 || nonzero random bytes (at least 8) || 00 || data.
 */
public final class Pkcs1Padding extends Padding
{
	private SecureRandom random;

	public Pkcs1Padding()
	{
		this(new SecureRandom());
	}

	public Pkcs1Padding(SecureRandom initRandom)
	{
		this.random = initRandom;
	}

	@Override
	public final byte[] pad(byte[] rawData, int blockSize) throws IllegalBlockSizeException
	{
		// Two bytes go to the 02 marker and the 00 separator; with blockSize 16, 5 data bytes
		// leave 9 pad bytes, while 7 data bytes leave only 7 and are refused.
		int psLength = blockSize - rawData.length - 2;
		if(psLength < 8)
		{
			throw new IllegalBlockSizeException("Message too long.");
		}

		byte[] out = new byte[blockSize];
		out[0] = 2;
		for(int i = 1;i <= psLength;i++)
		{
			do
			{
				// Redraws until nonzero, because a zero here would be taken for the separator on
				// unpad.
				out[i] = (byte)this.random.nextInt(256);
			} while(out[i] == 0);
		}

		out[psLength + 1] = 0;
		System.arraycopy(rawData, 0, out, psLength + 2, rawData.length);

		return out;
	}

	@Override
	public final byte[] unpad(byte[] paddedData, int blockSize) throws BadPaddingException
	{
		if(paddedData.length < 10 || paddedData[0] != 2)
		{
			throw new BadPaddingException("Message not properly PKCS#1-encoded.");
		}

		int pos = 1;
		while(pos < paddedData.length && paddedData[pos] != 0)
		{
			pos++;
		}

		// pos is the separator's index, so pos < 9 means fewer than 8 pad bytes; blockSize plays
		// no part in unpadding.
		if(pos == paddedData.length || pos < 9)
		{
			throw new BadPaddingException("No source found after padding.");
		}

		byte[] out = new byte[paddedData.length - pos - 1];
		System.arraycopy(paddedData, pos + 1, out, 0, out.length);

		return out;
	}
}
