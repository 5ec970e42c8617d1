package com.quarenex.topsclub.UI.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.quarenex.topsclub.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AuthPhoneActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        ScreenDriver.trackRequests();
    }

    @Test
    public void termsAreRequiredThenTheRegistrationStopsOnTheHiddenCharset() throws Exception {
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

        screen.findViewById(R.id.confirm_btn).performClick();
        assertEquals(screen.getString(R.string.authphone_popup_msg_service_error), ScreenDriver.popupMessage());
        screen.findViewById(R.id.ap_btn_term_service).performClick();
        assertEquals(screen.getString(R.string.message_terms_info), ScreenDriver.popupMessage());

        screen.findViewById(R.id.service_agree_checkbox).performClick();
        screen.findViewById(R.id.confirm_btn).performClick();
        ScreenDriver.settle();

        // The token request is answered; the registration request (AuthRequest2) is form-encoded with a hidden, here
        // empty, charset name, so it never leaves, and AuthPhoneCallback2 reads the failure's null response: the
        // loading dialog stays.
        assertEquals(1, ScreenDriver.FAILURES.size());
        Throwable stop = ScreenDriver.FAILURES.get(0).getCause();
        assertTrue(stop instanceof NullPointerException);
        assertEquals("app.ui.support.AuthPhoneCallback2", stop.getStackTrace()[0].getClassName());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
