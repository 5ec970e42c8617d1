/*
 * Records a radio choice in the search setting view: the cached list is emptied and refilled with
 * the chosen option, and the adapter receives it.
 */
package app.ui.support;

import com.quarenex.topsclub.UI.view.SearchSettingRadioView;
import com.quarenex.topsclub.UI.view.SearchSettingView;

public class SearchSettingRadioListener implements RadioSelectedListener {
    public final SearchSettingView searchSettingView;

    public SearchSettingRadioListener(SearchSettingView view) {
        this.searchSettingView = view;
    }

    @Override
    public void onRadioSelected(SearchSettingRadioView view, PopupOptions option) {
        if (SearchSettingView.cachedDataOf(this.searchSettingView) != null && SearchSettingView.cachedDataOf(this.searchSettingView).size() > 0) {
            SearchSettingView.cachedDataOf(this.searchSettingView).clear();
        }
        // Clearing first leaves the chosen option as the list's single entry.
        SearchSettingView.cachedDataOf(this.searchSettingView).add(option);
        SearchSettingView.selectAdapterOf(this.searchSettingView).setItem(option);
    }
}
