/*
 * Generates a per-message key, feeds data into a CryptoBuffer, and produces hex for the encrypted
 * blocks and for the key. In standalone mode the buffer key is 256 rounds of SHA-256 over 32
 * random bytes, and buildKey returns that key in hex. In the E2E mode the random bytes are
 * prefixed with the server salt before hashing, and buildKey instead returns the unhashed random
 * bytes encrypted under the server public key. genKey must succeed before insertKey, or the
 * inserted data is dropped.
 */
package com.belnelor.truemessage;

import com.belnelor.ixSmart.cryptolite.digest.SHA256Digest;
import com.belnelor.ixSmart.cryptolite.exceptions.CryptoException;
import com.belnelor.ixSmart.cryptolite.exceptions.CryptoNotInitialize;
import com.belnelor.ixSmart.cryptolite.exceptions.InvalidPublicKey;
import com.belnelor.ixSmart.util.HexUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public class IxTrueMessage {
   public static final int OPMODE_STANDALONE = 0;
   public static final int OPMODE_INCA_E2E = 1;
   /**
    * Also the key length CryptoBuffer.setKey demands.
    */
   private final int blockSize = 32;
   private final int opmode;
   private CryptoBuffer dataBuffer;
   private byte[] randomKey;
   private INCAServerKey serverKey;

   public IxTrueMessage(int opmode) {
      this.opmode = opmode;
      this.dataBuffer = new CryptoBuffer();
   }

   public IxTrueMessage(int opmode, String serverKey) throws InvaildServerKeyException, CryptoOperationException {
      this(opmode);
      this.serverKey = new INCAServerKey(serverKey);
   }

   /**
    * Needs randomKey from a prior E2E genKey; any checked failure of the server-key encryption is
    * returned as null.
    */
   private String encryptKeyHex() {
      try {
         return HexUtils.toHexString(this.serverKey.encrypt(this.randomKey));
      } catch (CertificateException e) {
         return null;
      } catch (CryptoNotInitialize e) {
         return null;
      } catch (InvalidPublicKey e) {
         return null;
      } catch (CryptoException e) {
         return null;
      } catch (InvalidKeyException e) {
         return null;
      } catch (NoSuchAlgorithmException e) {
         return null;
      } catch (NoSuchPaddingException e) {
         return null;
      } catch (IllegalBlockSizeException e) {
         return null;
      } catch (ShortBufferException e) {
         return null;
      } catch (BadPaddingException e) {
         return null;
      }
   }

   public static void validateServerKey(String serverKey) throws InvaildServerKeyException, CryptoOperationException {
      // Parsing and decrypting happen in the constructor; the object is discarded and only the
      // exceptions matter.
      new INCAServerKey(serverKey);
   }

   public String build() {
      return HexUtils.toHexString(this.dataBuffer.collectBytes());
   }

   public String buildKey() {
      // The E2E mode sends the encrypted raw random bytes, not the hashed key the buffer actually
      // uses.
      return this.opmode == OPMODE_INCA_E2E ? this.encryptKeyHex() : HexUtils.toHexString(this.dataBuffer.getKey());
   }

   public void delete() {
      this.dataBuffer.removeLast();
   }

   public boolean genKey() {
      byte[] key = new byte[this.blockSize];
      SecureRandom rand = new SecureRandom();
      rand.nextBytes(key);
      byte[] cKey;
      if (this.opmode == OPMODE_INCA_E2E) {
         // The server key exists only when the two-argument constructor was used.
         if (this.serverKey == null) {
            return false;
         }

         // 64-byte input: the 32-byte server salt followed by the 32 random bytes.
         cKey = new byte[2 * this.blockSize];
         System.arraycopy(this.serverKey.getSalt(), 0, cKey, 0, this.serverKey.getSalt().length);
         System.arraycopy(key, 0, cKey, this.serverKey.getSalt().length, this.blockSize);

         // The first round hashes 64 bytes and the other 255 hash 32-byte digests, leaving a
         // 32-byte key that passes setKey's length check.
         for(int i = 0; i < 256; ++i) {
            cKey = SHA256Digest.encode(cKey);
         }

         // The unhashed bytes are kept for buildKey.
         this.randomKey = key;
         key = cKey;
      } else {
         cKey = key;

         for(int i = 0; i < 256; ++i) {
            cKey = SHA256Digest.encode(cKey);
         }

         key = cKey;
      }

      try {
         this.dataBuffer.setKey(key);
         return true;
      } catch (InvalidKeyException e) {
         return false;
      }
   }

   public CryptoBuffer getDataBuffer() {
      return this.dataBuffer;
   }

   public int getOpmode() {
      return this.opmode;
   }

   public void insertKey(String text) {
      this.dataBuffer.appendString(text);
   }

   public void insertKey(byte[] bytes) {
      this.dataBuffer.appendBytes(bytes);
   }

   public void reset() {
      // Only the blocks are cleared; the key stays set, so new data can be appended without
      // calling genKey again.
      this.dataBuffer.clear();
   }
}
