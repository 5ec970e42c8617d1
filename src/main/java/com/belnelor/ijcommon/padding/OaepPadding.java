/*
 * Applies OAEP encoding to fit a message into one block of blockSize bytes. pad builds a data
 * block from the label hash, zero filler, a 0x01 marker and the message, then masks it and a
 * random seed against each other with MGF1 output. unpad strips the masks in reverse order and
 * checks the label hash. Each call resets and reuses the same MessageDigest field.
 */
package com.belnelor.ijcommon.padding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import com.belnelor.ijcommon.cipher.Padding;
import com.belnelor.ijcommon.cipher.Mgf1Generator;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public final class OaepPadding extends Padding 
{
	private SecureRandom random;
	private Mgf1Generator mgf;
	private MessageDigest digest;
	/**
	 * Set to an empty array on the first pad or unpad if still null, so lHash is then the digest
	 * of zero bytes.
	 */
	private byte[] label;
	private int digestLength;
	  
	public OaepPadding()
	{
		this(new SecureRandom());
    }
	  
	public OaepPadding(SecureRandom initRandom) 
	{
		try
		{
			this.digest = MessageDigest.getInstance("SHA-1");
		}
		catch(NoSuchAlgorithmException e) 
		{
			throw new RuntimeException("No SHA-1 implementation found.");
		}
		
		this.digestLength = this.digest.getDigestLength();
		this.random = initRandom;
		  
		this.mgf = new Mgf1Generator();
	}
	  
	public OaepPadding(SecureRandom initRandom, MessageDigest md, MessageDigest mgf1Hash)
	{
		this.digest = md;
		this.digestLength = this.digest.getDigestLength();
		
		this.random = initRandom;
		  
		this.mgf = new Mgf1Generator(mgf1Hash); 
	}
	  
	/**
	 * Returns a new array as long as the longer input: it copies the longer input and XORs the
	 * shorter one into its leading bytes.
	 */
	private static byte[] xor(byte[] data1, byte[] data2) 
	{
		byte[] temp;
		byte[] output;
		
		if (data1.length > data2.length)
		{
			temp = data1;
		    output = new byte[data1.length];
		}
		else 
		{
			temp = data2;
			data2 = data1;
			output = new byte[temp.length];
		}
		
		System.arraycopy(temp, 0, output, 0, temp.length);
		
		for(int i = 0;i < data2.length;i++)
		{
			output[i] ^= data2[i];
		}
	    
		return output;
	}
	  
	@Override
	public final byte[] pad(byte[] rawData, int blockSize) throws IllegalBlockSizeException 
	{
		if(this.label == null)
		{
			this.label = new byte[0];
		}	
		
		// Room must remain for two digests (seed and label hash) and the 0x01 marker. With SHA-1's
		// 20-byte digest and blockSize 128, rawData may hold at most 128 - 40 - 1 = 87 bytes.
		if(rawData.length > blockSize - this.digestLength * 2 - 1)
		{
			throw new IllegalBlockSizeException("Message too long.");
		}		
		
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		  
		byte[] db;
		byte[] maskDb;	    
		byte[] maskSeed;
		
		byte[] seed;
		byte[] ps = new byte[blockSize - rawData.length - this.digestLength * 2 - 1];
		  
		this.digest.reset();
		byte[] lHash = this.digest.digest(this.label);
		  
		try
		{
			ba.write(lHash);
			ba.write(ps);
			ba.write(1);
			ba.write(rawData);
		} 
		catch(IOException e) 
		{
		}
		  
		db = ba.toByteArray();
		
		seed = new byte[this.digestLength];
		this.random.nextBytes(seed);
		
		// db totals blockSize - digestLength bytes, the same length as its mask. maskSeed is
		// derived from maskDb, so this order is required, and unpad undoes it in reverse, giving
		// an output of exactly blockSize bytes.
		maskDb = xor(db, this.mgf.generateMask(seed, blockSize - this.digestLength));
		maskSeed = xor(seed, this.mgf.generateMask(maskDb, this.digestLength));
		
		ba.reset();
		
		try 
		{
			ba.write(maskSeed);
			ba.write(maskDb);
		} 
		catch(IOException e)
		{ 
		}
		
		return ba.toByteArray();
	}
	  
	@Override
	public final byte[] unpad(byte[] rawData, int blockSize) throws BadPaddingException 
	{
		if(rawData.length < this.digestLength * 2 + 1) 
		{
			throw new BadPaddingException("Message not properly OAEP-encoded.");
		}
		  
		if(this.label == null)
		{
			this.label = new byte[0];
		}
	    
		byte[] maskDb;
		
		byte[] seed;
		byte[] maskSeed = new byte[this.digestLength];
		  
		// The first digestLength bytes are the masked seed and the rest is the masked data block.
		// The seed is unmasked first because its mask comes from maskedDb.
		System.arraycopy(rawData, 0, maskSeed, 0, this.digestLength);
		
		byte[] maskedDb = new byte[rawData.length - this.digestLength];
		System.arraycopy(rawData, this.digestLength, maskedDb, 0, rawData.length - this.digestLength);
		
		seed = xor(maskSeed, this.mgf.generateMask(maskedDb, this.digestLength));	    
		maskDb = xor(maskedDb, this.mgf.generateMask(seed, rawData.length - this.digestLength));
		
		this.digest.reset();
		byte[] lHash = this.digest.digest(this.label);
		  
		byte[] cHash = new byte[this.digestLength];
		System.arraycopy(maskDb, 0, cHash, 0, this.digestLength);
		  
		if(Arrays.equals(lHash, cHash) == false)
		{
			throw new BadPaddingException("Hashing error");
		}
		
		// Scans the filler after the label hash for the 0x01 marker and throws if the end is
		// reached first. The message is everything after the position where the scan stops.
		int i = this.digestLength;
		while(maskDb[i] != 1)
		{
			if (maskDb[i] != 0) 
		      break;
			
			i++;
			
			if (i >= maskDb.length)
			{
				throw new BadPaddingException("No source found after padding.");
			}		
		}
		
		int origLength = maskDb.length - i - 1;
		
		byte[] origMsg = new byte[origLength];
		System.arraycopy(maskDb, i + 1, origMsg, 0, origLength);
		
		return origMsg;
	}
}
