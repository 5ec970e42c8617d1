/*
 * Tests the app-logging library against a local server on a free port. setUp clears the logger's
 * singleton, starts the server and builds a bare activity, and tearDown stops the server after
 * each test. One test starts the logger with the server's log address and waits for two logged
 * actions to arrive as hits. The other checks that starting is refused when the app lacks the
 * phone-state permission.
 */
package com.zenrerix.android.applogging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WLAppTrackLoggingTest {

    private StandInServer server;
    private Activity activity;
    private String baseUri;

    @Before
    public void setUp() throws Exception {
        // the logger keeps its one instance in a static field: each test starts from none
        Field instance = WLAppTrackLogging.class.getDeclaredField("instance");
        // The field is private, so access is opened first; the null target in set works because
        // the field is static.
        instance.setAccessible(true);
        instance.set(null, null);
        // Port 0 lets the system pick the port, so baseUri is built from port() only after the
        // server is running.
        server = StandInServer.start(0);
        baseUri = "http://127.0.0.1:" + server.port() + StandInServer.LOG_PATH;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loggedActionsReachTheCollector() throws Exception {
        // the app may take the instance before it starts the logger; the start still sets up sending
        WLAppTrackLogging.getInstance();
        WLAppTrackLogging.startLogging(activity, "APPKEY", baseUri);
        WLAppTrackLogging.logging(activity, "/main");
        WLAppTrackLogging.logging(activity, "/setting", "member01");

        // Sending runs apart from this thread, so poll every 50 ms for up to 10 seconds until both
        // hits are recorded; the asserts below fail if fewer arrived.
        long deadline = System.currentTimeMillis() + 10000;
        while (server.hits().size() < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(List.of("/main", "/setting"), server.hits().stream().map(StandInServer.Hit::action).toList());
        assertTrue(server.hits().get(0).query().contains("sid=APPKEY"));
        assertTrue(server.hits().get(1).query().contains("WL_UID=member01"));
    }

    @Test
    public void startWithoutPhoneStatePermissionThrows() {
        // Leaves INTERNET as the only requested permission, so READ_PHONE_STATE is missing when
        // startLogging checks the package.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .requestedPermissions = new String[] {Manifest.permission.INTERNET};

        ZenrerixAppLoggingException e = assertThrows(ZenrerixAppLoggingException.class,
                () -> WLAppTrackLogging.startLogging(activity, "APPKEY", baseUri));
        assertEquals("CANNOT READ PHONE STATE, Check Permission READ_PHONE_STATE", e.getMessage());
    }
}
