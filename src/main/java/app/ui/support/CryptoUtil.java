/*
 * Hashes the app's first signing certificate into a static Base64 string, then uses that string as
 * HMAC input, and separately digests a file in groups of fixed-size reads. initSignatureHash must
 * succeed before hmacWithSignature, which otherwise returns null. digestFile and hmacBase64 catch
 * their own exceptions, print them and return null, so callers must handle a null result.
 */
package app.ui.support;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    /**
     * Shared by all callers; null until initSignatureHash succeeds, and a failed call leaves the
     * previous value in place.
     */
    public static String signatureHash = null;

    public static boolean initSignatureHash(Activity activity) {
        return initSignatureHash(activity.getApplicationContext());
    }

    public static boolean initSignatureHash(Context context) {
        try {
            // Only index 0 of the signature array feeds the digest, so any further signers are
            // ignored.
            Signature[] signatureArr = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            MessageDigest instance = MessageDigest.getInstance(DeviceInfo.xorDecode(""));
            instance.update(signatureArr[0].toByteArray());
            // DEFAULT flags add line breaks to the Base64 text, unlike the NO_WRAP output used
            // elsewhere in this class.
            signatureHash = Base64.encodeToString(instance.digest(), Base64.DEFAULT);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Passes str as hmacBase64's first argument, the key, and the cached signature hash as the
     * second, the message; an empty or unset hash gives null without computing anything.
     */
    public static String hmacWithSignature(String str) {
        if (signatureHash == null || signatureHash.length() == 0) {
            return null;
        }
        return hmacBase64(str, signatureHash);
    }

    /**
     * Reads the file at path str in chunks of i bytes, so each read is expected to fill the
     * buffer; every i2 bytes form one group whose digest is appended to the output; the digests
     * are concatenated and returned as a single Base64 string.
     */
    public static String digestFile(String str, int i, int i2) {
        FileInputStream fileInputStream = null;
        try {
            MessageDigest instance = MessageDigest.getInstance(BridgeMessage.unscramble(""));
            fileInputStream = new FileInputStream(str);
            byte[] bArr = new byte[i];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Counts down the bytes left in the current group.
            int i3 = i2;
            AppLog.logErrorWithTag(DeviceInfo.xorDecode(""), BridgeMessage.unscramble("") + instance.getAlgorithm());
            Date time = Calendar.getInstance().getTime();
            while (true) {
                int read = fileInputStream.read(bArr);
                if (read <= 0) {
                    break;
                }
                AppLog.logErrorWithTag(DeviceInfo.xorDecode(""), BridgeMessage.unscramble("") + read);
                // Example with i = 4096 and i2 = 8192: the counter goes 8192, 4096, 0, closing a
                // group every two reads; a group closes only when the counter lands exactly on
                // zero.
                i3 -= i;
                instance.update(bArr);
                // Clears the buffer so a short final read leaves zeros in the unread tail.
                Arrays.fill(bArr, (byte) 0);
                if (i3 == 0) {
                    byteArrayOutputStream.write(instance.digest());
                    instance.reset();
                    // start the next group of blocks
                    i3 = i2;
                }
            }
            // A partly filled last group still gets its own digest; an empty file produces no
            // digest at all.
            if (i3 < i2) {
                byteArrayOutputStream.write(instance.digest());
            }
            Date time2 = Calendar.getInstance().getTime();
            AppLog.logErrorWithTag(DeviceInfo.xorDecode(""), BridgeMessage.unscramble("") + instance.getAlgorithm());
            AppLog.logErrorWithTag(DeviceInfo.xorDecode(""), BridgeMessage.unscramble("") + (time2.getTime() - time.getTime()) + DeviceInfo.xorDecode("") + i);
            fileInputStream.close();
            AppUtils.logDebug(BridgeMessage.unscramble("") + byteArrayOutputStream.toByteArray().length);
            String encodeToString = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return encodeToString;
        } catch (Exception e2) {
            e2.printStackTrace();
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            return null;
        } catch (Throwable th) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Both arguments must be Base64 text without line breaks; key is decoded into the MAC key and
     * data into the message, and the MAC is returned as Base64 without wrapping.
     */
    public static String hmacBase64(String key, String data) {
        String result = null;
        try {
            Mac instance = Mac.getInstance(DeviceInfo.xorDecode(""));
            AppLog.logErrorWithTag(BridgeMessage.unscramble(""), DeviceInfo.xorDecode(""));
            instance.init(new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), instance.getAlgorithm()));
            // The two timestamps bracket only doFinal, so the logged duration leaves out key
            // setup.
            Date time = Calendar.getInstance().getTime();
            byte[] doFinal = instance.doFinal(Base64.decode(data, Base64.NO_WRAP));
            Date time2 = Calendar.getInstance().getTime();
            AppLog.logErrorWithTag(BridgeMessage.unscramble(""), DeviceInfo.xorDecode("") + instance.getAlgorithm());
            AppLog.logErrorWithTag(BridgeMessage.unscramble(""), DeviceInfo.xorDecode("") + (time2.getTime() - time.getTime()) + BridgeMessage.unscramble(""));
            result = Base64.encodeToString(doFinal, Base64.NO_WRAP);
            AppUtils.logDebug(DeviceInfo.xorDecode("") + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
