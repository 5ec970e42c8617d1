/*
 * Checks that IxSecureManager.initLicense refuses a licence with an empty part and keeps no key
 * afterwards. It also checks that ReportManager's static instance field, read through reflection,
 * is still unset.
 */
package com.belnelor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.belnelor.ixSmart.nsrs.ReportManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IxSecureManagerTest {

    @Test
    public void emptyLicenceIsRefusedAndStartsNoReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(IxSecureManager.initLicense(app, "", ""));
        // A non-empty key with an empty second argument must fail too, so both arguments are
        // checked.
        assertFalse(IxSecureManager.initLicense(app, "key", ""));
        assertNull(IxSecureManager.getLicenseKey());

        Field report = ReportManager.class.getDeclaredField("instance");
        report.setAccessible(true);
        assertNull(report.get(null));
    }
}
