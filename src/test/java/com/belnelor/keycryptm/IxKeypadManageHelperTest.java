/*
 * Runs IxKeypadManageHelper end to end under Robolectric. A HostActivity forwards activity results
 * to the helper, configured fields start IxCustomInputActivity for a result, keys are pressed on
 * that screen by label, and the result is handed back through onActivityResult. Each test decrypts
 * the helper's IxResultItem with CryptoBuffer to see exactly what was typed, and checks the masked
 * text left in the field.
 */
package com.belnelor.keycryptm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belnelor.ijcommon.cipher.CipherBase;
import com.belnelor.ixSmart.util.HexUtils;
import com.belnelor.truemessage.CryptoBuffer;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.MGF1ParameterSpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IxKeypadManageHelperTest {

    /** An activity that takes secure input the way the app's screens do. */
    public static class HostActivity extends Activity {
        IxKeypadManageHelper helper;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The tests hand the keypad screen's result in through this method, so here it is the
            // helper's only route to the typed input.
            helper.processResults(requestCode, resultCode, data);
        }
    }

    private HostActivity host;
    /**
     * Ordered log of listener events; JUnit makes a new test instance per method, so each test
     * starts empty.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        host = Robolectric.setupActivity(HostActivity.class);
        // 8753 is the request code the helper must start the keypad with, checked again in
        // openKeypad.
        host.helper = new IxKeypadManageHelper(host, 8753);
        host.helper.setUiVisibility(4);
        host.helper.setSecureKeypadEventListener(new IxKeypadManageHelper.SecureKeypadEventListener() {
            public void onKeypadChangeHeight(int height) {
            }

            public void onChangeEditText(EditText editText) {
            }

            public void onInputViolationOccured(int violation) {
                events.add("violation " + violation);
            }

            public void onInitializing(boolean finished) {
            }

            public void onInputChanged(EditText editText, int length) {
                events.add("length " + length);
            }
        });
    }

    @Test
    public void pinAndTextFieldsReturnWhatWasTypedEncrypted() {
        EditText pin = new EditText(host);
        EditText text = new EditText(host);
        IxConfigureInputItem pinItem = new IxConfigureInputItem(pin, 1, 1);
        pinItem.setMinLength(1);
        pinItem.setMaxLength(6);
        pinItem.setInputPolicy(1);
        IxConfigureInputItem textItem = new IxConfigureInputItem(text, 0, 1);
        textItem.setMinLength(1);
        textItem.setMaxLength(50);
        textItem.setInputPolicy(0);
        // Both boxes are configured together, and their results come back in this array order, pin
        // first.
        host.helper.configureInputBoxs(new IxConfigureInputItem[] {pinItem, textItem});

        // the number pad closes by itself at the sixth digit
        pin.performClick();
        IxCustomInputActivity screen = openKeypad();
        for (char digit : "902741".toCharArray()) {
            press(screen, digit + " button");
        }
        // No Done key is pressed: the screen must already be finishing after the sixth digit,
        // which returnResult asserts.
        returnResult(screen);
        // The field is left with one asterisk per digit rather than the digits themselves.
        assertEquals("******", pin.getText().toString());

        text.performClick();
        screen = openKeypad();
        press(screen, "q button");
        press(screen, "7 button");
        // After Shift the Capital M key must be found; z is then deleted and Hide keypad closes
        // the screen, leaving q7M.
        press(screen, "Shift button");
        press(screen, "Capital M button");
        press(screen, "z button");
        press(screen, "Delete button");
        press(screen, "Hide keypad button");
        returnResult(screen);
        assertEquals("***", text.getText().toString());

        IxResultItem[] results = host.helper.getInputResults();
        // getEncDataLen equals the number of keystrokes kept: 6 digits here, 3 after the deletion
        // below.
        assertEquals(6, results[0].getEncDataLen());
        assertEquals("902741", decrypt(results[0]));
        assertEquals(3, results[1].getEncDataLen());
        assertEquals("q7M", decrypt(results[1]));
    }

    @Test
    public void keysPastTheMaximumAreRefusedAndCancelDropsTheInput() {
        EditText text = new EditText(host);
        IxConfigureInputItem item = new IxConfigureInputItem(text, 0, 1);
        // Only the maximum is set, so with 2 the third key is over the limit.
        item.setMaxLength(2);
        host.helper.configureInputBoxAndStart(text, item);
        IxCustomInputActivity screen = openKeypad();
        press(screen, "a button");
        press(screen, "b button");
        press(screen, "c button");
        // The refused key shows a dialog and fires violation 1 instead of a length event.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        press(screen, "Done");
        returnResult(screen);

        // The order is fixed: two length events, then the violation, and no event for Done.
        assertEquals("[length 1, length 2, violation 1]", events.toString());
        IxResultItem result = host.helper.getInputResults()[0];
        assertEquals(2, result.getEncDataLen());
        assertEquals("ab", decrypt(result));

        // Reuses the same box and item to start a second entry, which is then cancelled.
        host.helper.configureInputBoxAndStart(text, item);
        screen = openKeypad();
        press(screen, "d button");
        press(screen, "Cancel");
        returnResult(screen);
        assertEquals("", text.getText().toString());
        // After Cancel the field is empty and slot 0 holds no result, even though the earlier ab
        // entry was there.
        assertNull(host.helper.getInputResults()[0]);
    }

    @Test
    public void withAServerKeyTheKeyComesBackWrappedForTheServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        // The server key's plain text is 32 salt bytes as hex followed by the public key as PEM;
        // it is encrypted with codes 4, 2, 6 (ARIA-CBC, PKCS#7) and prefixed with the hex IV.
        String plain = "07".repeat(32) + "-----BEGIN PUBLIC KEY-----\n"
                + Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()) + "\n-----END PUBLIC KEY-----\n";
        byte[] iv = "server-key-iv-16".getBytes();
        CipherBase aria = CipherBase.create(4, 2, 6);
        aria.setParameter("IV", iv);
        aria.init(1, new byte[32]);
        host.helper.setServerKey(HexUtils.toHexString(iv) + HexUtils.toHexString(aria.process(plain.getBytes())));

        EditText pin = new EditText(host);
        host.helper.configureInputBoxAndStart(pin, new IxConfigureInputItem(pin, 1, 1));
        IxCustomInputActivity screen = openKeypad();
        press(screen, "5 button");
        press(screen, "Done button");
        returnResult(screen);

        IxResultItem result = host.helper.getInputResults()[0];
        // The returned key is wrapped with RSA-OAEP, SHA-256 and MGF1-SHA-256 under the generated
        // public key, and unwrapping it gives 32 bytes.
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate(),
                new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
        assertEquals(32, rsa.doFinal(HexUtils.toByteArray(result.getKey())).length);
        assertEquals(1, result.getEncDataLen());
    }

    @Test
    public void theOtherKeypadLayoutsTypeDeleteRemapAndClose() {
        // {keypad type, layout}: WideKeyQwertyKeypad, QwertyKeypadView modes 0, 6 and 7, ExtendedNumpadLayout
        int[][] kinds = {{0, 2}, {0, 0}, {0, 6}, {0, 7}, {1, 0}};
        // In every layout, 1, 2, Delete, Rearrange keys, then 3 must decrypt to 13; press finds
        // keys by label, so 3 is found after the rearrange.
        for (int[] kind : kinds) {
            EditText text = new EditText(host);
            host.helper.configureInputBoxAndStart(text, new IxConfigureInputItem(text, kind[0], kind[1]));
            IxCustomInputActivity screen = openKeypad();
            press(screen, "1 button");
            press(screen, "2 button");
            press(screen, "Delete button");
            press(screen, "Rearrange keys button");
            press(screen, "3 button");
            press(screen, "Done");
            returnResult(screen);
            IxResultItem[] results = host.helper.getInputResults();
            assertEquals("13", decrypt(results[results.length - 1]));
        }
    }

    /**
     * Takes the intent the helper started for a result and checks it targets IxCustomInputActivity
     * with request code 8753. It then builds that screen from the intent so keys can be pressed on
     * it.
     */
    private IxCustomInputActivity openKeypad() {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(IxCustomInputActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(8753, started.requestCode);
        return Robolectric.buildActivity(IxCustomInputActivity.class, started.intent).setup().get();
    }

    /**
     * Hands the finished screen's result code and intent to the host as the system would; the
     * isFinishing check makes sure the screen closed itself.
     */
    private void returnResult(IxCustomInputActivity screen) {
        assertTrue(screen.isFinishing());
        host.onActivityResult(8753, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Fails unless exactly one view matches the label, so a missing or ambiguous key is caught
     * before clicking.
     */
    private static void press(Activity screen, String label) {
        List<View> found = new ArrayList<View>();
        find(screen.getWindow().getDecorView(), label, found);
        assertEquals(label, 1, found.size());
        found.get(0).performClick();
    }

    private static void find(View view, String label, List<View> found) {
        CharSequence name = view.getContentDescription();
        // A view matches by content description, or by its text when it is a TextView.
        if (label.equals(name) || view instanceof android.widget.TextView && label.equals(((android.widget.TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), label, found);
            }
        }
    }

    /**
     * Decodes both hex strings and lets CryptoBuffer decrypt the data with the returned key.
     */
    private static String decrypt(IxResultItem result) {
        return CryptoBuffer.getPlainText(HexUtils.toByteArray(result.getEncData()), HexUtils.toByteArray(result.getKey()));
    }
}
