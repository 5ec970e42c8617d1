/*
 * Turns a hex-encoded, encrypted server-key string into a 32-byte salt and an RSA public key, then
 * uses that key to encrypt callers' key material. The first 32 hex characters are an IV and the
 * rest is ciphertext, decrypted with a fixed 32-byte key either by the native engine when it
 * reports itself available or by a CipherBase fallback built on an ARIA key. The first 64
 * characters of the decrypted text are the salt in hex and the remainder is a Base64 X.509 public
 * key, with or without PEM armor. Parse failures are reported as InvaildServerKeyException and
 * engine failures as CryptoOperationException.
 */
package com.belnelor.truemessage;

import com.inca.npcrypto.ARIAKey;
import com.belnelor.ijcommon.cipher.CipherBase;
import com.belnelor.ixSmart.cryptolite.engine.BelnelorCrypto;
import com.belnelor.ixSmart.cryptolite.exceptions.CryptoException;
import com.belnelor.ixSmart.cryptolite.exceptions.CryptoNotInitialize;
import com.belnelor.ixSmart.cryptolite.exceptions.InvalidPublicKey;
import com.belnelor.ixSmart.util.Base64;
import com.belnelor.ixSmart.util.HexUtils;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public class INCAServerKey {
   private byte[] salt = null;
   private PublicKey publicKey = null;

   public INCAServerKey(String serverKey) throws InvaildServerKeyException, CryptoOperationException {
      // Requires a non-null string of at least 32 characters with even length so hex pairs line
      // up; a 33-character string is rejected with an empty message.
      if (serverKey != null && 32 <= serverKey.length() && serverKey.length() % 2 == 0) {
         // 32 hex characters give a 16-byte IV; a null result means the prefix is not valid hex.
         byte[] iv = HexUtils.toByteArray(serverKey.substring(0, 32));
         if (iv == null) {
            throw new InvaildServerKeyException("IV is not hex-string");
         } else {
            // placeholder for the 32-byte key-encryption key
            byte[] rawKey = new byte[32];
            byte[] encrypted = HexUtils.toByteArray(serverKey.substring(32));
            if (encrypted == null) {
               throw new InvaildServerKeyException("invaild encrypted key");
            } else {
               String serverKeyString = null;
               byte[] decrypted = null;
               if (BelnelorCrypto.isAvailable()) {
                  try {
                     new BelnelorCrypto();
                     decrypted = BelnelorCrypto.decrypt(encrypted, rawKey, iv);
                  } catch (CryptoNotInitialize e) {
                     throw new CryptoOperationException();
                  } catch (CryptoException e) {
                     throw new CryptoOperationException();
                  }

                  // The decrypted bytes are read as text with the platform default charset.
                  serverKeyString = new String(decrypted);
               } else {
                  try {
                     ARIAKey ariaKey = BelnelorCrypto.createAriaKey(rawKey, iv);
                     CipherBase cry = CipherBase.create(4, 2, 6);
                     cry.setParameter("IV", ariaKey._iv);
                     cry.init(2, ariaKey._key);
                     decrypted = cry.process(encrypted);
                     if (decrypted == null) {
                        throw new InvaildServerKeyException("decryption is fail");
                     }
                  } catch (InvaildServerKeyException e) {
                     // Rethrown as is so the message set above is not replaced by the generic
                     // catch below.
                     throw e;
                  } catch (CryptoNotInitialize e) {
                     throw new CryptoOperationException();
                  } catch (CryptoException e) {
                     throw new CryptoOperationException();
                  } catch (Exception e) {
                     throw new InvaildServerKeyException("decryption is fail");
                  }

                  serverKeyString = new String(decrypted);
               }

               // The salt is parsed first, so a bad salt prefix stops construction before the
               // public key is read.
               this.salt = deriveSalt(serverKeyString);
               this.publicKey = parsePublicKey(serverKeyString);
            }
         }
      } else {
         throw new InvaildServerKeyException("");
      }
   }

   private static byte[] deriveSalt(String serverKeyString) throws InvaildServerKeyException {
      // 64 hex characters decode to the 32 salt bytes.
      byte[] saltHex = HexUtils.toByteArray(serverKeyString.substring(0, 64));
      if (saltHex == null) {
         throw new InvaildServerKeyException("");
      } else {
         byte[] shuffledSalt = new byte[32];

         // each output byte is picked from the salt by the value of the byte at the same position
         for(int i = 0; i < shuffledSalt.length; ++i) {
            // Worked example: if saltHex[0] is 0x45 (69), then 69 % 32 = 5 and output byte 0 is
            // saltHex[5]; for 0xC8 (200), 200 % 32 = 8. Bytes can repeat or be skipped, so the
            // result is a selection, not a permutation.
            int index = saltHex[i] & 255;
            shuffledSalt[i] = saltHex[Math.abs(index % 32)];
         }

         return shuffledSalt;
      }
   }

   private static PublicKey parsePublicKey(String serverKeyString) throws InvaildServerKeyException {
      // Everything after the 64 salt characters; whitespace at the ends, line breaks and PEM armor
      // lines are stripped so only the Base64 body is decoded.
      String publicKeyString = serverKeyString.substring(64);
      publicKeyString = publicKeyString.trim();
      publicKeyString = publicKeyString.replace("\r", "");
      publicKeyString = publicKeyString.replace("\n", "");
      publicKeyString = publicKeyString.replace("-----BEGIN PUBLIC KEY-----", "");
      publicKeyString = publicKeyString.replace("-----END PUBLIC KEY-----", "");

      byte[] keyBytes;
      try {
         keyBytes = Base64.decode(publicKeyString);
      } catch (Exception e) {
         throw new InvaildServerKeyException("");
      }

      try {
         // The decoded bytes are read as an X.509 SubjectPublicKeyInfo RSA key, and every failure
         // becomes InvaildServerKeyException with an empty message.
         X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
         KeyFactory kf = KeyFactory.getInstance("RSA");
         return kf.generatePublic(spec);
      } catch (NoSuchAlgorithmException e) {
         throw new InvaildServerKeyException("");
      } catch (InvalidKeySpecException e) {
         throw new InvaildServerKeyException("");
      } catch (Exception e) {
         throw new InvaildServerKeyException("");
      }
   }

   /**
    * The native path casts to RSAPublicKey, which holds because parsePublicKey built the key with
    * an RSA KeyFactory; otherwise CipherBase encrypts with the same public key.
    */
   public byte[] encrypt(byte[] plainKey) throws CertificateException, InvalidPublicKey, CryptoNotInitialize, CryptoException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, ShortBufferException, BadPaddingException {
      new BelnelorCrypto();
      if (BelnelorCrypto.isAvailable()) {
         return BelnelorCrypto.rsaEncrypt(plainKey, (RSAPublicKey)this.publicKey);
      }

      CipherBase cry = CipherBase.create(1, 1, 9);
      cry.init(1, this.publicKey);
      return cry.process(plainKey);
   }

   public byte[] getSalt() {
      // Returns the stored array itself, not a copy, so changes made by a caller affect later
      // genKey calls.
      return this.salt;
   }
}
