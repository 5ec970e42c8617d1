/*
 * Inflates a shared title bar layout into itself and exposes setters for the title text and for
 * the visibility of its left and right buttons.
 */
package com.quarenex.topsclub.UI.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quarenex.topsclub.R;

/**
 * Title bar of the screens (layout common_title_bar_view): a title and a left and a right button, whose taps go to
 * the activity's onClickTitleXML.
 */
public class CommonTitleBarView extends FrameLayout {

    public enum TYPE { BACK, CLOSE }

    private final TextView titleView;
    private final View leftButton;
    private final View rightButton;

    public CommonTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing attachToRoot true makes this FrameLayout the parent of the inflated views, so
        // the findViewById calls below can find them; they must run after this inflate.
        LayoutInflater.from(context).inflate(R.layout.common_title_bar_view, this, true);
        titleView = findViewById(R.id.comm_tbar_tv_title);
        leftButton = findViewById(R.id.comm_tbar_btn_left);
        rightButton = findViewById(R.id.comm_tbar_btn_right);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLbtnShow(boolean show) {
        // GONE rather than INVISIBLE also frees the button's space in the bar.
        leftButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setRbtnShow(boolean show) {
        rightButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
