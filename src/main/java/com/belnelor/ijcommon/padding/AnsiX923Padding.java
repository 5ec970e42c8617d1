/*
 * Pads data to a whole number of blocks with zero bytes and a last byte holding the pad length,
 * and strips that padding, returning the input unchanged when the trailing bytes do not fit the
 * pattern.
 */
package com.belnelor.ijcommon.padding;

import com.belnelor.ijcommon.cipher.Padding;

public final class AnsiX923Padding extends Padding 
{
	@Override
	public final byte[] pad(byte[] rawData, int blockSize) 
	{
		byte[] out;
		
		// For 13 bytes in 8-byte blocks, 13 % 8 = 5 gives paddingSize 3, so out ends with 0, 0, 3.
		int paddingSize = blockSize - rawData.length % blockSize;
		if(paddingSize != 0)
		{
			out = new byte[rawData.length + paddingSize];
			
			System.arraycopy(rawData, 0, out, 0, rawData.length);
			
			for(int i = 0;i < paddingSize - 1;i++)
			{
				out[rawData.length + i] = 0;
			}	
			
			out[out.length - 1] = (byte)paddingSize;
		}
		else 
		{
			return rawData;
		}
		
		return out;
	}
	  
	@Override
	public final byte[] unpad(byte[] paddedData, int blockSize)
	{
		if(paddedData[paddedData.length - 1] > blockSize)
		{
			return paddedData;
		}	
		
		int count = 2;
		int num = paddedData[paddedData.length - 1] - 1;
		
		// Checks that the num bytes just before the last byte are all zero.
		while(count < num + 2)
		{
			if(paddedData[paddedData.length - count] != 0)
			{
				return paddedData;
			}	
			else
			{
				count++;
			}						
		}  
		
		if((paddedData.length % blockSize == 0) && (paddedData[paddedData.length - 1] < 0))
		{
			return paddedData;
		}
		
		byte[] temp = new byte[paddedData.length - paddedData[paddedData.length - 1]];
		
		System.arraycopy(paddedData, 0, temp, 0, temp.length);
		
		return temp;
	}
}
