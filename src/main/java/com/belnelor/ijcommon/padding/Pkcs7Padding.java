/*
 * Pads data with paddingSize bytes that each hold paddingSize, from 1 to blockSize of them. unpad
 * throws ShortBufferException when the last byte is zero, exceeds blockSize, or is not repeated
 * that many times.
 */
package com.belnelor.ijcommon.padding;

import com.belnelor.ijcommon.cipher.Padding;

import javax.crypto.ShortBufferException;

public final class Pkcs7Padding extends Padding
{
	@Override
	public final byte[] pad(byte[] rawData, int blockSize) 
	{
		int paddingSize = blockSize - rawData.length % blockSize;  
		
		byte[] out = new byte[rawData.length + paddingSize];
		System.arraycopy(rawData, 0, out, 0, rawData.length);
		
		for(int i = rawData.length;i < out.length;i++)
		{
			out[i]= (byte)paddingSize; 
		}
		
		return out;
	}
  
	@Override
	public final byte[] unpad(byte[] paddedData, int blockSize) throws ShortBufferException 
	{
		// Masking with 0xFF reads the last byte as 0 to 255, so 0x80 becomes 128 rather than -128.
		int paddingSize = paddedData[paddedData.length - 1] & 0xFF;
		if((paddingSize <= 0) || (paddingSize > blockSize))
		{
			throw new ShortBufferException();
		}  
		
		int pos = paddedData.length;
		for(int i = 0;i < paddingSize;i++)
		{
			pos--;
			if (paddedData[pos] != paddingSize)
			{
				throw new ShortBufferException();
			}  
		}
		
		byte[] out = new byte[pos];
		System.arraycopy(paddedData, 0, out, 0, pos);
		
		return out;
	}
}
