package app.ui.support;

import com.quarenex.topsclub.UI.view.SearchSettingRadioView;
import com.quarenex.topsclub.UI.view.SearchSettingView;

public class SearchSettingRadioListener implements RadioSelectedListener {
    public final SearchSettingView searchSettingView;

    public SearchSettingRadioListener(SearchSettingView view) {
        this.searchSettingView = view;
    }

    @Override
    public void onOptionSelected(SearchSettingRadioView view, PopupOptions option) {
        if (SearchSettingView.getCachedData(this.searchSettingView) != null && SearchSettingView.getCachedData(this.searchSettingView).size() > 0) {
            SearchSettingView.getCachedData(this.searchSettingView).clear();
        }
        SearchSettingView.getCachedData(this.searchSettingView).add(option);
        SearchSettingView.getSelectAdapter(this.searchSettingView).onOptionSelected(option);
    }
}
