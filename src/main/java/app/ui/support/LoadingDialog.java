/*
 * Dialog built with the loadingDialog theme whose content, the common_loading_dialog layout, is
 * set once at construction.
 */
package app.ui.support;

import android.app.Dialog;
import android.content.Context;

import com.quarenex.topsclub.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(final Context context) {
        super(context, R.style.loadingDialog);
        setContentView(R.layout.common_loading_dialog);
    }
}
