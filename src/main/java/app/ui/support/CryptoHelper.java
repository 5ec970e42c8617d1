/*
 * Wraps a javax.crypto Cipher around one stored key. initKey must run first to build the key,
 * after which encrypt and decrypt each create a fresh Cipher on every call. Both print failures
 * instead of throwing: encrypt returns null and decrypt returns an empty string.
 */
package app.ui.support;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {
    private Key secretKey = null;

    /**
     * Must be called before encrypt or decrypt, since both pass secretKey to cipher.init.
     */
    public void initKey() {
        secretKey = new SecretKeySpec(EMPTY_KEY.getBytes(), SessionHolder.decodeText(""));
    }

    public byte[] encrypt(String plainText) {
        byte[] encryptedBytes;
        try {
            Cipher cipher = Cipher.getInstance(SessionHolder.decodeText(""));
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            encryptedBytes = cipher.doFinal(plainText.getBytes());
            return encryptedBytes;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts from an empty string, so any failure, including a cipher error, returns that empty
     * string instead of null.
     */
    public String decrypt(byte[] encryptedBytes) {
        String plainText = "";
        try {
            Cipher cipher = Cipher.getInstance(unscramble(""));
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            if (decryptedBytes != null) {
                plainText = new String(decryptedBytes);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return plainText;
    }

    private static final String EMPTY_KEY = "";

    public static String unscramble(String s){int l=s.length();char[]c=new char[l];for(int i=l-1;i>=0;i-=2){c[i]=(char)(s.charAt(i)^9);if(i-1>=0)c[i-1]=(char)(s.charAt(i-1)^110);}return new String(c);}
}
