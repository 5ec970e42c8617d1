package app.ui.support;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

/** Black full-screen holder of an HTML5 video's view (CustomWebChromeClient.onShowCustomView). */
public class FullscreenContainer extends FrameLayout {
    public FullscreenContainer(Activity activity) {
        super(activity);
        setBackgroundColor(Color.BLACK);
    }
}
