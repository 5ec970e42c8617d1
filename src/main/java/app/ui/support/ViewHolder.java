package app.ui.support;

import android.widget.RadioButton;
import android.widget.TextView;

public class ViewHolder {
    public RadioButton radioButton = null;
    public TextView textView = null;

    public final ChoiceAdapter adapter;

    public ViewHolder(ChoiceAdapter choiceAdapter) {
        this.adapter = choiceAdapter;
    }
}
