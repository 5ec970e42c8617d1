/*
 * Reacts to secure keypad events. A change of edit text re-runs the owning activity's view setup,
 * and every other event is ignored.
 */
package app.ui.support;

import android.widget.EditText;

import com.belnelor.keycryptm.IxKeypadManageHelper;

public class SecureKeypadListener implements IxKeypadManageHelper.SecureKeypadEventListener {
    public final AuthResultHandler owner;

    public SecureKeypadListener(AuthResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onChangeEditText(EditText target) {
        // Goes through the owner's activity field, so that handler must still hold its activity
        // when the event fires.
        this.owner.activity.initViews();
    }

    @Override
    public void onInitializing(boolean finished) {
    }

    @Override
    public void onKeypadChangeHeight(int height) {
    }

    @Override
    public void onInputChanged(EditText target, int length) {
    }

    @Override
    public void onInputViolationOccured(int code) {
    }
}
