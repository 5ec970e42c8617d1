/*
 * Start command (a launcher, not a test: surefire runs it only when asked by name):
 *   mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * It starts the stand-in server, launches the app under Robolectric from the launcher activity that the manifest names,
 * answers the permission requests as a user who allows, follows the activities the app starts and prints each screen
 * the app reaches (activity, visible texts, dialogs). It ends when the app finishes or shows the same screen for a while.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.quarenex.topsclub.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static final long STEP_MILLIS = 100;
    private static final long QUIET_MILLIS = 5000;
    private static final long MAX_MILLIS = 60000;

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ActivityController<? extends Activity> screen = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            ShadowActivity.PermissionsRequest answered = null;
            Dialog allowed = null;
            String shown = "";
            long begin = System.currentTimeMillis();
            long changed = begin;
            while (System.currentTimeMillis() - changed < QUIET_MILLIS && System.currentTimeMillis() - begin < MAX_MILLIS) {
                String now = describe(screen.get());
                if (!now.equals(shown)) {
                    System.out.print(now);
                    shown = now;
                    changed = System.currentTimeMillis();
                }

                // a user who allows: the app's own permission dialog, then the system's request
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    View allow = dialog.isShowing() ? dialog.findViewById(R.id.btn_permission_allow) : null;
                    if (allow != null && allow.isShown() && dialog != allowed) {
                        allowed = dialog;
                        System.out.println("[start] allow");
                        allow.performClick();
                    }
                }
                ShadowActivity.PermissionsRequest request = shadowOf(screen.get()).getLastRequestedPermission();
                if (request != null && request != answered) {
                    answered = request;
                    System.out.println("[start] system permission request " + Arrays.toString(request.requestedPermissions) + ": allowed");
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                    int[] granted = new int[request.requestedPermissions.length];
                    Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                    screen.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                }

                Intent started = shadowOf(app).getNextStartedActivity();
                if (started != null && started.getComponent() != null) {
                    screen.pause().stop();
                    if (screen.get().isFinishing()) {
                        screen.destroy();
                    }
                    screen = launch(started);
                } else if (started != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                    System.out.println("[start] intent for another app: " + started);
                } else if (screen.get().isFinishing()) {
                    System.out.println("[start] the app finished");
                    break;
                }

                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
                Thread.sleep(STEP_MILLIS);
            }
        } finally {
            server.stop();
        }
    }

    private static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        System.out.println("[start] starting " + intent.getComponent().getClassName());
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup();
    }

    private static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("== screen " + activity.getClass().getSimpleName() + "\n");
        texts(activity.getWindow().getDecorView(), "   ", out);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.append("   dialog ").append(dialog.getClass().getSimpleName()).append('\n');
                texts(dialog.getWindow().getDecorView(), "      ", out);
            }
        }
        return out.toString();
    }

    private static void texts(View view, String indent, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof WebView) {
            out.append(indent).append("web page ").append(shadowOf((WebView) view).getLastLoadedUrl()).append('\n');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString().replace('\n', ' ');
            out.append(indent).append(view instanceof Button ? "[" + text + "]" : text).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), indent, out);
            }
        }
    }
}
