/*
 * Round-trips data through CipherBase for RSA and several symmetric algorithm, mode and padding
 * codes. Some outputs are matched against the JDK and Bouncy Castle, so they are standard formats
 * and not merely self-consistent. The tests also pin down that init restarts a stream cipher, that
 * block-aligned input gets a whole pad block, and which exceptions a broken pad raises.
 */
package com.belnelor.ijcommon.cipher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.ShortBufferException;

import org.bouncycastle.crypto.engines.ARIAEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.junit.Test;

public class CipherBaseTest {
    /**
     * Exactly 32 ASCII bytes, two 16-byte blocks, so PKCS#7 padding adds a whole third block.
     */
    private static final byte[] MESSAGE = "thirty-two bytes of keystrokes!!".getBytes(StandardCharsets.US_ASCII);

    private static byte[] run(int algorithm, int mode, int padding, int opmode, Object key, byte[] iv, byte[] input) throws Exception {
        CipherBase cipher = CipherBase.create(algorithm, mode, padding);
        if (iv != null) {
            cipher.setParameter("IV", iv);
        }
        cipher.init(opmode, key);
        // Works on a copy, so a cipher that processes in place cannot alter MESSAGE for later
        // cases.
        return cipher.process(input.clone());
    }

    private static KeyPair rsaKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // Each call makes a fresh 1024-bit pair, so no test shares keys with another.
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    @Test
    public void rsaRoundTripsWithPkcs1AndOaep() throws Exception {
        KeyPair keys = rsaKeys();
        for (int padding : new int[] {5, 8, 9}) {
            byte[] sealed = run(1, 1, padding, 1, keys.getPublic(), null, MESSAGE);
            assertArrayEquals(MESSAGE, run(1, 1, padding, 2, keys.getPrivate(), null, sealed));
        }

        Cipher jdk = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        jdk.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        // Output made with padding code 5 must decrypt with the JDK's PKCS#1 v1.5 RSA, which fixes
        // its format.
        assertArrayEquals(MESSAGE, jdk.doFinal(run(1, 1, 5, 1, keys.getPublic(), null, MESSAGE)));
    }

    @Test
    public void symmetricCiphersRoundTrip() throws Exception {
        byte[] key16 = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        byte[] key32 = "0123456789abcdef0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        byte[] iv = "fedcba9876543210".getBytes(StandardCharsets.US_ASCII);
        int[][] cases = {{2, 0, 0}, {3, 2, 6}, {4, 2, 6}, {5, 2, 6}, {5, 3, 7}};
        for (int[] c : cases) {
            // Algorithm 4 is given the 32-byte key and the others the 16-byte one.
            byte[] key = c[0] == 4 ? key32 : key16;
            byte[] sealed = run(c[0], c[1], c[2], 1, key, iv, MESSAGE);
            assertArrayEquals(Arrays.toString(c), MESSAGE, run(c[0], c[1], c[2], 2, key, iv, sealed));
        }

        // the feedback cipher is standard ARIA-CBC with PKCS#7, as the server key is made
        PaddedBufferedBlockCipher aria = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new ARIAEngine()));
        aria.init(true, new ParametersWithIV(new KeyParameter(key32), iv));
        // Sized by getOutputSize: 32 input bytes plus one full PKCS#7 block gives 48.
        byte[] expected = new byte[aria.getOutputSize(MESSAGE.length)];
        int n = aria.processBytes(MESSAGE, 0, MESSAGE.length, expected, 0);
        aria.doFinal(expected, n);
        assertArrayEquals(expected, run(4, 2, 6, 1, key32, iv, MESSAGE));
    }

    @Test
    public void rc4InitStartsTheKeystreamAfresh() throws Exception {
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        CipherBase rc4 = CipherBase.create(2, 0, 0);
        rc4.init(1, key);
        byte[] sealed = rc4.process(MESSAGE.clone());
        // Decrypting on the same instance only recovers MESSAGE if init resets the keystream;
        // otherwise the second process would continue from keystream byte 32.
        rc4.init(2, key);
        assertArrayEquals(MESSAGE, rc4.process(sealed));
    }

    @Test
    public void ansiX923PadsBlockAlignedInput() throws Exception {
        byte[] key16 = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        // sixteen bytes whose end reads like X9.23 padding: zero, then 2
        byte[] aligned = Arrays.copyOf("fourteen bytes".getBytes(StandardCharsets.US_ASCII), 16);
        // With this tail, decryption that trusted aligned input to be padded already would strip
        // the last two bytes, so the round trip proves a whole pad block is added.
        aligned[15] = 2;
        for (int algorithm : new int[] {5, 3}) {
            byte[] sealed = run(algorithm, 2, 2, 1, key16, null, aligned);
            assertArrayEquals("algorithm " + algorithm, aligned, run(algorithm, 2, 2, 2, key16, null, sealed));
        }
    }

    @Test
    public void badPaddingIsRefused() throws Exception {
        byte[] key32 = new byte[32];
        // Sealed is 48 bytes; in CBC mode, flipping byte 31 of the second cipher block flips the
        // same position of the decrypted third block, its last pad byte.
        byte[] sealed = run(4, 2, 6, 1, key32, null, MESSAGE);
        sealed[31] ^= 1; // the last plain byte becomes 0x11: more than a block of padding
        try {
            run(4, 2, 6, 2, key32, null, sealed);
            fail("bad PKCS#7 pad accepted");
        } catch (ShortBufferException expected) {
        }

        KeyPair keys = rsaKeys();
        try {
            // Ciphertext made with padding 5 is fed to a padding 9 decrypt, which must reject it.
            run(1, 1, 9, 2, keys.getPrivate(), null, run(1, 1, 5, 1, keys.getPublic(), null, MESSAGE));
            fail("PKCS#1 block accepted as OAEP");
        } catch (BadPaddingException expected) {
        }
    }
}
