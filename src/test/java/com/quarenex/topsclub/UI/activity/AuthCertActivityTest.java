package com.quarenex.topsclub.UI.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthCertActivityTest {

    // Nothing in the app opens these screens; each shows its layout.
    @Test
    public void certificateScreensOpenWithTheirLayouts() {
        for (Class<? extends Activity> screen : new Class[] {
                AuthCertJuminActivity.class, AuthCertListActivity.class, AuthCertPasswordActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertEquals(screen.getName(), 1, content.getChildCount());
        }
    }
}
