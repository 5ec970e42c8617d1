/*
 * Click and long-click callbacks for a View; implementers may leave either empty.
 */
package app.ui.support;

import android.view.View;

public interface ViewClickCallback {

    void onClick(View view);

    void onLongClick(View view);

}
