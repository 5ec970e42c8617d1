package com.quarenex.topsclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import app.ui.support.HttpRequestTask;
import app.ui.support.IntroResultCallback;
import app.ui.support.VersionCheckRequest;
import app.ui.support.PopupDialog;
import app.ui.support.VersionInfo;

import com.quarenex.topsclub.UI.activity.StartGuideActivity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The app's launcher against the stand-in server, with the user allowing or denying the permissions. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // a free port, which the app's ServerConfig then reads
        System.setProperty("topsclub.server.port", "0");
        server = StandInServer.start();
        System.setProperty("topsclub.server.port", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("topsclub.server.port");
    }

    /**
     * Allowed: the token request is answered, but its token sits under a hidden key (read as null) and the next
     * request's form can't be encoded with the hidden charset name, so the intro stops at its error popup and
     * never reaches the version check or the start guide.
     */
    @Test
    public void launcherStopsAtTheErrorPopupAfterTheTokenRequest() throws Exception {
        Applicationlmpl app = (Applicationlmpl) RuntimeEnvironment.getApplication();
        Activity intro = launchAndAnswerPermissions(PackageManager.PERMISSION_GRANTED);

        Dialog popup = ShadowDialog.getLatestDialog();
        for (long end = System.currentTimeMillis() + 30000; !(popup instanceof PopupDialog) && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            popup = ShadowDialog.getLatestDialog();
        }

        assertNull(app.getPendingText());
        assertTrue(popup instanceof PopupDialog && popup.isShowing());
        assertEquals(intro.getString(R.string.popup_msg_error), ((TextView) popup.findViewById(R.id.comm_popup_tv_message)).getText().toString());
        assertEquals(intro.getString(R.string.popup_btn_msg_confirm), ((TextView) popup.findViewById(R.id.comm_popup_btn_right)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(intro.isFinishing());
    }

    /** Denied: the intro stays with a popup whose button opens the app's settings page for a result. */
    @Test
    public void deniedPermissionsShowThePopupToTheAppSettings() throws Exception {
        Activity intro = launchAndAnswerPermissions(PackageManager.PERMISSION_DENIED);

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof PopupDialog && popup.isShowing());
        popup.findViewById(R.id.comm_popup_btn_right).performClick();

        assertFalse(popup.isShowing());
        ShadowActivity.IntentForResult settings = shadowOf(intro).getNextStartedActivityForResult();
        assertEquals(3, settings.requestCode);
        // the settings action and the URI's scheme are hidden strings: the URI reads as the bare package name
        assertEquals(intro.getPackageName(), settings.intent.getData().toString());
        assertFalse(intro.isFinishing());
    }

    /** An update answer (handler message 4): Skip goes on to the start guide, as no user id is stored. */
    @Test
    public void updatePopupSkipOpensTheStartGuide() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        IntroActivity.setVersionInfo(intro, new VersionInfo());
        IntroActivity.getHandler(intro).sendEmptyMessage(4);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog popup = ShadowDialog.getLatestDialog();
        TextView skip = popup.findViewById(R.id.comm_popup_btn_left);
        assertEquals(intro.getString(R.string.popup_btn_msg_skip), skip.getText().toString());
        skip.performClick();

        assertFalse(popup.isShowing());
        assertEquals(StartGuideActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    /** A version answer with a result code other than success gives no version info: the error popup shows. */
    @Test
    public void versionAnswerWithoutVersionInfoShowsTheErrorPopup() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        VersionCheckRequest answer = new VersionCheckRequest();
        answer.setJson(new JSONObject().put("", "9999"));
        new IntroResultCallback(intro).onRequestResult(true, answer, HttpRequestTask.ERROR_NONE);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof PopupDialog && popup.isShowing());
        assertEquals(intro.getString(R.string.popup_msg_error), ((TextView) popup.findViewById(R.id.comm_popup_tv_message)).getText().toString());
    }

    /** Starts the manifest's launcher, taps "allow" on the app's permission dialog and answers the system request. */
    private static Activity launchAndAnswerPermissions(int answer) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity intro = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        assertTrue(intro instanceof IntroActivity);
        assertEquals(String.format(intro.getString(R.string.app_ver), "1.0.0"),
                ((TextView) intro.findViewById(R.id.intro_version)).getText().toString());

        Dialog permissionDialog = ShadowDialog.getLatestDialog();
        assertTrue(permissionDialog.isShowing());
        permissionDialog.findViewById(R.id.btn_permission_allow).performClick();

        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, answer);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return intro;
    }
}
