/*
 * Shows a screen with two app images and the same locked right-hand drawer menu used on the
 * settings screen. Tapping an image sets selectedPackage and calls launchApp. launchApp asks the
 * PackageManager whether that package is installed, then goes to openWebLink, openStore or
 * AppUtils.openUri. openWebLink and openStore build an intent from strings decoded at run time,
 * start it in a new task and then call exitApp. The listener objects get this activity and reach
 * its private views through the static accessors, which return null until onCreate has assigned
 * them.
 */
package com.quarenex.topsclub.UI.activity;

import app.ui.support.AppUtils;
import app.ui.support.BuildInfo;
import app.ui.support.CardRecord;
import app.ui.support.TopsDrawerListener;
import app.ui.support.ExtraNames;
import app.ui.support.PopupDialog;
import app.ui.support.ResultListener;
import app.ui.support.TopsDismissListener;
import app.ui.support.TopsFocusRunnable;
import app.ui.support.TopsMenuClickListener;
import app.ui.support.TopsAppInfoCallback;
import app.ui.support.TouchConsumer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenex.topsclub.BaseActivity;
import com.quarenex.topsclub.R;
import com.quarenex.topsclub.UI.common.CommonTitleBarView;

public class TopsActivity extends BaseActivity implements View.OnClickListener {
    private CommonTitleBarView titleBar = null;

    private ImageView walletImage = null;
    private ImageView cardAppImage;

    private DrawerLayout drawerLayout = null;
    private LinearLayout rightMenuView = null;

    private ImageView closeButton = null;
    private ImageView settingButton = null;
    private ImageView topsButton = null;
    private ImageView golfButton = null;

    private ImageView settingImage = null;
    private ImageView topsImage = null;
    private ImageView golfImage = null;

    private TextView titleTextView = null;

    /**
     * Written by onClick and read by launchAppWithExtras, so it holds whichever image was tapped
     * last.
     */
    private String selectedPackage = null;

    private TextView subTitleTextView = null;

    private View.OnClickListener clickListener = new TopsMenuClickListener(this);
    private DrawerLayout.DrawerListener drawerListener = new TopsDrawerListener(this);

    private ResultListener touchListener = new TopsAppInfoCallback(this);

    // Accessors used by the listener classes.
    public static DrawerLayout getDrawerLayout(TopsActivity activity) {
        return activity.drawerLayout;
    }

    public static ImageView getCloseButton(TopsActivity activity) {
        return activity.closeButton;
    }

    public static LinearLayout getRightMenuView(TopsActivity activity) {
        return activity.rightMenuView;
    }

    public static TextView getTitleTextView(TopsActivity activity) {
        return activity.titleTextView;
    }

    public static void toggleDrawerOf(TopsActivity activity) {
        activity.toggleDrawer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.registerActivity(this);

        setContentView(this.getInflatedView(R.layout.tops_activity));

        this.titleBar = findViewById(R.id.tops_title_bar);
        this.titleBar.setLbtnShow(true);

        this.titleTextView = titleBar.findViewById(R.id.comm_tbar_tv_title);
        // Content descriptions are what accessibility services announce for the title and for each
        // image.
        this.titleTextView.setContentDescription(getString(R.string.alter_shinhan_tops_rightmenu_tops));

        this.cardAppImage = findViewById(R.id.tops_image_shinhan_app);
        this.cardAppImage.setOnClickListener(this);
        this.cardAppImage.setContentDescription(getString(R.string.alter_shinhan_tops_rightmenu_tops_shinhan));

        this.walletImage = findViewById(R.id.tops_image_wallet_app);
        this.walletImage.setOnClickListener(this);
        this.walletImage.setContentDescription(getString(R.string.alter_shinhan_tops_rightmenu_tops_wallet));

        titleBar.setRbtnShow(true);

        this.drawerLayout = findViewById(R.id.main_drawer);
        // Locked closed so the drawer opens only through toggleDrawer, not by swiping.
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        this.drawerLayout.setFocusableInTouchMode(false);
        this.drawerLayout.setDrawerListener(this.drawerListener);

        this.rightMenuView = findViewById(R.id.main_right_menu_view);
        this.rightMenuView.setOnTouchListener(new TouchConsumer(this));

        bindRightMenuButtons();
        // View.postDelayed runs TopsFocusRunnable on the UI thread about 500 ms later, after
        // onCreate has returned.
        this.titleTextView.postDelayed(new TopsFocusRunnable(this), 500);
    }

    /**
     * All four menu images share the one clickListener instance.
     */
    private void bindRightMenuButtons() {

        this.closeButton = findViewById(R.id.main_right_menu_btn_close);
        this.closeButton.setOnClickListener(this.clickListener);
        this.settingImage = findViewById(R.id.main_right_menu_btn_setting);
        this.settingImage.setOnClickListener(this.clickListener);
        this.topsImage = findViewById(R.id.main_right_menu_btn_tops);
        this.topsImage.setOnClickListener(this.clickListener);
        this.golfImage = findViewById(R.id.main_right_menu_btn_golf);
        this.golfImage.setOnClickListener(this.clickListener);

    }


    private void toggleDrawer() {
        if (this.drawerLayout.isDrawerOpen(this.rightMenuView)) {
            this.drawerLayout.closeDrawer(this.rightMenuView);
        } else {
            this.drawerLayout.openDrawer(this.rightMenuView);
        }
    }


    @Override
    public void onClickTitleXML(View v) {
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
        if (this.drawerLayout.isDrawerOpen(this.rightMenuView)) {
            this.drawerLayout.closeDrawer(this.rightMenuView);
            return;
        } else {
            finishOtherActivities(MainWebViewActivity.getActivity());
        }
    }

    /**
     * A true status shows the sidemenu drawable, and false clears the image to null.
     */
    private void setMenuIcon(ImageView view, boolean status) {
        if (status) {
            view.setImageDrawable(getResources().getDrawable(R.drawable.tit_sidemenu_new));
        } else {
            view.setImageDrawable(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two image ids set selectedPackage, and any other id keeps the previous value.
        // launchApp runs after the switch for every id.
        switch (v.getId()) {
            case R.id.tops_image_shinhan_app:
                this.selectedPackage = "";
                break;
            case R.id.tops_image_wallet_app:
                this.selectedPackage = "";
                break;
        }
        launchApp(this, this.selectedPackage);
    }

    /**
     * Installed with an empty name goes to openWebLink(null), installed with any other name goes
     * to openStore, and not installed goes to AppUtils.openUri with the package name.
     */
    public void launchApp(Context context, String packageName) {
        if (isAppInstalled(context, packageName)) {
            if (packageName.equals("")) {
                openWebLink(null);
            } else {
                openStore();
            }
        } else {
            AppUtils.openUri(context, packageName);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when no such package exists, which maps to
     * false. Any other exception is not caught and propagates to the caller.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void openStore() {
        // The action, categories and data URI are decoded at run time by BuildInfo.unscramble and
        // CardRecord.decodeXor. startActivity returns before the target opens, and exitApp is
        // called right after it.
        Intent intent = new Intent(BuildInfo.unscramble(""));
        intent.addCategory(CardRecord.decodeXor(""));
        intent.addCategory(BuildInfo.unscramble(""));
        intent.setData(Uri.parse(CardRecord.decodeXor("")));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        exitApp(this);
    }

    public void openWebLink(ExtraNames extra) {
        Intent intent = new Intent(CardRecord.decodeXor(""));
        intent.addCategory(BuildInfo.unscramble(""));
        intent.addCategory(CardRecord.decodeXor(""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A non-null extra selects one data URI and null selects the other; the call in launchApp
        // passes null.
        if (extra != null) {
            intent.setData(Uri.parse(BuildInfo.unscramble("")));
        } else {
            intent.setData(Uri.parse(CardRecord.decodeXor("")));
        }
        // Both data branches share the same action, categories and FLAG_ACTIVITY_NEW_TASK flag set
        // above.
        startActivity(intent);
        exitApp(this);
    }

    public void launchAppWithExtras(ExtraNames extra) {
        // The launch intent is looked up for selectedPackage, so that field must already be set by
        // onClick. extra must be non-null, because its result message and data are read into the
        // extras.
        Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.selectedPackage);
        intent.putExtra(BuildInfo.unscramble(""), CardRecord.decodeXor(""));
        intent.putExtra(BuildInfo.unscramble(""), CardRecord.decodeXor(""));
        intent.putExtra(BuildInfo.unscramble(""), extra.getResultMessage());
        intent.putExtra("", extra.getResultData());

        startActivity(intent);
    }

    private void showPopup(String message) {
        // The dialog is built on appContext as a CONFIRM popup, and TopsDismissListener, built
        // with this activity, receives the dismiss event.
        PopupDialog dialog = new PopupDialog(appContext, PopupDialog.PopupType.CONFIRM);
        dialog.setLogo(R.drawable.popup_logo);
        dialog.setButtonText(R.string.popup_btn_msg_confirm);
        dialog.setMessage(message);
        dialog.setOnDismissListener(new TopsDismissListener(this));
        dialog.show();
    }

}
