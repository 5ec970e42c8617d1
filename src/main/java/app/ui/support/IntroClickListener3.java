package app.ui.support;

import android.view.View;

import com.quarenex.topsclub.IntroActivity;

public class IntroClickListener3 implements ViewClickCallback {
    public final IntroActivity introActivity;

    public IntroClickListener3(IntroActivity activity) {
        this.introActivity = activity;
    }

    @Override
    public void onClick(View v) {
        IntroActivity.openStoreOf(introActivity);
    }

    @Override
    public void onLongClick(View v) {
        introActivity.logoutAndExit();
    }
}
