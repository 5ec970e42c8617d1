/*
 * Views are looked up once in the constructor, and both buttons start hidden, so a popup shows
 * only the buttons a caller gives text to. Many setters are aliases: the icon setters share
 * setIcon, the text setters call showButton for a fixed side, and the five listener setters
 * replace one shared listener, so the last call wins.
 */
package app.ui.support;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenex.topsclub.R;

/**
 * The app's popup (layout common_popup): icon, message and up to two buttons. A button shows once its text is set;
 * a tap dismisses the popup and tells the listener: the right button through onClick, the left through onLongClick.
 */
public class PopupDialog extends Dialog implements View.OnClickListener {

    /**
     * Only CONFIRM changes behaviour here, in setPositiveButton; the other values are simply
     * stored.
     */
    public enum PopupType { DEFAULT, ALERT, CONFIRM, ALERT_POPUP, CONFIRM_POPUP, ONE_BUTTON, TWO_BUTTON, ROOTING }

    private final PopupType type;
    private final ImageView iconView;
    private final TextView messageView;
    private final Button leftButton;
    private final Button rightButton;
    /**
     * Null until a listener setter runs; a tap with no listener still dismisses the popup.
     */
    private ViewClickCallback listener = null;

    public PopupDialog(Context context, PopupType type) {
        super(context);
        this.type = type;
        // requestWindowFeature must run before setContentView, or Android throws; it removes the
        // dialog's title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_popup);
        iconView = findViewById(R.id.comm_popup_tv_title_img);
        messageView = findViewById(R.id.comm_popup_tv_message);
        leftButton = findViewById(R.id.comm_popup_btn_left);
        rightButton = findViewById(R.id.comm_popup_btn_right);
        // showButton is the only place that makes a button visible again.
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before the listener is told, so it is already closing when the
        // listener runs.
        dismiss();
        if (listener == null) {
            return;
        }
        // Any view other than the right button counts as the left one. Only these two buttons have
        // this dialog as their click listener.
        if (v == rightButton) {
            listener.onClick(v);
        } else {
            listener.onLongClick(v);
        }
    }

    /**
     * Calling it again on a visible button only replaces the label.
     */
    private void showButton(Button button, String text) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
    }

    public void setIcon(int resId) { iconView.setImageResource(resId); }
    public void setIconRes(int resId) { setIcon(resId); }
    public void setIconResource(int resId) { setIcon(resId); }
    public void setLogo(int resId) { setIcon(resId); }

    public void setMessage(String message) { messageView.setText(message); }
    /**
     * Html.fromHtml turns tags in the text into styled spans. toString drops any styling already
     * present in the CharSequence.
     */
    public void setTermsMessage(CharSequence html) { messageView.setText(Html.fromHtml(html.toString())); }

    // right button (listener's onClick)
    public void setPrimaryButtonText(String text) { showButton(rightButton, text); }
    public void setConfirmText(String text) { showButton(rightButton, text); }
    /**
     * The resource-id overloads resolve the string through the dialog's context, then follow the
     * String path.
     */
    public void setConfirmText(int resId) { setConfirmText(getContext().getString(resId)); }
    public void setConfirmButtonText(String text) { showButton(rightButton, text); }
    public void setConfirmButton(int resId) { setConfirmText(resId); }
    public void setRightButtonText(int resId) { setConfirmText(resId); }
    public void setJoinText(String text) { showButton(rightButton, text); }

    // left button (listener's onLongClick)
    public void setSecondaryButtonText(String text) { showButton(leftButton, text); }
    public void setCancelText(String text) { showButton(leftButton, text); }
    public void setButtonText(String text) { showButton(leftButton, text); }
    public void setButtonText(int resId) { setButtonText(getContext().getString(resId)); }
    public void setCancelButton(int resId) { setButtonText(resId); }
    public void setLeftButtonText(int resId) { setButtonText(resId); }
    public void setTopsButton(String text) { showButton(leftButton, text); }

    // A CONFIRM popup's positive button is its right one; the other popups' is their left one, as their listeners read it.
    public void setPositiveButton(String text) { showButton(type == PopupType.CONFIRM ? rightButton : leftButton, text); }
    public void setPositiveButton(int resId) { setPositiveButton(getContext().getString(resId)); }
    public void setNegativeButton(String text) { showButton(rightButton, text); }

    /**
     * All five listener setters write the same field, so one listener serves both buttons.
     */
    public void setOnButtonClickListener(ViewClickCallback listener) { this.listener = listener; }
    public void setButtonListener(ViewClickCallback listener) { this.listener = listener; }
    public void setClickListener(ViewClickCallback listener) { this.listener = listener; }
    public void setListener(ViewClickCallback listener) { this.listener = listener; }
    public void setPositiveListener(ViewClickCallback listener) { this.listener = listener; }
}
