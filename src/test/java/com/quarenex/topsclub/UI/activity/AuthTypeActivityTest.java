/*
 * Follows the start guide's start button to the authentication type screen, checks that its
 * ID/password button opens that screen, and checks that a relaunch carrying the QUIT extra
 * finishes it.
 */
package com.quarenex.topsclub.UI.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.ui.support.Navigator;

import com.quarenex.topsclub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AuthTypeActivityTest {

    @Test
    public void idPasswordButtonOpensItsScreenAndTheQuitRequestFinishes() {
        StartGuideActivity guide = Robolectric.setupActivity(StartGuideActivity.class);
        guide.findViewById(R.id.start_info_btn_start).performClick();
        ActivityController<AuthTypeActivity> controller =
                Robolectric.buildActivity(AuthTypeActivity.class, shadowOf(guide).getNextStartedActivity()).setup();
        AuthTypeActivity authType = controller.get();

        authType.findViewById(R.id.btn_auth_idpw).performClick();
        assertEquals(AuthIDPWActivity.class.getName(), shadowOf(authType).getNextStartedActivity().getComponent().getClassName());

        // logging out reaches the screen again with the QUIT extra (single top), which finishes it
        Navigator.openAuthTypeQuit(authType);
        // `controller.newIntent` hands the Intent to `onNewIntent` of the live instance, as a
        // single-top relaunch would, instead of creating a second screen.
        controller.newIntent(shadowOf(authType).getNextStartedActivity());
        assertTrue(authType.isFinishing());
    }
}
