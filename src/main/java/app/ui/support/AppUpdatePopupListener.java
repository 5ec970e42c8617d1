/*
 * Handles the update button on the settings version row. It shows a default-type PopupDialog with
 * the logo, the update message and cancel/update buttons. Button clicks go to a
 * ShopAppLaunchListener built around this listener, so the store opens only from the popup.
 */
package app.ui.support;

import android.content.Context;
import android.view.View;

import com.quarenex.topsclub.R;

/** 설정 버전 행의 업데이트 버튼: 확인 팝업 후 스토어 페이지 */
public class AppUpdatePopupListener implements View.OnClickListener {
    public final SettingsAdapter host;

    public AppUpdatePopupListener(SettingsAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The context comes from the owning adapter, so the popup and its strings use the
        // adapter's context.
        Context context = SettingsAdapter.getContext(host);
        PopupDialog popupDialog = new PopupDialog(context, PopupDialog.PopupType.DEFAULT);
        popupDialog.setIconResource(R.drawable.popup_logo);
        popupDialog.setMessage(context.getString(R.string.popup_msg_app_update));
        popupDialog.setCancelButton(R.string.popup_btn_msg_cancel);
        popupDialog.setConfirmButton(R.string.popup_btn_msg_update);
        popupDialog.setOnButtonClickListener(new ShopAppLaunchListener(this));
        popupDialog.show();
    }
}
