package app.ui.support;

import android.widget.TextView;

public class GuideViewHolder {
    public TextView label;
    public final SearchSelectAdapter guide;

    public GuideViewHolder(SearchSelectAdapter searchSelectAdapter) {
        this.guide = searchSelectAdapter;
        this.label = null;
    }
}
