/*
 * Click handler for the intro screen's server buttons that stores the chosen server type in
 * ServerConfig's static field and then continues the startup flow.
 */
package app.ui.support;

import android.view.View;

import com.quarenex.topsclub.IntroActivity;
import com.quarenex.topsclub.R;

public class ServerSelectListener implements View.OnClickListener {

    public final IntroActivity introActivity;

    public ServerSelectListener(IntroActivity activity) {
        introActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any other view id leaves the current server type unchanged.
        switch(v.getId()) {
            case R.id.btnDevelop:
                ServerConfig.serverType = ServerConfig.ServerType.DEVELOP;
                break;
            case R.id.btnTest:
                ServerConfig.serverType = ServerConfig.ServerType.TEST;
                break;
            case R.id.btnProduction:
                ServerConfig.serverType = ServerConfig.ServerType.PRODUCTION;
                break;
        }

        // Runs on every click, whichever button was pressed.
        IntroActivity.runStartupFlowOf(introActivity);
    }
}
