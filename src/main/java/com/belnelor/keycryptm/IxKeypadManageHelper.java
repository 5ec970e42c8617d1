package com.belnelor.keycryptm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belnelor.keycryptm.keypad.CustomDialog;
import com.belnelor.truemessage.CryptoOperationException;
import com.belnelor.truemessage.InvaildServerKeyException;
import com.belnelor.truemessage.IxTrueMessage;

/**
 * Gives an activity's input boxes the secure keypad. Tapping a configured box opens the keypad
 * screen (IxCustomInputActivity) for a result; each key typed there is encrypted at once, the box
 * shows only a mask, and the activity passes the result to processResults and then reads
 * getInputResults.
 */
public class IxKeypadManageHelper {

    public interface SecureKeypadEventListener {
        void onKeypadChangeHeight(int height);

        void onChangeEditText(EditText editText);

        /**
         * 1: a key past the maximum length was refused; 2: the keypad closed under the minimum
         * length.
         */
        void onInputViolationOccured(int violation);

        void onInitializing(boolean finished);

        void onInputChanged(EditText editText, int length);
    }

    /**
     * The helper whose keypad screen is open or opening; the screen takes its input from it.
     */
    static IxKeypadManageHelper active;

    private final Activity activity;
    private final int requestCode;
    int uiVisibility;
    private IxConfigureInputItem[] items = new IxConfigureInputItem[0];
    private IxResultItem[] results = new IxResultItem[0];
    private SecureKeypadEventListener listener;
    private String serverKey;
    private int current;
    private IxTrueMessage message;
    private int length;
    IxCustomInputActivity screen;

    public IxKeypadManageHelper(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /**
     * System UI flags of the keypad screen (View.SYSTEM_UI_FLAG_*).
     */
    public void setUiVisibility(int uiVisibility) {
        this.uiVisibility = uiVisibility;
    }

    public void configureInputBoxs(IxConfigureInputItem[] inputItems) {
        items = inputItems;
        results = new IxResultItem[inputItems.length];
        for (int i = 0; i < inputItems.length; i++) {
            final int index = i;
            inputItems[i].editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    start(index);
                }
            });
        }
    }

    public void configureInputBoxAndStart(EditText editText, IxConfigureInputItem inputItem) {
        int index = 0;
        while (index < items.length && items[index].editText != editText) {
            index++;
        }
        if (index == items.length) {
            IxConfigureInputItem[] moreItems = new IxConfigureInputItem[index + 1];
            IxResultItem[] moreResults = new IxResultItem[index + 1];
            System.arraycopy(items, 0, moreItems, 0, index);
            System.arraycopy(results, 0, moreResults, 0, index);
            items = moreItems;
            results = moreResults;
        }
        items[index] = inputItem;
        start(index);
    }

    public void setSecureKeypadEventListener(SecureKeypadEventListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the keypad screen's result: true when the request code is this helper's. The input is
     * kept when the screen closed with RESULT_OK and cleared otherwise.
     */
    public boolean processResults(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || message == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            results[current] = new IxResultItem(message.build(), message.buildKey(), length);
        } else {
            message.reset();
            length = 0;
            results[current] = null;
            inputChanged();
        }
        return true;
    }

    /**
     * Closes the keypad screen if it is open, keeping what was typed.
     */
    public void hideSecureKeypad() {
        if (screen != null) {
            IxCustomInputActivity closing = screen;
            screen = null;
            if (length < items[current].minLength && listener != null) {
                listener.onInputViolationOccured(2);
            }
            closing.setResult(Activity.RESULT_OK);
            closing.finish();
        }
    }

    /**
     * Keys typed from now on are encrypted for the server that owns this key; an invalid key is
     * refused.
     */
    public void setServerKey(String serverKey) throws InvaildServerKeyException, CryptoOperationException {
        IxTrueMessage.validateServerKey(serverKey);
        this.serverKey = serverKey;
    }

    public IxResultItem[] getInputResults() {
        return results;
    }

    private void start(int index) {
        current = index;
        try {
            message = serverKey == null ? new IxTrueMessage(IxTrueMessage.OPMODE_STANDALONE)
                    : new IxTrueMessage(IxTrueMessage.OPMODE_INCA_E2E, serverKey);
        } catch (InvaildServerKeyException | CryptoOperationException e) {
            // setServerKey has validated the key
            throw new IllegalStateException(e);
        }
        message.genKey();
        length = 0;
        results[index] = null;
        items[index].editText.setText("");
        if (listener != null) {
            listener.onChangeEditText(items[index].editText);
            listener.onInitializing(false);
        }
        active = this;
        activity.startActivityForResult(new Intent(activity, IxCustomInputActivity.class), requestCode);
    }

    IxConfigureInputItem currentItem() {
        return items[current];
    }

    void keypadShown(int height) {
        if (listener != null) {
            listener.onKeypadChangeHeight(height);
            listener.onInitializing(true);
        }
    }

    void inputKey(String key) {
        IxConfigureInputItem item = items[current];
        if (length >= item.maxLength) {
            if (listener != null) {
                listener.onInputViolationOccured(1);
            }
            if (screen != null && CustomDialog.isLayoutAvailable(screen)) {
                new CustomDialog(screen).show();
            }
            return;
        }
        message.insertKey(key);
        length++;
        inputChanged();
        if (length == item.maxLength && item.inputPolicy == 1) {
            hideSecureKeypad();
        }
    }

    void deleteKey() {
        if (length > 0) {
            message.delete();
            length--;
            inputChanged();
        }
    }

    private void inputChanged() {
        StringBuilder mask = new StringBuilder();
        for (int i = 0; i < length; i++) {
            mask.append('*');
        }
        EditText editText = items[current].editText;
        editText.setText(mask);
        if (screen != null) {
            screen.maskView.setText(mask);
        }
        if (listener != null) {
            listener.onInputChanged(editText, length);
        }
    }
}
