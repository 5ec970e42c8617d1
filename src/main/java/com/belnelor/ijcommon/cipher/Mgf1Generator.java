package com.belnelor.ijcommon.cipher;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Mask Generation Function 1 (MGF1) 란?
 * MGF1 은 'Public Key Cryptography Standards (PKCS#1)' 에 정의된 마스크 생성 함수입니다.
 *
 */
public final class Mgf1Generator {
private MessageDigest digest;
private int digestLength;

   /**
    * Creates a new MGF1 generator that uses the SHA-1 message digest.
    */
   public Mgf1Generator()
   {
       try {
           digest = MessageDigest.getInstance("SHA-1");
       } catch (NoSuchAlgorithmException ex) {
           throw new RuntimeException("No SHA-1 implementation found.");
       }

       digestLength = digest.getDigestLength();
   }

   /**
    * Creates a new MGF1 generator that uses the given message digest.
    *
    * @param digest A digest that will provide the message digest tool to use.
    */
   public Mgf1Generator(MessageDigest digest)
   {
       this.digest = digest;
       digestLength = this.digest.getDigestLength();
   }

   /**
    * Generate a mask
    *
    * @param mgfSeed The seed
    * @param maskLen The desired length of the mask to be generated.
    *
    * @return A MGF1 mask that has been generated with the digest
    */
   public final byte[] generateMask(byte[] mgfSeed, int maskLen)
   {
       int iterations = (int)(Math.ceil((double)maskLen / (double)digestLength));

       byte[] hexCounter;
       byte[] hexDigest;
       byte[] T = new byte[digestLength * iterations];

       digest.reset();

       for (int i = 0; i < iterations; i++) {
           // hash of seed || 4-byte big-endian counter
           hexCounter = new byte[] {(byte)(i >>> 24), (byte)(i >>> 16), (byte)(i >>> 8), (byte)i};
           digest.update(mgfSeed);
           digest.update(hexCounter);
           hexDigest = digest.digest();

           System.arraycopy(hexDigest, 0, T, i * digestLength, digestLength);
       }

       byte[] mask = new byte[maskLen];
       System.arraycopy(T, 0, mask, 0, maskLen);

       return mask;
   }
}
