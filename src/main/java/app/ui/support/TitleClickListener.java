/*
 * Callback for a click, receiving the clicked view.
 */
package app.ui.support;

import android.view.View;

public interface TitleClickListener
{
    void onClickTitleXML(final View view);
}
