/*
 * Checks that keystrokes inserted one by one into IxTrueMessage build hex data that CryptoBuffer
 * decrypts with the right key. In standalone mode that key comes from buildKey. In server-key mode
 * it must be derived from the server's salt and an RSA-wrapped random part. serverKey builds the
 * hex string the server hands out, and validateServerKey is checked against malformed ones.
 */
package com.belnelor.truemessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belnelor.ijcommon.cipher.CipherBase;
import com.belnelor.ixSmart.util.HexUtils;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.spec.MGF1ParameterSpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import org.junit.Test;

public class IxTrueMessageTest {
    private static final byte[] IV = "server-key-iv-16".getBytes();

    /** What the server hands out: hex IV, then hex ARIA-CBC (placeholder zero key) of the salt hex and the PEM public key. */
    private static String serverKey(String plain) throws Exception {
        // Codes 4, 2, 6 are ARIA-CBC with PKCS#7; the 16-byte IV goes out in clear as the first 32
        // hex digits.
        CipherBase aria = CipherBase.create(4, 2, 6);
        aria.setParameter("IV", IV);
        aria.init(1, new byte[32]);
        return HexUtils.toHexString(IV) + HexUtils.toHexString(aria.process(plain.getBytes()));
    }

    @Test
    public void standaloneKeystrokesDecryptWithTheBuiltKey() {
        IxTrueMessage message = new IxTrueMessage(IxTrueMessage.OPMODE_STANDALONE);
        assertTrue(message.genKey());
        for (String key : new String[] {"p", "i", "n", "x"}) {
            message.insertKey(key);
        }
        // delete drops the last key, x, leaving pin.
        message.delete();

        String data = message.build();
        // Each kept keystroke takes 64 hex digits (32 bytes), so three keys give 192.
        assertEquals(3 * 64, data.length());
        assertEquals("pin", CryptoBuffer.getPlainText(HexUtils.toByteArray(data), HexUtils.toByteArray(message.buildKey())));
    }

    @Test
    public void messagesLongerThanAHundredBytesDecrypt() {
        IxTrueMessage message = new IxTrueMessage(IxTrueMessage.OPMODE_STANDALONE);
        assertTrue(message.genKey());
        // 110 characters, past 100, to cover messages longer than a hundred bytes.
        String typed = "0123456789".repeat(11);
        for (char key : typed.toCharArray()) {
            message.insertKey(String.valueOf(key));
        }
        assertEquals(typed, CryptoBuffer.getPlainText(HexUtils.toByteArray(message.build()), HexUtils.toByteArray(message.buildKey())));
    }

    @Test
    public void serverKeyModeWrapsTheKeyForTheServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String pem = "-----BEGIN PUBLIC KEY-----\r\n" + Base64.getMimeEncoder().encodeToString(keys.getPublic().getEncoded())
                + "\r\n-----END PUBLIC KEY-----\n";

        // a salt of one repeated byte comes through the salt shuffle unchanged
        IxTrueMessage message = new IxTrueMessage(IxTrueMessage.OPMODE_INCA_E2E, serverKey("07".repeat(32) + pem));
        assertTrue(message.genKey());
        message.insertKey("4");
        // Keys may be given as a String or as bytes, and both must end up in the message in order.
        message.insertKey("2".getBytes());

        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate(),
                new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
        // buildKey returns the random half of the key wrapped with RSA-OAEP, which the private key
        // unwraps here.
        byte[] random = rsa.doFinal(HexUtils.toByteArray(message.buildKey()));
        byte[] key = new byte[64];
        System.arraycopy(HexUtils.toByteArray("07".repeat(32)), 0, key, 0, 32);
        System.arraycopy(random, 0, key, 32, 32);
        // The data key is SHA-256 applied 256 times to the salt followed by the random part: the
        // first round hashes 64 bytes, and each later round hashes the previous 32-byte digest.
        for (int i = 0; i < 256; i++) {
            key = MessageDigest.getInstance("SHA-256").digest(key);
        }

        assertEquals("42", CryptoBuffer.getPlainText(HexUtils.toByteArray(message.build()), key));
    }

    @Test
    public void malformedServerKeysAreRefused() throws Exception {
        String iv = HexUtils.toHexString(IV);
        // The cases are null, an odd-length short string, non-hex in the IV, a non-hex body digit,
        // and a body of only 8 bytes.
        String[] bad = {null, "abc", "zz" + iv.substring(2), iv + "0g", iv + "00".repeat(8)};
        for (String serverKey : bad) {
            try {
                IxTrueMessage.validateServerKey(serverKey);
                fail(serverKey);
            } catch (InvaildServerKeyException expected) {
            }
        }
    }
}
