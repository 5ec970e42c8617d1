/*
 * Fills data out to a block boundary with zero bytes and removes all trailing zero bytes on unpad,
 * so messages that end in zero bytes lose those too.
 */
package com.belnelor.ijcommon.padding;

import com.belnelor.ijcommon.cipher.Padding;

public final class ZeroPadding extends Padding 
{  
	@Override
	public final byte[] pad(byte[] rawData, int blockSize) 
	{
		byte[] out;
		
		int paddingSize = blockSize - rawData.length % blockSize;
		
		if(paddingSize  == 0) 
		{
			return rawData;
		}  

		out = new byte[rawData.length + paddingSize];
		System.arraycopy(rawData, 0, out, 0, rawData.length);

		for(int i = 0;i < paddingSize;i++) 
		{
			out[rawData.length + i]= (byte)0;
		}  

		return out;
	}
	  
	@Override
	public final byte[] unpad(byte[] paddedData, int blockSize) 
	{
		int pos;
		
		// pos stops at the last nonzero byte. All-zero input leaves pos at -1 and is returned as
		// is.
		for(pos = paddedData.length - 1;pos >= 0 && paddedData[pos] == 0;pos--);
		
		if (pos == -1) 
		{
			return paddedData;
		}
		
		pos++;  
		
		byte[] out = new byte[pos];
		System.arraycopy(paddedData, 0, out, 0, pos);
		
		return out;
	}
}
