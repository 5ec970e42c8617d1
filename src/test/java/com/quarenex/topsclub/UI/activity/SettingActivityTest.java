package com.quarenex.topsclub.UI.activity;

import static com.quarenex.topsclub.UI.activity.MainWebViewActivityTest.clickPopup;
import static com.quarenex.topsclub.UI.activity.MainWebViewActivityTest.next;
import static com.quarenex.topsclub.UI.activity.MainWebViewActivityTest.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.quarenex.topsclub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Opens the settings from the main screen's right menu. The screen is created and resumed but not laid out:
     * the version row's colour is a hidden string (""), which Color.parseColor refuses, so row 0 can't be drawn.
     */
    private static SettingActivity openSettings() {
        MainWebViewActivity main = openMain();
        main.findViewById(R.id.main_right_menu_btn_setting).performClick();
        Intent intent = next(main);
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).create().start().resume().get();
        shadowOf(Looper.getMainLooper()).idle();
        return setting;
    }

    @Test
    public void updateButtonAsksThenOpensTheStorePageAndTheVersionRowStopsOnItsColour() {
        SettingActivity setting = openSettings();
        ListView list = setting.findViewById(R.id.setting_list);
        assertThrows(IndexOutOfBoundsException.class, () -> list.getAdapter().getView(0, null, list));

        list.getAdapter().getView(1, null, list).findViewById(R.id.setting_tbtn_update).performClick();
        clickPopup(R.id.comm_popup_btn_right);
        // the store address is hidden (""): the page is the package name itself
        assertEquals(setting.getPackageName(), next(setting).getDataString());
    }
}
