/*
 * Encrypts and decrypts strings with a key and IV kept in static fields, so every call shares
 * them. Both encrypt and decrypt first rebuild the key bytes through setKeyBytes, which reads the
 * text stored by setKey. As a result, setKey has to run before either one. Ciphertext travels as
 * Base64 text.
 */
package app.ui.support;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    /**
     * Length in characters that key text is cut or padded to, and also the length of the fallback
     * key array.
     */
    private static final int BLOCK_SIZE = 16;
    private static final String defaultKeyText = "";
    private static final String padChar = " ";
    private static byte[] key;

    /**
     * Public and shared by every encrypt and decrypt call, so replacing or changing it affects
     * both directions.
     */
    public static byte[] iv = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private static String keyText = "";

    public static String encrypt(String key, String value) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, NoSuchProviderException {
        // An empty argument makes setKeyBytes take the text from setKey, so the key depends only
        // on that stored text.
        setKeyBytes("");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec keyspec = new SecretKeySpec(AesCipher.key, AuthInfo.decodeString(""));
        Cipher cipher = Cipher.getInstance(VersionInfo.decode(""), AuthInfo.decodeString(""));
        cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivSpec);
        // The plaintext is encoded, passed through doFinal in one step, then Base64-encoded with
        // DEFAULT flags, which wrap long output and add a trailing line break.
        return new String(Base64.encode(cipher.doFinal(value.getBytes(VersionInfo.decode(""))), Base64.DEFAULT));
    }

    public static String decrypt(String key, String encrypted) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, NoSuchProviderException {
        setKeyBytes("");
        // Base64.DEFAULT decoding accepts the line breaks that encrypt adds.
        byte[] encryptedBytes = Base64.decode(encrypted, Base64.DEFAULT);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec keyspec = new SecretKeySpec(AesCipher.key, VersionInfo.decode(""));
        Cipher cipher = Cipher.getInstance(AuthInfo.decodeString(""), VersionInfo.decode(""));
        cipher.init(Cipher.DECRYPT_MODE, keyspec, ivSpec);
        // Any mismatch in key, IV or data surfaces here as BadPaddingException or
        // IllegalBlockSizeException, declared to the caller.
        return new String(cipher.doFinal(encryptedBytes), AuthInfo.decodeString(""));
    }

    /**
     * Normalises the text to exactly BLOCK_SIZE characters. For example, "abc" becomes "abc"
     * followed by 13 spaces, and a 20-character key keeps its first 16.
     */
    public static void setKey(String key) {
        if (key.length() >= BLOCK_SIZE) {
            keyText = key.substring(0, BLOCK_SIZE);
            return;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(key);
        int i = 0;
        // Appends one space per missing character, BLOCK_SIZE minus the key length in total.
        while (i < BLOCK_SIZE - key.length()) {
            i++;
            buffer.append(" ");
        }
        keyText = buffer.toString();
    }

    // Empty input falls back to the key text set by setKey.
    private static void setKeyBytes(String keyText) {
        try {
            // Null or empty input falls back to the stored text. Any other input is cut or
            // space-padded to BLOCK_SIZE characters, the same way setKey does it.
            if (keyText == null || keyText.length() < 1) {
                key = AesCipher.keyText.getBytes(VersionInfo.decode(""));
            } else if (keyText.length() >= BLOCK_SIZE) {
                key = keyText.substring(0, BLOCK_SIZE).getBytes(AuthInfo.decodeString(""));
            } else {
                StringBuffer buffer = new StringBuffer();
                buffer.append(keyText);
                int i = 0;
                while (i < BLOCK_SIZE - keyText.length()) {
                    i++;
                    buffer.append(" ");
                }
                key = buffer.toString().getBytes(VersionInfo.decode(""));
            }
        } catch (UnsupportedEncodingException e) {
            // Keeps key non-null and BLOCK_SIZE bytes long when the charset lookup fails.
            key = new byte[BLOCK_SIZE];
        }
    }
}
