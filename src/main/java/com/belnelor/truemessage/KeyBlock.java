/*
 * Represents one 32-byte unit of a CryptoBuffer, a 16-byte IV followed by 16 bytes of ciphertext,
 * built either from a serialized block or from separate ciphertext and IV, and serialized back in
 * the same order by toBytes.
 */
package com.belnelor.truemessage;

import java.util.Arrays;

final class KeyBlock {
   private CryptoBuffer owner;
   byte[] iv;
   byte[] payload;

   /**
    * data needs at least 32 bytes; the first 16 become the IV and the next 16 the payload, both
    * copied so the caller can reuse its array.
    */
   public KeyBlock(CryptoBuffer owner, byte[] data) {
      this.owner = owner;
      this.iv = new byte[16];
      System.arraycopy(data, 0, this.iv, 0, this.iv.length);
      this.payload = new byte[16];
      System.arraycopy(data, this.iv.length, this.payload, 0, this.payload.length);
   }

   public KeyBlock(CryptoBuffer owner, byte[] payload, byte[] iv) {
      this.owner = owner;
      this.payload = new byte[16];
      // Only the first 16 bytes are kept, so longer ciphertext is cut to 16 bytes.
      System.arraycopy(payload, 0, this.payload, 0, this.payload.length);
      this.iv = new byte[16];
      // A missing IV is stored as 16 zero bytes.
      if (iv == null) {
         Arrays.fill(this.iv, (byte)0);
      } else {
         System.arraycopy(iv, 0, this.iv, 0, this.iv.length);
      }

   }

   public final byte[] toBytes() {
      byte[] serial = new byte[32];
      System.arraycopy(this.iv, 0, serial, 0, this.iv.length);
      System.arraycopy(this.payload, 0, serial, this.iv.length, this.payload.length);
      return serial;
   }
}
