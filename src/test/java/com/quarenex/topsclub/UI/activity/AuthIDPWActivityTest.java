/*
 * Tests the ID and password login screen reached from the authentication type screen.
 * `ScreenDriver` moves between screens, waits for background requests and types on the secure
 * keypad. The tests cover the order of the empty-field checks, a member check that ends in
 * failure, a back press that sends nothing, and taps made before the keypad key has arrived.
 */
package com.quarenex.topsclub.UI.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.quarenex.topsclub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AuthIDPWActivityTest extends ServerScreenTest {

    @Test
    public void emptyFieldsAreRefusedThenTheMemberCheckStopsOnTheHiddenCharset() throws Exception {
        AuthTypeActivity authType = Robolectric.setupActivity(AuthTypeActivity.class);
        authType.findViewById(R.id.btn_auth_idpw).performClick();
        AuthIDPWActivity screen = ScreenDriver.follow(authType, AuthIDPWActivity.class);
        ScreenDriver.settle(); // the keypad key request is answered: the password field takes the secure keypad

        EditText id = screen.findViewById(R.id.input_id);
        EditText password = screen.findViewById(R.id.input_password);
        // With both fields empty, the ID is checked first and its error popup is shown.
        screen.findViewById(R.id.btn_confirm).performClick();
        assertEquals(screen.getString(R.string.id_error_popup), ScreenDriver.popupMessage());
        id.setText("member01");
        // With only the ID filled, the password error follows, so the two checks run in that
        // order.
        screen.findViewById(R.id.btn_confirm).performClick();
        assertEquals(screen.getString(R.string.password_error_popup), ScreenDriver.popupMessage());

        // The keypad returns masked input: three key presses leave three asterisks in the field,
        // not the typed characters.
        ScreenDriver.type(screen, password, "p button", "w button", "7 button", "Done");
        assertEquals("***", password.getText().toString());
        screen.findViewById(R.id.btn_confirm).performClick();
        ScreenDriver.settle();

        // The member check (AuthInfoRequest) is form-encoded with a hidden, here empty, charset name, so it never leaves:
        // its result handler gets the failure, closes the loading dialog and the screen stays as it was.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No screen was started and the ID text is kept, so the user can retry from where they
        // were.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("member01", id.getText().toString());
    }

    @Test
    public void backAfterTypingThePasswordClosesTheScreenWithoutSendingIt() throws Exception {
        AuthTypeActivity authType = Robolectric.setupActivity(AuthTypeActivity.class);
        authType.findViewById(R.id.btn_auth_idpw).performClick();
        AuthIDPWActivity screen = ScreenDriver.follow(authType, AuthIDPWActivity.class);
        ScreenDriver.settle();
        ((EditText) screen.findViewById(R.id.input_id)).setText("member01");
        ScreenDriver.type(screen, screen.findViewById(R.id.input_password), "p button", "Done");

        AtomicInteger requests = new AtomicInteger();
        // This executor only counts tasks and never runs them, so any request the back press
        // queued would show up as a count above zero.
        ShadowPausedAsyncTask.overrideExecutor(task -> requests.incrementAndGet());
        screen.onBackPressed();
        assertEquals(0, requests.get());
        // Back closes the screen directly with no popup, and with the request count at zero.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theIdFieldAndConfirmTakeTapsBeforeTheKeypadKeyArrives() throws Exception {
        AuthTypeActivity authType = Robolectric.setupActivity(AuthTypeActivity.class);
        authType.findViewById(R.id.btn_auth_idpw).performClick();
        AuthIDPWActivity screen = ScreenDriver.follow(authType, AuthIDPWActivity.class);

        // Both taps come before `settle`, while the keypad key request is still pending: the ID
        // field accepts a tap and confirm still runs the empty-ID check.
        screen.findViewById(R.id.input_id).performClick();
        screen.findViewById(R.id.btn_confirm).performClick();
        assertEquals(screen.getString(R.string.id_error_popup), ScreenDriver.popupMessage());
        // Lets the pending key request finish, so it doesn't leave work running past this test.
        ScreenDriver.settle();
    }
}
