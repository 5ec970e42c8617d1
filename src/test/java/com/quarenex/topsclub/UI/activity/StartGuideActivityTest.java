/*
 * Checks the first-run guide screen under Robolectric. Pressing its start button closes the guide
 * and opens the authentication-type screen, where back shows the exit popup and does not finish
 * that screen.
 */
package com.quarenex.topsclub.UI.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quarenex.topsclub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartGuideActivityTest {

    @Test
    public void startButtonOpensTheAuthenticationTypeInGuideMode() {
        StartGuideActivity guide = Robolectric.setupActivity(StartGuideActivity.class);
        guide.findViewById(R.id.start_info_btn_start).performClick();
        // The click must finish the guide as well as start the next screen, so only one of the two
        // is left running.
        assertTrue(guide.isFinishing());

        // mode 1, the guide's: back on the authentication type asks to exit instead of closing the screen
        AuthTypeActivity authType = ScreenDriver.follow(guide, AuthTypeActivity.class);
        authType.onBackPressed();
        // The screen is still running after back, which shows the press was turned into the popup
        // rather than a close.
        assertFalse(authType.isFinishing());
        assertEquals(authType.getString(R.string.popup_msg_app_exit), ScreenDriver.popupMessage());
    }
}
