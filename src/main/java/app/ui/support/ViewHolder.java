/*
 * Cached row views for SearchSelectAdapter; both view fields stay null until assigned.
 */
package app.ui.support;

import android.widget.RadioButton;
import android.widget.TextView;

public class ViewHolder {
    public RadioButton radioButton = null;
    public TextView textView = null;

    public final SearchSelectAdapter adapter;

    public ViewHolder(SearchSelectAdapter choiceAdapter) {
        this.adapter = choiceAdapter;
    }
}
