package app.ui.support;

import android.view.View;

import com.quarenex.topsclub.service.SecureCheck;

public class SecureCheckListener2 implements ViewClickCallback
{
    public final SecureCheck secureCheck;

    public SecureCheckListener2(final SecureCheck secureCheck) {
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
