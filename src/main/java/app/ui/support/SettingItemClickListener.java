/*
 * Item click listener for the settings list that maps a row position to a SettingActivity call.
 * Positions other than 1 and 2, including row 0, fall through the switch with no effect.
 */
package app.ui.support;

import android.view.View;
import android.widget.AdapterView;

import com.quarenex.topsclub.UI.activity.SettingActivity;

/** 설정 목록 클릭: 1 공지사항, 2 이용안내 (0 버전 행은 업데이트 버튼으로 처리) */
public class SettingItemClickListener implements AdapterView.OnItemClickListener {
    public final SettingActivity activity;

    public SettingItemClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions come straight from the list, so reordering the rows means updating these
        // cases.
        switch (position) {
            case 1:
                activity.showNotice();
                break;
            case 2:
                activity.showGuideNew();
                break;
        }
    }
}
