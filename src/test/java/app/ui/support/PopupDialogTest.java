/*
 * Drives CustomWebChromeClient.onJsConfirm under Robolectric and taps the PopupDialog it shows.
 * The right button must confirm the page's JsResult and the left one cancel it, and either tap
 * must dismiss the popup.
 */
package app.ui.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.JsResult;
import android.widget.Button;

import com.quarenex.topsclub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PopupDialogTest {
    /**
     * Holds what the JsResult's receiver reported; it stays null when the receiver is never
     * called, which the cancel test relies on.
     */
    private final Boolean[] answer = new Boolean[1];
    private final JsResult result = new JsResult(r -> answer[0] = r.getResult());

    /** The page's confirm() shows the popup; a tap on one of its buttons answers it (ok: right, no: left). */
    private void confirmAndTap(int buttonId) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new CustomWebChromeClient(activity).onJsConfirm(null, "http://127.0.0.1/", "Leave?", result);
        // The popup is taken as the last dialog Robolectric saw shown, so onJsConfirm must have
        // shown it before returning.
        PopupDialog popup = (PopupDialog) ShadowDialog.getLatestDialog();
        Button ok = popup.findViewById(R.id.comm_popup_btn_right);
        assertEquals(activity.getString(R.string.ok_string), ok.getText().toString());
        popup.findViewById(buttonId).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void jsConfirmOkConfirms() {
        confirmAndTap(R.id.comm_popup_btn_right);
        assertEquals(Boolean.TRUE, answer[0]);
    }

    @Test
    public void jsConfirmNoCancels() {
        confirmAndTap(R.id.comm_popup_btn_left);
        // Cancel is read from the Robolectric shadow, and answer[0] must stay unset because no
        // true or false result was delivered.
        assertTrue(shadowOf(result).wasCancelled());
        assertNull(answer[0]);
    }
}
