/*
 * Lets the user choose an authentication method, in a mode read from the PAGE_TYPE extra. Mode 1
 * and mode 2 both use the same title, and mode 2 also shows the left title button. The id/pw
 * button opens id/pw authentication. A QUIT extra, on creation or on a new intent, kills the
 * package's background processes and finishes the activity.
 */
package com.quarenex.topsclub.UI.activity;

import app.ui.support.AppLog;
import app.ui.support.AppConstants;
import app.ui.support.BuildInfo;
import app.ui.support.Navigator;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.quarenex.topsclub.BaseActivity;
import com.quarenex.topsclub.R;
import com.quarenex.topsclub.UI.common.CommonTitleBarView;

/**
 * 인증방식 선택 화면
 */
public class AuthTypeActivity extends BaseActivity implements View.OnClickListener
{
    public static final String emptyTag = "";

    /**
     * Holds MODE_IDPW, MODE_CARD or 0 when the extra is absent; it drives the title and back
     * handling.
     */
    public int authMode = 0;
    public static final int MODE_IDPW = 1;
    public static final int MODE_CARD = 2;

    // layout
    private Button idPwButton = null;
    private Button cardButton = null;
    private CommonTitleBarView titleBar = null;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getInflatedView(R.layout.auth_type_activity));

        // finish() in handleIntent does not return early, so onCreate still reads the mode and
        // binds the views after a QUIT.
        handleIntent(getIntent());

        authMode = getIntent().getIntExtra("PAGE_TYPE", 0);

        initViews();
    }

    public void initViews()
    {
        titleBar = (CommonTitleBarView)this.findViewById(R.id.header);
        String title = emptyTag;

        // Mode 0 leaves the title empty.
        if (authMode == MODE_IDPW)
        {
            title = getString(R.string.authtype_title01);
        }
        else if (authMode == MODE_CARD)
        {
            title = getString(R.string.authtype_title01);
            titleBar.setLbtnShow(true);
        }

        titleBar.setTitle(title);


        idPwButton = (Button)findViewById(R.id.btn_auth_idpw);
        idPwButton.setOnClickListener(this);

        cardButton = (Button)findViewById(R.id.btn_auth_card);
        cardButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_auth_idpw: // IDPW 인증 모드
                Navigator.openAuthIdPw(this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Mode 1 shows the exit popup instead of going back; mode 2 goes back normally; mode 0
        // ignores the back press.
        if(authMode == MODE_IDPW) {
            Log.d(AppConstants.unscramble(""), BuildInfo.unscramble(""));
            showExitPopup();
        }
        else if(authMode == MODE_CARD) {
            Log.d(AppConstants.unscramble(""), BuildInfo.unscramble(""));
            super.onBackPressed();
        }
    }


    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        AppLog.logInfo(AppConstants.unscramble(""), BuildInfo.unscramble(""));
        // Only QUIT is rechecked; authMode is not re-read, and getIntent() still returns the first
        // intent.
        handleIntent(intent);
    }

    private void handleIntent(Intent aIntent)
    {
        if (aIntent != null)
        {
            if (aIntent.getBooleanExtra("QUIT", false))
            {
                try
                {
                    ((ActivityManager) getSystemService(BuildInfo.unscramble(""))).killBackgroundProcesses(getPackageName());
                }
                catch (Exception e)
                {
                    // Any exception, such as a SecurityException without the
                    // KILL_BACKGROUND_PROCESSES permission, is logged, and finish still runs.
                    AppLog.logErrorWithTag(AppConstants.unscramble(""), BuildInfo.unscramble(""));
                    AppLog.logException(e);
                }

                finish();
            }
        }
    }



}
