package com.telsarix.enginesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {

    /**
     * As the app starts the engine SDK: the empty licence is refused after the native library has
     * loaded and appInfo.log has been written, no manager exists, and restoreAll clears the working
     * files but keeps the logs before the app tries again.
     */
    @Test
    public void emptyLicenceIsRefusedAndRestoreKeepsLogs() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final OptionElement.Builder builder = new OptionElement.Builder();
        builder.setHandler(new Handler(Looper.getMainLooper()));
        builder.setUseMemCheck(true).setMemCheckIntervals(60);

        assertThrows(IllegalArgumentException.class, () -> SDKManager.initialize(app, "", builder.build()));
        assertThrows(IllegalStateException.class, SDKManager::getInstance);

        final File appInfoLog = new File(SDKContext.getLogDirectory(app), "appInfo.log");
        assertTrue(appInfoLog.isFile());
        final File stray = new File(SDKContext.getWorkingDirectory(app), "SUarez/left.over");
        stray.getParentFile().mkdirs();
        assertTrue(stray.createNewFile());

        assertEquals(0, SDKManager.restoreAll(app));
        assertFalse(stray.getParentFile().exists());
        assertTrue(appInfoLog.isFile());

        assertThrows(IllegalArgumentException.class, () -> SDKManager.initialize(app, "", builder.build()));
    }
}
