/*
 * Drives two screens reached from the main screen's right menu. The affiliate-apps screen's image
 * starts an installed package in a new task and then closes itself. The golf screen hands the user
 * on to the main web view marked as a local page. Each test starts from openMain and moves on with
 * ScreenDriver.follow.
 */
package com.quarenex.topsclub.UI.activity;

import static com.quarenex.topsclub.UI.activity.MainWebViewActivityTest.next;
import static com.quarenex.topsclub.UI.activity.MainWebViewActivityTest.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.quarenex.topsclub.R;
import com.quarenex.topsclub.UI.view.webview.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopsActivityTest {

    /**
     * Reaches the affiliate-apps screen the way a user does, through the right-menu button on the
     * main screen.
     */
    private static TopsActivity openTops() {
        MainWebViewActivity main = openMain();
        main.findViewById(R.id.main_right_menu_btn_tops).performClick();
        return ScreenDriver.follow(main, TopsActivity.class);
    }

    // The affiliate apps' package names and deep link are hidden strings: they read "".
    @Test
    public void imageOpensTheInstalledAffiliateAppAndExits() {
        TopsActivity tops = openTops();
        // Registers a package under the same empty name the screen looks up, so the image takes
        // its installed-app branch.
        PackageInfo affiliate = new PackageInfo();
        affiliate.packageName = "";
        shadowOf(tops.getPackageManager()).installPackage(affiliate);
        tops.findViewById(R.id.tops_image_wallet_app).performClick();
        Intent app = next(tops);
        // The comparison is exact, so any flag beyond NEW_TASK on the launch intent fails the
        // test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, app.getFlags());
        assertTrue(tops.isFinishing());
    }

    @Test
    public void golfOpensTheMainWebViewAsALocalPage() {
        MainWebViewActivity main = openMain();
        main.findViewById(R.id.main_right_menu_btn_golf).performClick();
        GolfActivity golf = ScreenDriver.follow(main, GolfActivity.class);

        MainWebViewActivity golfPage = ScreenDriver.follow(golf, MainWebViewActivity.class);
        assertTrue(golfPage.isLocalPage);
        // the URL and the local-page flag go under the same hidden extra name (""): the flag overwrites the URL
        assertNull(shadowOf((BridgeWebView) golfPage.findViewById(R.id.common_WebView)).getLastLoadedUrl());
    }
}
