/*
 * A dialog with no title and a transparent window background that shows the common alert layout
 * and dismisses itself when its confirm button is clicked.
 */
package app.ui.support;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quarenex.topsclub.R;

public class CommonAlertDialog extends Dialog implements View.OnClickListener {
    private final String tag = this.getClass().getSimpleName();
    private Context context = null;
    private TextView outerMessageView = null;
    private TextView callMessageView1 = null;
    private TextView callMessageView2 = null;
    private TextView innerMessageView = null;
    private Button confirmButton = null;

    public CommonAlertDialog(Context context) {
        super(context);
        this.context = null;
        this.outerMessageView = null;
        this.callMessageView1 = null;
        this.callMessageView2 = null;
        this.innerMessageView = null;
        this.confirmButton = null;
        // Must run before setContentView, because Android throws if requestWindowFeature is called
        // after content has been set.
        configureWindow();
        this.context = context;
        setContentView(R.layout.common_alert_popup);
        bindViews();
    }

    /**
     * Depends on setContentView having run; before that, findViewById returns null and the
     * listener call would throw.
     */
    private void bindViews() {
        this.outerMessageView = findViewById(R.id.comm_alert_popup_outer_message);
        this.callMessageView1 = findViewById(R.id.comm_alert_popup_call_message_1);
        this.callMessageView2 = findViewById(R.id.comm_alert_popup_call_message_2);
        this.innerMessageView = findViewById(R.id.comm_alert_popup_inner_message_1);
        this.confirmButton = findViewById(R.id.comm_alert_popup_btn);
        // The dialog is its own click listener, so every click is routed through onClick.
        this.confirmButton.setOnClickListener(this);
    }

    private void configureWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored; only the confirm button dismisses the dialog.
        if (v.getId() == R.id.comm_alert_popup_btn)
            onConfirm(v);
    }

    private void onConfirm(View v) {
        dismiss();
    }
}
