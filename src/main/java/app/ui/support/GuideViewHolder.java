package app.ui.support;

import android.widget.BaseAdapter;
import android.widget.TextView;

public class GuideViewHolder {
    public TextView label;
    public final BaseAdapter guide;

    public GuideViewHolder(BaseAdapter searchSelectAdapter) {
        this.guide = searchSelectAdapter;
        this.label = null;
    }
}
