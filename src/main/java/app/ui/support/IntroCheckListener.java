/*
 * Check-change listener bound to an IntroActivity whose callback has an empty body, so every state
 * change is ignored.
 */
package app.ui.support;

import android.widget.CompoundButton;

import com.quarenex.topsclub.IntroActivity;

public class IntroCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final IntroActivity introActivity;

    public IntroCheckListener(IntroActivity activity) {
        introActivity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
