/*
 * Handles clicks on the security check screen by trying to start an antivirus market installer and
 * then stopping the check held by the SecureCheck instance.
 */
package app.ui.support;

import android.view.View;

import com.quarenex.topsclub.service.SecureCheck;

/**
 * Security Check Listener
 */

public class SecureCheckListener implements ViewClickCallback {
    public final SecureCheck secureCheck;

    public SecureCheckListener(final SecureCheck secureCheck) {
        this.secureCheck = secureCheck;
    }

    @Override
    public void onClick(View v) {
        // The check is stopped only when startMarketInstaller returns something other than -1; a
        // -1 result leaves it running.
        if( AntivirusManager.getInstance(secureCheck.getApplicationContext())
                .startMarketInstaller() != -1 ) {
            secureCheck.stopSecureCheck();
        }
    }

    @Override
    public void onLongClick(View v) {
        // A long click stops the check without trying the installer.
        secureCheck.stopSecureCheck();
    }
}
