/*
 * Encrypts or decrypts a whole message with BlockEngine's static SEED block functions in one of
 * three modes: mode 3 is CFB, mode 2 is CBC, and any other value processes each block on its own.
 * The constructor fixes mode and padding, setParameter may replace the IV, init sets the direction
 * and key, and process then runs one full pass. Each pass starts again from the IV and rebuilds
 * the round key table, so no chaining state carries from one call to the next.
 */
package com.belnelor.ijcommon.cipher2;

import com.belnelor.ijcommon.cipher.CipherBase;
import com.belnelor.ijcommon.cipher.Padding;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

public final class BlockModeCipher extends CipherBase 
{
	/**
	 * Default IV, used until setParameter copies a caller's 16 bytes over it; the copy lands in
	 * this array, so it holds for later calls on the same object.
	 */
	private byte[] iv = new byte[]{
		(byte)0x6b,(byte)0xef ,(byte)0xdc ,(byte)0x7a
		,(byte)0xe9,(byte)0xf4 ,(byte)0xdc ,(byte)0xf3
		,(byte)0xce,(byte)0x28 ,(byte)0xda ,(byte)0x7b
		,(byte)0xc8,(byte)0x4b ,(byte)0x7b ,(byte)0x94};
	
	private int        blockSize = 16;

	public BlockModeCipher(int mode, int padding) 
	{
		this.mode = mode;
		
		// May be null for code 4; process then replaces it with no padding on first use.
		this.padding = Padding.create(padding);
	}

	private static void xor(byte[] op1, byte[] op2)
	{
		for(int i = 0; i < 16; i++)
		{
			op1[i] = (byte)(op1[i] ^ op2[i]);
		}
	}
	
	@Override
	public final void init(int opmode, Object param) 
	{ 
		this.opmode = opmode;
		// expandKey reads the first 16 bytes, so the key must hold at least that many.
		key = (byte[])param;
	}
	
	@Override
	public final void setParameter(String name, Object param)  throws IllegalBlockSizeException
	{ 
		// Any other parameter name is ignored without error.
		if("IV".equals(name))
		{
			byte[] temp = (byte[])param;
			if(temp.length != 16)
			{
				throw new IllegalBlockSizeException();
			}
			
			System.arraycopy(temp, 0, iv, 0,  16);
		}
	}
	
	@Override
	public final byte[] process(byte[] in) throws IllegalBlockSizeException, ShortBufferException, BadPaddingException 
	{
		// opmode 1 encrypts; any other value decrypts.
		if(1 == this.opmode)
		{
				// CFB 모드
				if(3 == this.mode)
				{
					if(null == this.padding)
					{
						this.padding = Padding.create(1);
					}
					
					byte[] plainText = this.padding.pad(in, 16);
					
					int[]  exptbl	= new int[32];
					BlockEngine.expandKey(exptbl, this.key);
					
					byte[] previousBlock = new byte[16];
					System.arraycopy(iv, 0, previousBlock, 0, 16);
					
					byte[] out = new byte[plainText.length];
					
					// 블럭의 나머지 크기
					int blockRemain = plainText.length % blockSize;
					// With 20 bytes, total is 1 and blockRemain 4: block 0 is full and block 1
					// writes 4 bytes; with 32 bytes the loop breaks at i == 2, so output length
					// always equals input length.
					int total = plainText.length / blockSize;
					
					byte[] paddedBlock   = new byte[blockSize];
					byte[] encryptBlock  = new byte[blockSize];
					
					System.arraycopy(previousBlock, 0, paddedBlock, 0, blockSize);
		    
		    		int writeSize;
					for(int i = 0; i <= total; i++) 
					{
						// 마지막 블럭일 경우에만 남은 사이즈만큼만 처리한다...
						writeSize = i < total ? blockSize : blockRemain;
						// 블럭 사이즈가 정확이 딱 맞을 경우 마지막 블럭은 안만든다..
						if( (i == total) && ( blockRemain == 0) ) 
						{
							break;
						}
					
						// 피드백 블럭을 암호화한다...	                
					   BlockEngine.encryptBlock(paddedBlock, exptbl, encryptBlock);
			  
					   // 암호화한 값을 임시로 저장해둔다...
			  int k = i * blockSize;
			  System.arraycopy(encryptBlock, 0, out, k, writeSize);
			  
			  for(int j = k;j < k + writeSize;j++) 
			  {
				  out[j] ^= plainText[j]; 
		    		}
			  
			  // The ciphertext just produced becomes the next block's engine input, which is what
			  // makes this CFB.
			  System.arraycopy(out, k, paddedBlock, 0, writeSize);
					}
					
					return out;
				}
				else
				{
					if(null == this.padding)
					{
						this.padding = Padding.create(1);
					}
					
					byte[] plainText = this.padding.pad(in, 16);

					byte[] previousBlock = null;
					
					// CBC 모드
					if(2 == this.mode)
					{
						previousBlock = new byte[16];	
						System.arraycopy(iv, 0, previousBlock, 0, 16);
					}	
					
					int[]  exptbl	= new int[32];
					BlockEngine.expandKey(exptbl, this.key);
					
					int len = plainText.length >> 4;
					int j,k;	
					
					for(k = 0;k < len;k++)
					{
						byte[] temp = new byte[16];
						byte[] result = new byte[16];	
						
						j = k << 4;
						System.arraycopy(plainText, j, temp, 0, 16);
						
						if(2 == this.mode)
						{
							xor(temp, previousBlock);
						}	
							
						BlockEngine.encryptBlock(temp, exptbl, result);
						
						if(2 == this.mode)
						{
							System.arraycopy(result, 0, previousBlock, 0, 16);
						}	
						
						// Results overwrite plainText in place; with no padding that array is the
						// caller's input, so the caller's bytes change (IxCipher passes a clone).
						System.arraycopy(result, 0, plainText, j, 16);				
					}
					
					return plainText;
				}
		}
		else
		{
				// CFB 모드
				if(3 == this.mode)
				{
					int[]  exptbl	= new int[32];
					BlockEngine.expandKey(exptbl, this.key);
					
					byte[] previousBlock = new byte[16];
					System.arraycopy(iv, 0, previousBlock, 0, 16);
					
					byte[] out = new byte[in.length];
					
					// 블럭의 나머지 크기
					int total = in.length/ blockSize;
					int blockRemain = in.length % blockSize;
					
					byte[] paddedBlock   = new byte[blockSize];
					byte[] encryptBlock  = new byte[blockSize];
					
					System.arraycopy(previousBlock, 0, paddedBlock, 0, blockSize);
		    
					int writeSize;
					for(int i = 0; i <= total; i++) 
					{
						// 마지막 블럭일 경우에만 남은 사이즈만큼만 처리한다...
						writeSize = i < total ? blockSize : blockRemain;
						// 블럭 사이즈가 정확이 딱 맞을 경우 마지막 블럭은 안만든다..
						if( (i == total) && ( blockRemain == 0) ) 
						{
							break;
						}
					
						// 피드백 블럭을 암호화한다...	                
					   BlockEngine.encryptBlock(paddedBlock, exptbl, encryptBlock);
			  
					   // 암호화한 값을 임시로 저장해둔다...
					   int k = i * blockSize;
					   System.arraycopy(encryptBlock, 0, out, k, writeSize);
					   
					   for(int j = k;j < k + writeSize;j++) 
					   {
						   out[j] ^= in[j]; 
					   }
			  
					   // Decryption feeds back the ciphertext input rather than the output, so it
					   // regenerates the same keystream as encryption; unpadding waits until every
					   // block is done.
					   System.arraycopy(in, k, paddedBlock, 0, writeSize);
					}
					
					if(null == this.padding)
					{
						this.padding = Padding.create(1);	
					}
					
					return this.padding.unpad(out, 16);
				}
				else
				{
					byte[] previousBlock = null;
					
					// CBC 모드
					if(2 == this.mode)
					{
						previousBlock = new byte[16];	
						System.arraycopy(iv, 0, previousBlock, 0, 16);
					}				
					
					int[]  exptbl = new int[32];
					BlockEngine.expandKey(exptbl, this.key);
					
					int len = in.length >> 4;
					int j,k;
					
					for(k = 0;k < len;k++)
					{
						byte[] temp = new byte[16];
						byte[] result = new byte[16];	
						
						j = k << 4;
						System.arraycopy(in, j, temp, 0, 16);
						
						BlockEngine.decryptBlock(temp, exptbl, result);	
						
						if(2 == this.mode)
						{
							xor(result, previousBlock);	
							// temp is a fresh copy of this ciphertext block, so overwriting in at
							// the next step leaves the chaining value for the following block
							// intact.
							previousBlock = temp;
						}				
							
						// Decrypts in place into the caller's array before unpadding.
						System.arraycopy(result, 0, in, j, 16);				
					}	
					
					if(null == this.padding)
					{
						this.padding = Padding.create(1);
					}
					
					return this.padding.unpad(in, 16);
				}
		}
	}
}
