package com.belnelor.keycryptm;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.belnelor.keycryptm.keypad.ExtendedNumpadLayout;
import com.belnelor.keycryptm.keypad.KeyboardBaseLayout;
import com.belnelor.keycryptm.keypad.NumpadLayout;
import com.belnelor.keycryptm.keypad.QwertyKeypad;
import com.belnelor.keycryptm.keypad.WideKeyQwertyKeypad;
import com.belnelor.keycryptm.keypad.QwertyKeypadView;
import com.belnelor.keycryptm.util.ScreenMetrics;

/**
 * The keypad screen that IxKeypadManageHelper opens: a mask of what was typed above the keypad
 * the input box asked for. Keys go to the helper, which encrypts them.
 */
public class IxCustomInputActivity extends Activity implements View.OnClickListener {
    /**
     * Screen y of this window's content, which the keypad layouts take off screen positions to
     * place key previews.
     */
    public static int offsetY;

    private IxKeypadManageHelper helper;
    private KeyboardBaseLayout keypad;
    EditText maskView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = IxKeypadManageHelper.active;
        if (helper == null) {
            // restarted after the process was gone: no input box waits for this screen
            finish();
            return;
        }
        helper.screen = this;
        getWindow().getDecorView().setSystemUiVisibility(helper.uiVisibility);
        offsetY = (helper.uiVisibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0 ? 0 : ScreenMetrics.getStatusBarHeight(this);

        IxConfigureInputItem item = helper.currentItem();
        if (item.keypadType == 1) {
            keypad = item.keypadLayout == 1 ? new NumpadLayout(this) : new ExtendedNumpadLayout(this);
        } else if (item.keypadLayout == 1) {
            keypad = new QwertyKeypad(this);
        } else if (item.keypadLayout == 2) {
            keypad = new WideKeyQwertyKeypad(this);
        } else {
            keypad = new QwertyKeypadView(this, item.keypadLayout);
        }

        setContentView(getResourceId("zix_custom_input", "layout"));
        maskView = (EditText) findViewById(getResourceId("zix_edit", "id"));
        RelativeLayout keypadLayout = (RelativeLayout) findViewById(getResourceId("zix_skeypad_layout", "id"));
        keypadLayout.addView(keypad);
        keypad.setInputField(maskView);
        keypad.setLayouts((RelativeLayout) findViewById(getResourceId("zix_hover_layout", "id")),
                (RelativeLayout) findViewById(getResourceId("zix_hover_touch_layout", "id")));
        keypad.setFlags(1);
        // cancel drops the input; done, confirm and hide close the keypad with it
        keypad.leftButton = (Button) findViewById(getResourceId("zix_cancel", "id"));
        keypad.centerButton = (Button) findViewById(getResourceId("zix_done", "id"));
        keypad.rightButton = keypad.centerButton;
        keypad.leftButton.setOnClickListener(this);
        keypad.centerButton.setOnClickListener(this);
        keypad.deleteButton.setOnClickListener(this);
        if (keypad.remapButton != null) {
            keypad.remapButton.setOnClickListener(this);
        }
        keypad.layoutViews();
        helper.keypadShown(keypad.keypadHeight);
    }

    @Override
    public void onClick(View view) {
        if (view == keypad.deleteButton) {
            helper.deleteKey();
        } else if (view == keypad.remapButton) {
            // remap: a new random key order
            keypad.layoutViews();
        } else if (view == keypad.leftButton) {
            finish();
        } else {
            helper.hideSecureKeypad();
        }
    }

    private int getResourceId(String name, String type) {
        return getResources().getIdentifier(name, type, getPackageName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (helper != null && helper.screen == this) {
            helper.screen = null;
        }
    }

    public void inputText(String text) {
        helper.inputKey(text);
    }
}
