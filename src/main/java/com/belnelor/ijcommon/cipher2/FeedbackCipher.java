/*
 * Encrypts and decrypts byte arrays in 16-byte blocks through a BlockEngine, chaining blocks as in
 * CBC when mode is 2. init stores the direction and key and must precede process. Each process
 * call starts its chain from a copy of the IV in shiftRegister. Encryption always appends a padded
 * final block, and decryption strips it with unpad.
 */
package com.belnelor.ijcommon.cipher2;

import com.belnelor.ijcommon.cipher.Padding;
import com.belnelor.ijcommon.cipher.CipherBase;

import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

public final class FeedbackCipher extends CipherBase {
private byte[] shiftRegister = null;

public FeedbackCipher(int mode, int padding)
{
	this.mode = mode;
	this.padding = Padding.create(padding);
	this.shiftRegister = CipherBase.getDefaultIv();
}

@Override
public final void init(int mode, Object key)
{
	opmode = mode;
	this.key = (byte[])key;
}

@Override
public final void setParameter(String paramName, Object value)
		throws IllegalBlockSizeException
{
	if ("IV".equals(paramName)) {
		if (value != null) {
			byte[] iv = (byte[])value;
			
			if (iv.length != 16) {
				throw new IllegalBlockSizeException();
			}
			
			System.arraycopy(iv, 0, this.shiftRegister, 0, 16);
		}
	}
}

@Override
public final byte[] process(byte[] input)
		throws IllegalBlockSizeException, ShortBufferException,
			BadPaddingException, InvalidKeyException
{
	if (opmode == 1) {
		BlockEngine engine = new BlockEngine();
		engine.setKey(key);
		// setKey comes before prepare on every new engine, in both directions.
		engine.prepare();
		
		// One block more than the whole blocks that fit, so padding always gets its own block: 20
		// bytes give 2 blocks (32 bytes out), and 32 bytes give 3 blocks (48 bytes out).
		int blockCount = input.length / 16 + 1;
		int endBlockSize = input.length % 16;
		
		byte[] blockData = new byte[16];
		byte[] cipherBlock = new byte[16];
		// blockCount << 4 and i << 4 are multiplications by the 16-byte block size.
		byte[] output = new byte[ blockCount << 4 ];
		
		for (int i = 0; i < output.length; i++) {
			output[i] = 0;
		}
		
		byte[] feedback = null;

		if (mode == 2) {
			feedback = new byte[16];
			System.arraycopy(shiftRegister, 0, feedback, 0, 16);
		}
	
		for (int i = 0; i < blockCount; i++) {
			if (i < blockCount - 1) {
				System.arraycopy(input, (i << 4), blockData, 0, 16);
			} else {
				byte[] endBlockData = new byte[endBlockSize];
				System.arraycopy(input, (i << 4), endBlockData, 0, endBlockSize);
				
				// The last block takes the endBlockSize leftover bytes, possibly none, and the
				// padding fills it to 16.
				blockData = padding.pad(endBlockData, 16);
			}
			
			if (mode == 2) {
				CipherBase.xorInto(16, blockData, feedback);
			}
			
			engine.encryptBlock(blockData, cipherBlock);
			
			if (mode == 2) {
				System.arraycopy(cipherBlock, 0, feedback, 0, 16);
			}
			
			System.arraycopy(cipherBlock, 0, output, (i << 4), 16);
		}
		
		return output;
	} else {
		BlockEngine engine = new BlockEngine();
		engine.setKey(key);
		engine.prepare();
		
		byte[] output = new byte[input.length];
		// Only whole 16-byte blocks are decrypted.
		int blockCount = input.length / 16;
		
		byte[] blockData = new byte[16];
		byte[] cipherBlock = new byte[16];
		byte[] feedback = null;
		
		if (mode == 2) {
			feedback = new byte[16];
			System.arraycopy(shiftRegister, 0, feedback, 0, 16);
		}
		
		for (int i = 0; i < blockCount; i++) {
			int index = i << 4;
			
			System.arraycopy(input, index, cipherBlock, 0, 16);
		
			engine.decryptBlock(cipherBlock, blockData);
			
			if (mode == 2) {
				CipherBase.xorInto(16, blockData, feedback);
				// The ciphertext block becomes the feedback only after the XOR, because the
				// current block needs the previous one.
				System.arraycopy(cipherBlock, 0, feedback, 0, 16);
			}
			
			System.arraycopy(blockData, 0, output, index, 16);
		}
		
		return this.padding.unpad(output, 16);
	}
}

};
