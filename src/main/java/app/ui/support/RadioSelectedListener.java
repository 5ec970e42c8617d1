package app.ui.support;

import com.quarenex.topsclub.UI.view.SearchSettingRadioView;

/** 검색 설정 라디오 항목 선택 리스너 */
public interface RadioSelectedListener {
    void onRadioSelected(SearchSettingRadioView view, PopupOptions option);
}
