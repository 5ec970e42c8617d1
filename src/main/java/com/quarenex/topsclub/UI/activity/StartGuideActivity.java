/*
 * Shows a start-guide screen with one start button, whose clicks go to a StartGuideClickListener
 * built with this activity; back presses open an exit popup rather than leaving the screen.
 */
package com.quarenex.topsclub.UI.activity;

import app.ui.support.StartGuideClickListener;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quarenex.topsclub.BaseActivity;
import com.quarenex.topsclub.R;

public class StartGuideActivity extends BaseActivity {
    private Button startButton = null;

    private View.OnClickListener clickListener = new StartGuideClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.registerActivity(this);

        setContentView(this.getInflatedView(R.layout.start_guide_activity));

        this.startButton = findViewById(R.id.start_info_btn_start);
        this.startButton.setOnClickListener(this.clickListener);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never closes this activity directly.
        showExitPopup();
    }
}
