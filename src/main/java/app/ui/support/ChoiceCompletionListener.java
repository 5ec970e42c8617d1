/*
 * When clicked, closes the search-settings choice list by setting the view's toggle, obtained
 * through SearchSettingView.toggleOf, to unchecked. A toggle that is already unchecked stays that
 * way.
 */
package app.ui.support;

import android.view.View;

import com.quarenex.topsclub.UI.view.SearchSettingView;

/** 선택 완료 버튼: 선택 목록 닫기 */
public class ChoiceCompletionListener implements View.OnClickListener {
    public final SearchSettingView view;

    public ChoiceCompletionListener(SearchSettingView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        SearchSettingView.toggleOf(this.view).setChecked(false);
    }
}
