/*
 * Leaves data as it is: both directions return the very same array, whatever the block size.
 */
package com.belnelor.ijcommon.cipher.padding;

import com.belnelor.ijcommon.cipher.Padding;

public final class NoPadding extends Padding
{
	@Override
	public final byte[] pad(byte[] rawData, int blockSize)
	{
		return rawData;
	}

	@Override
	public final byte[] unpad(byte[] paddedData, int blockSize)
	{
		return paddedData;
	}
}
