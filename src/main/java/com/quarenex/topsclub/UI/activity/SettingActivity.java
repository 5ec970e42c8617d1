/*
 * Builds a settings screen: a title bar, a list of setting labels read from a string-array
 * resource, and a right-hand drawer menu. onCreate wires the views in a fixed order: the title
 * bar, then the drawer and its menu buttons, then the list adapter and click listener, then the
 * labels. The drawer is locked closed, so it opens only through toggleDrawer, which the title
 * bar's right button and the listener objects call. The listener objects are built with this
 * activity and reach its private views through the static accessors, which return null until
 * onCreate has assigned them. Back presses close an open drawer first and otherwise go to
 * finishOtherActivities.
 */
package com.quarenex.topsclub.UI.activity;

import app.ui.support.SettingDrawerListener;
import app.ui.support.SettingItem;
import app.ui.support.SettingItemClickListener;
import app.ui.support.SettingMenuClickListener;
import app.ui.support.TouchConsumer;
import app.ui.support.SettingsAdapter;
import app.ui.support.RequestFocusTask;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarenex.topsclub.BaseActivity;
import com.quarenex.topsclub.R;
import com.quarenex.topsclub.UI.common.CommonTitleBarView;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity {
    private CommonTitleBarView titleBar = null;

    private ListView listView;

    private SettingsAdapter adapter;

    private DrawerLayout drawerLayout = null;
    private LinearLayout rightMenuView = null;

    private ImageView closeButton = null;
    private ImageView settingButton = null;
    private ImageView topsButton = null;
    private ImageView golfButton = null;

    /**
     * Created empty in onCreate and filled by loadSettingItems with one item per entry of the
     * setting_title array, in array order.
     */
    private List<SettingItem> settingItems = null;

    private TextView titleTextView = null;
    private TextView subTitleTextView = null;

    /**
     * Built when the activity object is constructed, before onCreate, so the listener must not
     * read views through the accessors until onCreate has run.
     */
    private View.OnClickListener clickListener = new SettingMenuClickListener(this);

    private DrawerLayout.DrawerListener drawerListener = new SettingDrawerListener(this);

    public static final int VIEW_TYPE_1 = 1;
    public static final int VIEW_TYPE_3 = 3;
    public static final int VIEW_TYPE_2 = 2;
    public static final int VIEW_TYPE_0 = 0;

    // Accessors used by the listener classes.
    public static DrawerLayout getDrawerLayout(SettingActivity activity) {
        return activity.drawerLayout;
    }

    public static ImageView getCloseButton(SettingActivity activity) {
        return activity.closeButton;
    }

    public static LinearLayout getRightMenuView(SettingActivity activity) {
        return activity.rightMenuView;
    }

    public static TextView getTitleTextView(SettingActivity activity) {
        return activity.titleTextView;
    }

    /**
     * Gives the listener classes a way to call the private toggleDrawer.
     */
    public static void toggleDrawerOf(SettingActivity activity) {
        activity.toggleDrawer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.registerActivity(this);

        setContentView(this.getInflatedView(R.layout.setting_activity));

        this.titleBar = findViewById(R.id.setting_title_bar);
        this.titleBar.setLbtnShow(true);
        this.listView = (ListView) findViewById(R.id.setting_list);

        this.titleTextView = titleBar.findViewById(R.id.comm_tbar_tv_title);


        titleBar.setRbtnShow(true);

        this.settingItems = new ArrayList<>();

        this.drawerLayout = findViewById(R.id.main_drawer);
        // With LOCK_MODE_LOCKED_CLOSED the user cannot swipe the drawer open, but openDrawer and
        // closeDrawer calls from toggleDrawer still work.
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        this.drawerLayout.setFocusableInTouchMode(false);
        this.drawerLayout.setDrawerListener(this.drawerListener);

        this.rightMenuView = findViewById(R.id.main_right_menu_view);
        this.rightMenuView.setOnTouchListener(new TouchConsumer(this));

        // Runs after the drawer setup, and all four menu buttons share the one clickListener
        // instance.
        bindRightMenuButtons();

        setupList();

        // Runs after setupList, so the list given to the adapter is filled only after the adapter
        // has been created.
        loadSettingItems();
    }

    private void bindRightMenuButtons() {
        this.closeButton = findViewById(R.id.main_right_menu_btn_close);
        this.closeButton.setOnClickListener(this.clickListener);
        this.settingButton = findViewById(R.id.main_right_menu_btn_setting);
        this.settingButton.setOnClickListener(this.clickListener);
        this.topsButton = findViewById(R.id.main_right_menu_btn_tops);
        this.topsButton.setOnClickListener(this.clickListener);
        this.golfButton = findViewById(R.id.main_right_menu_btn_golf);
        this.golfButton.setOnClickListener(this.clickListener);
    }

    private void loadSettingItems() {
        // An empty array leaves settingItems empty, and the loop adds nothing.
        String[] items = getResources().getStringArray(R.array.setting_title);
        for (int i=0; i < items.length; i++) {
            SettingItem item = new SettingItem();
            item.setLabel(items[i]);
            this.settingItems.add(item);
        }
    }

    private List<SettingItem> getSettingItems() {
        return settingItems;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    private void toggleDrawer() {
        // Flips the drawer: if it is open it closes, otherwise it opens.
        if (this.drawerLayout.isDrawerOpen(this.rightMenuView)) {
            this.drawerLayout.closeDrawer(this.rightMenuView);
        } else {
            this.drawerLayout.openDrawer(this.rightMenuView);
        }
    }


    @Override
    public void onClickTitleXML(View v) {
        // Ids other than the two title-bar buttons fall through and do nothing.
        switch (v.getId()) {
            case R.id.comm_tbar_btn_left:
                onBackPressed();
                break;
            case R.id.comm_tbar_btn_right:
                toggleDrawer();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Neither branch calls super.onBackPressed, so the default back handling never runs on
        // this screen.
        if (this.drawerLayout.isDrawerOpen(rightMenuView)) {
            this.drawerLayout.closeDrawer(rightMenuView);
            return;
        } else {
            finishOtherActivities(MainWebViewActivity.getActivity());
        }
    }

    private void setupList() {

        this.adapter = new SettingsAdapter(this, getSettingItems());
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new SettingItemClickListener(this));

        // The Handler binds to the looper of the thread running onCreate, and the 50 ms delay
        // means RequestFocusTask runs only after onCreate has returned.
        Handler handler = new Handler();
        handler.postDelayed(new RequestFocusTask(this), 50);

    }


}
