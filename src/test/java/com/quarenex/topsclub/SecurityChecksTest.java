package com.quarenex.topsclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quarenex.topsclub.UI.activity.StartGuideActivity;
import com.quarenex.topsclub.service.CodeSnippet;

import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The background security checks of J13, from where the app starts them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Applicationlmpl.class)
public class SecurityChecksTest {

    @After
    public void forgetRooting() throws Exception {
        // the app keeps a rooting report for the life of its process, which the test host shares between tests
        Field rooted = BaseActivity.class.getDeclaredField("rootingDetected");
        rooted.setAccessible(true);
        rooted.set(null, false);
    }

    @Test
    public void theEngineServiceTheIntroStartsEndsAtTheLicenceRefusalAndTheAppGoesOn() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CodeSnippet.class.getName(), service.getComponent().getClassName());

        Robolectric.buildService(CodeSnippet.class, service).create().startCommand(0, 1);

        // the engine got as far as its licence check: the files it writes before the check are there
        assertTrue(Files.walk(RuntimeEnvironment.getApplication().getFilesDir().toPath()).anyMatch(file -> file.endsWith("appInfo.log")));
        assertNull(((Applicationlmpl) RuntimeEnvironment.getApplication()).getOrInitSdkManager());
        assertFalse(intro.isFinishing());
    }

    @Test
    public void aScreenStartWithTheAntivirusAppGoesOnWithoutAPopup() {
        StartGuideActivity guide = Robolectric.buildActivity(StartGuideActivity.class).setup().get();
        assertTrue(guide.isDeviceSafe());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void aScreenStartWithoutTheAntivirusAppAsksToInstallIt() {
        System.setProperty("v3mobileplus.package", "com.example.antivirus.absent");
        try {
            StartGuideActivity guide = Robolectric.buildActivity(StartGuideActivity.class).setup().get();
            Dialog popup = ShadowDialog.getLatestDialog();
            assertTrue(popup.isShowing());
            assertEquals(guide.getString(R.string.intro_popup_msg_install_v3),
                    ((TextView) popup.findViewById(R.id.comm_popup_tv_message)).getText().toString());
        } finally {
            System.clearProperty("v3mobileplus.package");
        }
    }

    @Test
    public void aRootingReportOfTheEngineServiceBlocksTheNextStartOfTheIntro() {
        StartGuideActivity guide = Robolectric.buildActivity(StartGuideActivity.class).setup().get();
        CodeSnippet.sendStatus(Robolectric.buildService(CodeSnippet.class).create().get(), 2001);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(guide.getString(R.string.intro_popup_msg_rooting),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.comm_popup_tv_message)).getText().toString());

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        IntroActivity.launchNext(intro);
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertFalse(intro.isFinishing());
    }
}
