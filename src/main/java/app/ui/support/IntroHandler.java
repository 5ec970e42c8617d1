/*
 * Turns messages posted to this handler into popups on the IntroActivity it holds: what values 3,
 * 4 and 5 show the finish, update and error popups, and any other value is ignored. Messages run
 * on the looper of the thread that built the handler.
 */
package app.ui.support;

import android.os.Handler;
import android.os.Message;

import com.quarenex.topsclub.IntroActivity;

public class IntroHandler extends Handler
{
    public final IntroActivity activity;

    public IntroHandler(final IntroActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message message) {
        switch (message.what) {
            case 3: {
                IntroActivity.showFinishPopupOf(this.activity);
                return;
            }
            case 4: {
                IntroActivity.showUpdatePopupOf(this.activity);
                return;
            }
            case 5: {
                IntroActivity.showErrorPopupOf(this.activity);
                break;
            }
            default: {
                break;
            }
        }
    }
}
