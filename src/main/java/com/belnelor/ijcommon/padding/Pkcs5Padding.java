/*
 * Pads data with bytes that each hold the pad length, adding from 1 to blockSize of them. It
 * strips such padding on unpad, returning the input unchanged when the trailing bytes are not
 * consistent.
 */
package com.belnelor.ijcommon.padding;

import com.belnelor.ijcommon.cipher.Padding;

public final class Pkcs5Padding extends Padding 
{	
	@Override
	public final byte[] pad(byte[] rawData, int blockSize) 
	{
		// For 16 bytes in 8-byte blocks, 16 % 8 = 0 gives paddingSize 8, which adds a full block
		// of 8s.
		int paddingSize = blockSize - rawData.length % blockSize;
		if(paddingSize  == 0) 
		{
			paddingSize  = blockSize;
		}  
		
		byte[] out = new byte[rawData.length + paddingSize];
		System.arraycopy(rawData, 0, out, 0, rawData.length);
		
		for(int i = 0;i < paddingSize;i++)
		{
			out[rawData.length + i]= (byte)paddingSize; 
		}  
		
		return out;
	}
	  
	@Override
	public final byte[] unpad(byte[] paddedData, int blockSize)
	{
		//	padding byte larger than the block size: treat as not padded
		if (paddedData[paddedData.length - 1] > blockSize)
		{
			return paddedData;
		}		
		
		byte temp  = paddedData[paddedData.length - 1];
		int  count = 2;
		
		int num = temp - 1;
		// Compares the temp - 1 bytes before the last byte with temp.
		while(count < num + 2)
		{
			if (paddedData[paddedData.length - count] != temp)
			{
				return paddedData;
			}	
			else
			{
				count++;
			}								
		}
		
		//	negative padding byte on block-aligned data: treat as not padded
		if ((paddedData.length % blockSize == 0) && (paddedData[paddedData.length - 1] < 0))
		{
			return paddedData;
		}	
		
		byte[] temp2 = new byte[paddedData.length - paddedData[paddedData.length - 1]];
		
		System.arraycopy(paddedData, 0, temp2, 0, temp2.length);
		
		return temp2;
	}
}
