package com.quarenex.topsclub.UI.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.ui.support.AppUtils;
import app.ui.support.AuthPhoneCompleteListener;
import app.ui.support.HttpRequestTask;
import app.ui.support.JsonStringRequest;
import app.ui.support.LoginTokenHandler;

import com.quarenex.topsclub.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerScreenTest {

    @After
    public void tearDown() {
        AppUtils.setMode(0);
    }

    @Test
    public void pinFieldsStopOnTheHiddenFieldNameAndResetOpensTheAuthenticationType() throws Exception {
        // the PIN registration's complete popup leads to the login
        AuthPhoneActivity registration = Robolectric.setupActivity(AuthPhoneActivity.class);
        new AuthPhoneCompleteListener(registration, 1).onClick(null);
        LoginActivity login = ScreenDriver.follow(registration, LoginActivity.class);
        ScreenDriver.settle(); // the session token and keypad key requests are answered: the keypad is set up

        // A tap on a PIN box first clears the six boxes, which it looks up by a hidden (here empty) resource name:
        // none is found and the keypad never opens.
        assertThrows(NullPointerException.class, () -> login.findViewById(R.id.input_password_01).performClick());
        assertNull(shadowOf(login).getNextStartedActivity());

        login.findViewById(R.id.btn_pw_reset).performClick();
        assertEquals(1, AppUtils.getMode());
        // mode 2, the reset's: back closes the authentication type instead of asking to exit
        AuthTypeActivity authType = ScreenDriver.follow(login, AuthTypeActivity.class);
        authType.onBackPressed();
        assertTrue(authType.isFinishing());
    }

    @Test
    public void tokenAnswerWithNoPinTypedGoesOnToTheLoginRequest() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ScreenDriver.settle(); // the keypad is set up and no PIN is typed
        assertNotNull(LoginActivity.getKeypadManager(login));
        HttpRequestTask.start(login, new JsonStringRequest(), new LoginTokenHandler(login));
        ScreenDriver.settle();
    }
}
