/*
 * Encrypts a string with the SEED cipher under a 16-byte key stretched by PBKDF2 from a random
 * 20-byte master key, and returns the ciphertext as hex. The master key is created on the first
 * encrypt call and kept until reset sets it back to null, so successive encrypts share one key.
 * Before that first encrypt, getMasterKey returns null and deriveKey stretches that null.
 */
package com.belnelor.keycryptm.plugins;

import com.belnelor.ixSmart.cryptolite.IxCipher;
import com.belnelor.ixSmart.cryptolite.KeySpec;
import com.belnelor.ixSmart.cryptolite.digest.PBKDF2;
import com.belnelor.ixSmart.util.HexUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class SeedCryptoPlugin extends IxCryptoPlugin {
   private final byte[] salt;
   private final byte[] passphrase;
   /**
    * Null until encrypt fills it with 20 random bytes; reset clears it again.
    */
   private byte[] masterKey;

   public SeedCryptoPlugin() {
      // placeholder salt (20 bytes)
      this.salt = new byte[20];
      // Fixed 16 bytes passed alongside the derived key into every KeySpec built by encrypt.
      this.passphrase = new byte[]{75, 101, 121, 67, 114, 121, 112, 116, 77, 111, 98, 105, 108, 101, 49, 48};
      this.masterKey = null;
   }

   /**
    * Returns null when no SEED cipher is available; the input is turned into bytes with the
    * platform default charset.
    */
   private static byte[] encryptSeed(String input, KeySpec spec) {
      try {
         IxCipher seed = IxCipher.getInstance("SEED");
         return seed.encrypt(input.getBytes(), spec);
      } catch (NoSuchAlgorithmException e) {
         return null;
      }
   }

   private byte[] stretchKey(byte[] key) {
      try {
         // Uses 1024 iterations and a 16-byte output with the salt set in the constructor; either
         // exception yields null, which encrypt checks.
         return PBKDF2.deriveKey(key, this.salt, 1024, 16);
      } catch (InvalidKeyException e) {
         return null;
      } catch (NoSuchAlgorithmException e) {
         return null;
      }
   }

   @Override
   public final byte[] deriveKey() {
      return this.stretchKey(this.getMasterKey());
   }

   @Override
   public final String encrypt(String input) {
      if (this.masterKey == null) {
         this.masterKey = new byte[20];
         SecureRandom random = new SecureRandom();
         random.nextBytes(this.masterKey);
      }

      byte[] key = this.deriveKey();
      if (key == null) {
         // Key derivation failed, so no encryption is attempted.
         return null;
      } else {
         KeySpec spec = new KeySpec(key, this.passphrase);
         return HexUtils.toHexString(encryptSeed(input, spec));
      }
   }

   @Override
   public final byte[] getMasterKey() {
      return this.masterKey;
   }

   @Override
   public final int getSaltLength() {
      // Matches the 20-byte salt array built in the constructor.
      return 20;
   }

   @Override
   public final void reset() {
      this.masterKey = null;
   }
}
