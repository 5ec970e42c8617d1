/*
 * On click, calls AppUtils.openUri with the owner's host context and that context's own package
 * name; long clicks do nothing.
 */
package app.ui.support;

import android.view.View;

public class ShopAppLaunchListener implements ViewClickCallback {

    public final AppUpdatePopupListener owner;

    public ShopAppLaunchListener(AppUpdatePopupListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openUri(SettingsAdapter.getContext(owner.host), SettingsAdapter.getContext(owner.host).getPackageName());
    }

    @Override
    public void onLongClick(View v) {

    }
}
