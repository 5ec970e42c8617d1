/*
 * Builds a dialog with no title bar. Its layout, title, body and OK button are all found by
 * resource name at run time. The OK button closes the dialog, and the two setters fill the text.
 * isLayoutAvailable lets a caller confirm the layout name resolves before constructing, because
 * the constructor looks the layout up without checking.
 */
package com.belnelor.keycryptm.keypad;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public final class CustomDialog extends Dialog {
    private TextView titleView;
    private TextView contentView;
    private Button okButton;

    public CustomDialog(Context context) {
        super(context);
        // Android only accepts a window feature request made before setContentView, so this call
        // has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(context.getResources().getIdentifier("zix_custom_dialog", "layout",
                context.getPackageName()));
        titleView = (TextView) findViewById(context.getResources().getIdentifier("dialog_title", "id", context.getPackageName()));
        contentView = (TextView) findViewById(context.getResources().getIdentifier("dialog_content", "id", context.getPackageName()));
        okButton = (Button) findViewById(context.getResources().getIdentifier("btn_ok", "id", context.getPackageName()));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                CustomDialog.this.dismiss();
            }
        });
    }

    public static boolean isLayoutAvailable(Context context) {
        int resId = context.getResources().getIdentifier("zix_custom_dialog", "layout",
                context.getPackageName());
        // getIdentifier returns 0 for a name it cannot find, so any positive id means the layout
        // is packaged.
        return resId > 0;
    }

    public final void setTitleText(String text) {
        titleView.setText(text);
    }

    public final void setContentText(String text) {
        contentView.setText(text);
    }
}
