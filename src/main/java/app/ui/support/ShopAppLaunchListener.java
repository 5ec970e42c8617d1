package app.ui.support;

import android.view.View;

public class ShopAppLaunchListener implements ViewClickCallback {

    public final AppUpdatePopupListener shopItem;

    public ShopAppLaunchListener(AppUpdatePopupListener shopItem) {
        this.shopItem = shopItem;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openUri(SettingsAdapter.getContext(shopItem.host), SettingsAdapter.getContext(shopItem.host).getPackageName());
    }

    @Override
    public void onLongClick(View v) {

    }
}
