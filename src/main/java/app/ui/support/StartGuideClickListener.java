/*
 * Handles clicks on the start guide screen. A tap on the start button opens authentication type 1
 * and closes the guide, and clicks on any other view do nothing.
 */
package app.ui.support;

import android.view.View;

import com.quarenex.topsclub.R;
import com.quarenex.topsclub.UI.activity.StartGuideActivity;

public class StartGuideClickListener implements View.OnClickListener {
    public final StartGuideActivity activity;

    public StartGuideClickListener(StartGuideActivity startGuideActivity) {
        this.activity = startGuideActivity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.start_info_btn_start) {
            Navigator.openAuthType(this.activity, 1);
            // Finishing after navigation takes the guide off the back stack, so pressing Back does
            // not return to it.
            this.activity.finish();
        }
    }
}
