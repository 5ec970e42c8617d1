package com.quarenex.topsclub.UI.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belnelor.keycryptm.IxCustomInputActivity;
import com.quarenex.topsclub.BaseActivity;
import com.quarenex.topsclub.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Drives the app's screens in tests: follows the screens they start, types on the secure keypad, waits for requests. */
final class ScreenDriver {

    private static final ExecutorService THREADS = Executors.newCachedThreadPool();
    private static final AtomicInteger RUNNING = new AtomicInteger();

    private ScreenDriver() {
    }

    /** HttpRequestTask's requests run on real background threads that settle() can wait for. */
    static void trackRequests() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            RUNNING.incrementAndGet();
            THREADS.execute(() -> {
                try {
                    task.run();
                } finally {
                    RUNNING.decrementAndGet();
                }
            });
        });
    }

    /** Runs the main looper until no request is running and nothing is left to run (at most 20 s). */
    static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            boolean quiet = RUNNING.get() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            if (quiet && RUNNING.get() == 0) {
                return;
            }
            assertTrue("requests still running", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** The screen that {@code from} started last, created and shown from the Intent the app built. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        shadowOf(from).getNextStartedActivityForResult(); // the same start, logged twice
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the field, presses the keys on the keypad screen it opens and hands the keypad's result back. */
    static void type(BaseActivity host, View field, String... keys) {
        field.performClick();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).getNextStartedActivity();
        assertEquals(IxCustomInputActivity.class.getName(), started.intent.getComponent().getClassName());
        IxCustomInputActivity keypad = Robolectric.buildActivity(IxCustomInputActivity.class, started.intent).setup().get();
        for (String key : keys) {
            ArrayList<View> found = new ArrayList<View>();
            keypad.getWindow().getDecorView().findViewsWithText(found, key, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION | View.FIND_VIEWS_WITH_TEXT);
            found.removeIf(view -> !key.equals(String.valueOf(view.getContentDescription()))
                    && !(view instanceof TextView && key.contentEquals(((TextView) view).getText())));
            assertEquals(key, 1, found.size());
            found.get(0).performClick();
        }
        assertTrue(keypad.isFinishing());
        host.onActivityResult(started.requestCode, shadowOf(keypad).getResultCode(), shadowOf(keypad).getResultIntent());
    }

    /** The message of the popup shown last, or null when it is closed. */
    static String popupMessage() {
        Dialog popup = ShadowDialog.getLatestDialog();
        return popup != null && popup.isShowing() ? ((TextView) popup.findViewById(R.id.comm_popup_tv_message)).getText().toString() : null;
    }
}
