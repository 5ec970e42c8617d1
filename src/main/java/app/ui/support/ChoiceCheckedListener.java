/*
 * Shows or hides the choice section of a search setting view as its toggle changes, and first
 * notifies the view's open listener if one is set.
 */
package app.ui.support;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.quarenex.topsclub.R;
import com.quarenex.topsclub.UI.view.SearchSettingView;

public class ChoiceCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SearchSettingView view;

    public ChoiceCheckedListener(SearchSettingView view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The listener is looked up twice; a null result skips the notification but still toggles
        // the layout.
        if (SearchSettingView.openListenerOf(this.view) != null) {
            SearchSettingView.openListenerOf(this.view).onVisibilityChanged(this.view, isChecked);
        }
        LinearLayout layout = (LinearLayout) this.view.findViewById(R.id.search_set_ll_choice);
        if (isChecked) {
            layout.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden section takes no layout space.
            layout.setVisibility(View.GONE);
        }
    }
}
