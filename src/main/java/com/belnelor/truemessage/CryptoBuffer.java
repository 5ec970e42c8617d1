/*
 * Holds a list of 32-byte blocks, each a 16-byte IV followed by 16 bytes of ARIA ciphertext, all
 * under one 32-byte key. appendBytes and appendString encrypt new data under that key and append a
 * block, and collectBytes concatenates the serialized blocks. The static getPlain and getPlainText
 * methods go the other way: they split a serialized buffer into blocks, set the key, and decrypt
 * one or all blocks. setKey has to run before appending, or appendBytes adds nothing.
 */
package com.belnelor.truemessage;

import com.belnelor.ixSmart.cryptolite.IxCipher;
import com.belnelor.ixSmart.cryptolite.KeySpec;

import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class CryptoBuffer {
   private KeySpec key;
   /**
    * Kept in step with blocks.size() by appendBlock, clear and removeLast.
    */
   private int blockCount;
   private List<KeyBlock> blocks;
   private final int blockSize;

   public CryptoBuffer() {
      this.blockSize = 32;
      this.blockCount = 0;
      this.blocks = new ArrayList<>();
      this.blocks.clear();
      this.blockCount = 0;
   }

   /**
    * Only whole blocks are read, so 70 bytes of data give two blocks and the last 6 bytes are
    * ignored. Reusing one block array is fine because KeyBlock copies it; a key that is not 32
    * bytes makes setKey throw.
    */
   private CryptoBuffer(byte[] data, byte[] key) throws NoSuchAlgorithmException, InvalidKeyException {
      this();
      int blocks = data.length / this.blockSize;
      byte[] block = new byte[this.blockSize];
      int dataPos = 0;

      for(int i = 0; i < blocks; ++i) {
         System.arraycopy(data, dataPos, block, 0, block.length);
         this.appendBlock(new KeyBlock(this, block));
         dataPos += block.length;
      }

      this.setKey(key);
   }

   private void appendBlock(KeyBlock block) {
      this.blocks.add(block);
      ++this.blockCount;
   }

   private byte[] decryptBlock(int index) {
      // Every block is decrypted with the shared key bytes and that block's own IV.
      KeySpec keySpec = new KeySpec(this.key.getKeyBytes(), this.blocks.get(index).iv);

      try {
         IxCipher aria = IxCipher.getInstance("ARIA");
         return aria.decrypt(this.blocks.get(index).payload, keySpec);
      } catch (NoSuchAlgorithmException e) {
         return null;
      }
   }

   private static byte[] encryptAria(byte[] payload, KeySpec spec) {
      try {
         IxCipher aria = IxCipher.getInstance("ARIA");
         return aria.encrypt(payload, spec);
      } catch (NoSuchAlgorithmException e) {
         return null;
      }
   }

   private byte[] decryptAll() {
      // Sized at 32 bytes per block; bufLen counts the bytes actually written, and only those are
      // copied into ret.
      byte[] buf = new byte[this.blocks.size() * this.blockSize];
      int bufLen = 0;

      for(int i = 0; i < this.blocks.size(); ++i) {
         byte[] temp = this.decryptBlock(i);
         System.arraycopy(temp, 0, buf, bufLen, temp.length);
         bufLen += temp.length;
      }

      byte[] ret = new byte[bufLen];
      System.arraycopy(buf, 0, ret, 0, ret.length);

      // wipe the temporary plaintext buffer
      for(int j = 0; j < buf.length; ++j) {
         buf[j] = 0;
      }

      return ret;
   }

   public static int getDataNum(byte[] data) {
      // Number of whole 32-byte blocks, e.g. 96 bytes give 3 and 100 bytes also give 3.
      return data.length / 32;
   }

   /**
    * Returns null when the key is not 32 bytes or the constructor reports
    * NoSuchAlgorithmException.
    */
   public static byte[] getPlain(byte[] data, byte[] key) {
      CryptoBuffer cry = null;

      try {
         cry = new CryptoBuffer(data, key);
      } catch (InvalidKeyException e) {
         return null;
      } catch (NoSuchAlgorithmException e) {
         return null;
      }

      return cry.decryptAll();
   }

   public static byte[] getPlain(byte[] data, byte[] key, int seq) {
      CryptoBuffer cry = null;

      try {
         cry = new CryptoBuffer(data, key);
      } catch (InvalidKeyException e) {
         return null;
      } catch (NoSuchAlgorithmException e) {
         return null;
      }

      // A sequence number past the last block yields null instead of an exception.
      if (seq >= cry.blocks.size()) {
         return null;
      } else {
         return cry.decryptBlock(seq);
      }
   }

   public static String getPlainText(byte[] data, byte[] key) {
      CryptoBuffer cry = null;

      try {
         cry = new CryptoBuffer(data, key);
      } catch (InvalidKeyException e) {
         return null;
      } catch (NoSuchAlgorithmException e) {
         return null;
      }

      // Decoded with the platform default charset.
      return new String(cry.decryptAll());
   }

   public final void appendString(String text) {
      this.appendBytes(text.getBytes());
   }

   public final void appendBytes(byte[] bytes) {
      // Without a key, or when encryption returns null, the bytes are dropped with no error.
      if (this.key != null) {
         // The spec starts with no IV, and the IV stored in the block is read back from it after
         // encryption. KeyBlock keeps only the first 16 ciphertext bytes and turns a null IV into
         // 16 zero bytes.
         KeySpec keySpec = new KeySpec(this.key.getKeyBytes(), null);
         byte[] encrypted = encryptAria(bytes, keySpec);
         if (encrypted != null) {
            byte[] iv = keySpec.getIv();
            this.appendBlock(new KeyBlock(this, encrypted, iv));
         }
      }
   }

   public final byte[] collectBytes() {
      ByteArrayOutputStream buf = new ByteArrayOutputStream();

      for(int i = 0; i < this.blocks.size(); ++i) {
         // Each block serializes to exactly blockSize bytes, so the output length is 32 times the
         // block count.
         buf.write(this.blocks.get(i).toBytes(), 0, this.blockSize);
      }

      return buf.toByteArray();
   }

   public final void clear() {
      this.blocks.clear();
      this.blockCount = 0;
   }

   public final void setKey(byte[] k) throws InvalidKeyException {
      // Exactly 32 bytes are required; a 31-byte key throws with an empty message.
      if (k.length != this.blockSize) {
         throw new InvalidKeyException("");
      } else {
         this.key = new KeySpec(k);
      }
   }

   public final void removeLast() {
      // On an empty buffer both checks fail and nothing changes.
      if (this.blockCount > 0) {
         --this.blockCount;
      }

      if (this.blocks.size() > 0) {
         int lastIndex = this.blocks.size() - 1;
         this.blocks.remove(lastIndex);
      }

   }

   public final byte[] getKey() {
      // Hands out a fresh copy of the key bytes; with no key set, this.key is null and the call
      // throws NullPointerException.
      byte[] newKey = new byte[this.key.getKeyBytes().length];
      System.arraycopy(this.key.getKeyBytes(), 0, newKey, 0, this.key.getKeyBytes().length);
      return newKey;
   }
}
