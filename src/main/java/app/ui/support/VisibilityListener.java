/*
 * Callback told when a view becomes visible or hidden.
 */
package app.ui.support;

import android.view.View;

public interface VisibilityListener {
    void onVisibilityChanged(View view, boolean visible);
}
