package com.quarenex.topsclub.UI.activity;

import static com.quarenex.topsclub.UI.activity.MainWebViewActivityTest.clickPopup;
import static com.quarenex.topsclub.UI.activity.MainWebViewActivityTest.clickTitleButton;
import static com.quarenex.topsclub.UI.activity.MainWebViewActivityTest.next;
import static com.quarenex.topsclub.UI.activity.MainWebViewActivityTest.openMain;
import static com.quarenex.topsclub.UI.activity.MainWebViewActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.support.ServerConfig;

import com.quarenex.topsclub.R;
import com.quarenex.topsclub.UI.view.webview.BridgeWebView;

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

    private static View row(SettingActivity setting, int position) {
        ListView list = setting.findViewById(R.id.setting_list);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listShowsTheSettingTitlesAndRowsLeadToNoticeAndGuide() {
        SettingActivity setting = openSettings();
        ListView list = setting.findViewById(R.id.setting_list);
        ListAdapter adapter = list.getAdapter();
        String[] titles = setting.getResources().getStringArray(R.array.setting_title);
        assertEquals(titles.length, adapter.getCount());
        assertEquals(titles[1], ((TextView) row(setting, 1).findViewById(R.id.setting_tv_title)).getText().toString());
        // the version row stops on the hidden colour
        assertThrows(RuntimeException.class, () -> row(setting, 0));

        list.performItemClick(row(setting, 1), 1, 1);
        assertEquals(NoticeActivity.class.getName(), next(setting).getComponent().getClassName());
        list.performItemClick(row(setting, 2), 2, 2);
        assertEquals(GuideNewActivity.class.getName(), next(setting).getComponent().getClassName());

        row(setting, 1).findViewById(R.id.setting_tbtn_update).performClick();
        clickPopup(R.id.comm_popup_btn_right);
        // the store address is hidden (""): the page is the package name itself
        assertEquals(setting.getPackageName(), next(setting).getDataString());
    }

    @Test
    public void noticeLoadsItsPageAndItsTitleButtonTogglesTheDrawer() {
        SettingActivity setting = openSettings();
        ListView list = setting.findViewById(R.id.setting_list);
        list.performItemClick(row(setting, 1), 1, 1);
        NoticeActivity notice = start(NoticeActivity.class, next(setting));

        BridgeWebView web = notice.findViewById(R.id.notice_html_webview);
        assertEquals(ServerConfig.getWebBaseUrl(), shadowOf(web).getLastLoadedUrl());

        DrawerLayout drawer = notice.findViewById(R.id.main_drawer);
        View menu = notice.findViewById(R.id.main_right_menu_view);
        clickTitleButton(notice, R.id.notice_title_bar, R.id.comm_tbar_btn_right);
        assertTrue(drawer.isDrawerVisible(menu));
        notice.findViewById(R.id.main_right_menu_btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(menu));

        notice.findViewById(R.id.main_right_menu_btn_tops).performClick();
        assertEquals(TopsActivity.class.getName(), next(notice).getComponent().getClassName());
    }

    @Test
    public void guideLoadsItsPageAndAnswersThePageWithTheAppVersion() throws Exception {
        SettingActivity setting = openSettings();
        ListView list = setting.findViewById(R.id.setting_list);
        list.performItemClick(row(setting, 2), 2, 2);
        GuideNewActivity guide = start(GuideNewActivity.class, next(setting));

        BridgeWebView web = guide.findViewById(R.id.common_WebView);
        assertEquals(ServerConfig.getServerBaseUrl(), shadowOf(web).getLastLoadedUrl());

        // both guide handlers are registered under hidden names (""): the version handler, registered last, answers
        web.flushMessageQueue();
        String queue = "[{\"handlerName\":\"\",\"callbackId\":\"cb_3\",\"data\":\"{}\"}]";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "_fetchQueue/" + queue);
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.contains("\"responseId\":\"cb_3\""));
        String version = guide.getPackageManager().getPackageInfo(guide.getPackageName(), 0).versionName;
        assertTrue(answer, answer.contains(version));

        guide.findViewById(R.id.main_right_menu_btn_setting).performClick();
        assertEquals(SettingActivity.class.getName(), next(guide).getComponent().getClassName());
    }
}
