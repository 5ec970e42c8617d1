package com.quarenex.topsclub.UI.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import app.ui.support.HttpRequestTask;
import app.ui.support.JsonStringRequest;
import app.ui.support.TerminalCallback;

import com.quarenex.topsclub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AuthPhoneActivityTest extends ServerScreenTest {

    @Test
    public void pinsGoThroughTheKeypadAndConfirmStopsOnTheHiddenInputMethodName() throws Exception {
        // the member check's success step opens the PIN registration
        AuthIDPWActivity idpw = Robolectric.setupActivity(AuthIDPWActivity.class);
        AuthIDPWActivity.finishActivity(idpw);
        AuthPhoneActivity screen = ScreenDriver.follow(idpw, AuthPhoneActivity.class);
        ScreenDriver.settle(); // the keypad key request is answered: both PIN fields take the secure keypad

        EditText pin = screen.findViewById(R.id.lock_pw_setting);
        EditText pinAgain = screen.findViewById(R.id.lock_pw_setting_confirm);
        ScreenDriver.type(screen, pin, "2 button", "4 button", "6 button", "8 button", "1 button", "3 button", "Done button");
        ScreenDriver.type(screen, pinAgain, "2 button", "4 button", "6 button", "8 button", "1 button", "3 button", "Done button");
        assertEquals("******", pin.getText().toString());
        assertEquals("******", pinAgain.getText().toString());

        // Confirm and the terms button first hide the system keyboard through the input-method service, whose name
        // is hidden (here empty): there is none, so each tap fails before the terms box is read or a request is sent.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertThrows(NullPointerException.class, () -> screen.findViewById(R.id.confirm_btn).performClick());
        Throwable terms = assertThrows(IllegalStateException.class, () -> screen.findViewById(R.id.ap_btn_term_service).performClick());
        assertTrue(terms.getCause().getCause() instanceof NullPointerException); // android:onClick wraps what onClickTerms threw
        screen.findViewById(R.id.service_agree_checkbox).performClick();
        assertThrows(NullPointerException.class, () -> screen.findViewById(R.id.confirm_btn).performClick());
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedRegistrationRequestShowsTheErrorPopup() throws Exception {
        AuthPhoneActivity screen = Robolectric.setupActivity(AuthPhoneActivity.class);
        ScreenDriver.settle();
        // the app token is answered; the registration's form can't be encoded with the hidden charset name, so it fails
        HttpRequestTask.start(screen, new JsonStringRequest(), new TerminalCallback(screen));
        ScreenDriver.settle();
        assertEquals(screen.getString(R.string.popup_msg_error), ScreenDriver.popupMessage());
    }
}
