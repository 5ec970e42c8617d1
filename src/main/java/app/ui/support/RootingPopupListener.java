/*
 * Popup click callback tied to a SecureCheck: onClick calls its stopSecureCheck, and onLongClick
 * does nothing. In a PopupDialog these are the right and left buttons.
 */
package app.ui.support;

import android.view.View;

import com.quarenex.topsclub.service.SecureCheck;

public class RootingPopupListener implements ViewClickCallback
{
    public final SecureCheck secureCheck;

    public RootingPopupListener(final SecureCheck secureCheck) {
        this.secureCheck = secureCheck;
    }

    @Override
    public void onClick(final View view) {
        this.secureCheck.stopSecureCheck();
    }

    @Override
    public void onLongClick(final View view) {
    }
}
