package app.ui.support;

import android.content.DialogInterface;

import com.quarenex.topsclub.IntroActivity;

public class DialogCancelListener implements DialogInterface.OnClickListener {

    public final IntroActivity activity;

    public DialogCancelListener(IntroActivity introActivity) { this.activity = introActivity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.applyActivityFonts();
    }
}
