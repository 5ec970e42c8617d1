/*
 * Encrypts and decrypts byte arrays in 16-byte blocks with a VariableKeyEngine, chaining each
 * block to the previous ciphertext when mode is 2. init must run before process, which reads the
 * stored key. Each process call starts a fresh feedback buffer from the IV, so calls never chain
 * into each other. Encryption pads the final block through the configured Padding, and decryption
 * strips it with unpad.
 */
package com.belnelor.ijcommon.cipher2;

import com.belnelor.ijcommon.cipher.Padding;
import com.belnelor.ijcommon.cipher.CipherBase;
import com.belnelor.ijcommon.padding.ZeroPadding;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

public final class CbcCipher extends CipherBase
{
	private static int blockSize = 16;
	/**
	 * Holds the IV that starts the chain; process only reads it.
	 */
	private byte[] shiftRegister = null;

	public CbcCipher(int mode, int padding)
	{
		this.mode = mode;
		this.padding = Padding.create(padding);
		this.shiftRegister = CipherBase.getDefaultIv();
	}

	@Override
	public final void init(int mode, Object key)
	{
		this.opmode = mode;
		this.key = (byte[])key;
	}

	@Override
	public final void setParameter(String paramName, Object value)
			throws IllegalBlockSizeException
	{
		if ("IV".equals(paramName)) {
			if (null != value) {
				byte[] iv = (byte[])value;
				
				// A null value leaves the current IV in place; a non-null one must be exactly 16
				// bytes.
				if (iv.length != CbcCipher.blockSize) {
					throw new IllegalBlockSizeException();
				}
				
				System.arraycopy(iv, 0, this.shiftRegister, 0, CbcCipher.blockSize);
			}
		}
	}

	@Override
	public final byte[] process(byte[] input)
			throws IllegalBlockSizeException, ShortBufferException, BadPaddingException
	{
		if (this.opmode == 1) {
			int blockCount, endBlockSize = input.length % CbcCipher.blockSize;
			
			// Zero padding adds no block when the input already fills whole blocks, while other
			// paddings always get a final block. For example, 32 bytes give 2 blocks with
			// ZeroPadding but 3 blocks (48 bytes) otherwise, and 20 bytes give 2 blocks either
			// way.
			if ((0 == endBlockSize) && (this.padding instanceof ZeroPadding)) {
				blockCount = input.length / CbcCipher.blockSize;
			} else {
				blockCount = input.length / CbcCipher.blockSize + 1;
			}
			
			byte[] plainBlock = new byte[CbcCipher.blockSize];
			byte[] cipherBlock = new byte[CbcCipher.blockSize];
			byte[] output = new byte[blockCount*CbcCipher.blockSize];
			
			for (int i = 0; i < output.length; i++) {
				output[i] = 0;
			}
			
			VariableKeyEngine engine = new VariableKeyEngine();
			// The engine receives the key length in bits, e.g. 128 for a 16-byte key.
			engine.setKey(this.key, this.key.length*8);
			
			byte[] feedback = null;
	
			if (mode == 2) {
				feedback = new byte[CbcCipher.blockSize];
				System.arraycopy(shiftRegister, 0, feedback, 0, CbcCipher.blockSize);
			}
		

			for (int i = 0; i < blockCount; i++) {
				// Only the last block can run past the input; its endBlockSize leftover bytes,
				// possibly none, are padded out to a full block.
				if (CbcCipher.blockSize*(i + 1) > input.length) {
					byte[] endBlockData = new byte[endBlockSize];
					System.arraycopy(input, (CbcCipher.blockSize*i), endBlockData, 0, endBlockSize);
					
					plainBlock = this.padding.pad(endBlockData, CbcCipher.blockSize);
				} else {
					System.arraycopy(input, (CbcCipher.blockSize*i), plainBlock, 0, CbcCipher.blockSize);
				}
				
				if (mode == 2) {
					CipherBase.xorInto(blockSize, plainBlock, feedback);
				}
				
				engine.encryptBlock(plainBlock, cipherBlock);
				
				if (mode == 2) {
					System.arraycopy(cipherBlock, 0, feedback, 0, CbcCipher.blockSize);
				}
				
				System.arraycopy(cipherBlock, 0, output, (CbcCipher.blockSize*i), CbcCipher.blockSize);
			}
		
			return output;
		} else {
			byte[] output = new byte[input.length];
			int blockCount = input.length / CbcCipher.blockSize;
			
			byte[] cipherBlock = new byte[CbcCipher.blockSize];
			byte[] plainBlock = new byte[CbcCipher.blockSize];
			byte[] feedback = null;
			
			if (this.mode == 2) {
				feedback = new byte[CbcCipher.blockSize];
				System.arraycopy(this.shiftRegister, 0, feedback, 0, CbcCipher.blockSize);
			}
			
			VariableKeyEngine engine = new VariableKeyEngine();
			engine.setKey(this.key, this.key.length*8);
			
			for (int i = 0; i < blockCount; i++) {
				System.arraycopy(input, CbcCipher.blockSize*i, plainBlock, 0, CbcCipher.blockSize);
				
				// Here plainBlock holds the incoming ciphertext and cipherBlock receives its
				// decryption.
				engine.decryptBlock(plainBlock, cipherBlock);
				
				if (this.mode == 2) {
					CipherBase.xorInto(blockSize, cipherBlock, feedback);
					// The next block is XORed with this ciphertext block, so it is saved only
					// after the XOR has used the previous one.
					System.arraycopy(plainBlock, 0, feedback, 0, CbcCipher.blockSize);
				}
				
				System.arraycopy(cipherBlock, 0, output, CbcCipher.blockSize*i, CbcCipher.blockSize);
			}
			
			return this.padding.unpad(output, CbcCipher.blockSize);
		}
	}
};
