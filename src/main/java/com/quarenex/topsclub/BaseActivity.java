/*
 * Base activity for the app's screens: on every onStart it runs the antivirus check and, on the
 * first start or after a return from the background, the rooting block as well. A static activity
 * list lets any screen finish all, all but one, or all but the first registered activity. It also
 * wires the secure keypad, routes activity results to the keypad first and drives the
 * runtime-permission flow, whose outcome arrives through the onPermissionsGranted hook. Static
 * fields are shared by all instances, and terminateProcess tears down the SDK, the service and the
 * antivirus before exiting.
 */
package com.quarenex.topsclub;

import app.ui.support.AntivirusManager;
import app.ui.support.PermissionRequestClickListener;
import app.ui.support.ViewClickCallback;
import app.ui.support.ResponseHandler;
import app.ui.support.TitleClickListener;
import app.ui.support.HttpRequestTask;
import app.ui.support.DialogClickListener;
import app.ui.support.AppLog;
import app.ui.support.DefaultAuthRequest;
import app.ui.support.DialogCancelListener;
import app.ui.support.HttpPostClient;
import app.ui.support.EncodedText;
import app.ui.support.ResultListener;
import app.ui.support.ShowKeyboardTask;
import app.ui.support.FinishActivityTask;
import app.ui.support.PopupDialog;
import app.ui.support.BaseActionReceiver;
import app.ui.support.LinkClickListener;
import app.ui.support.ActionClickListener;
import app.ui.support.PermissionDialog;
import app.ui.support.HideKeyboardRunnable;
import app.ui.support.BaseActivityClickListener;
import app.ui.support.AppUtils;
import app.ui.support.ActivityHandler;
import app.ui.support.PermissionClickListener;
import app.ui.support.CryptoUtil;
import app.ui.support.Navigator;
import app.ui.support.LoadingDialog;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelor.keycryptm.IxConfigureInputItem;
import com.belnelor.keycryptm.IxKeypadManageHelper;
import com.quarenex.topsclub.service.CodeSnippet;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

// ============================================================
// 공통기능 (Base Activity)
// 공통기능을 구현한 Activity
// ============================================================
public abstract class BaseActivity extends FragmentActivity implements TitleClickListener {
    public static final String EMPTY_STRING = "";
    public static final String EMPTY_TAG = "";
    private static final int MIN_INPUT_LENGTH = 1;
    private static final int TWO_CONSTANT = 2;
    private static final int THREE_CONSTANT = 3;

    /**
     * Shared by every BaseActivity in the process; created lazily in onCreate and filled only
     * through registerActivity, so an activity is tracked only if it registers itself.
     */
    private static ArrayList<Activity> activityStack;
    /**
     * True until the first onStart consumes it; markNeedsRestart sets it again when the app went
     * to the background, so the next onStart repeats the full check including the rooting block.
     */
    public static boolean shouldCheckOnStart = true;
    /**
     * Written in onWindowFocusChanged and read in markNeedsRestart from onStop, so it must be set
     * before onStop runs for the full check to be re-armed.
     */
    public static boolean wasInBackground = false;
    /**
     * Set in onCreate to the most recently created instance; it is not cleared on destroy.
     */
    public static BaseActivity currentActivity;
    private static ProgressDialog progressDialog;
    public static Context appContext;
    /**
     * Static and never reset in this class: once showRootingPopup sets it, every later
     * handleRootDetected call in this process blocks again.
     */
    private static boolean rootingDetected = false;

    private Applicationlmpl appInstance;

    public IxKeypadManageHelper secureKeypad;
    public InputMethodManager inputMethodManager;
    public ArrayList<EditText> secureInputFields = null;

    /**
     * Each entry is decoded when the instance is built, and requestRuntimePermissions checks each
     * one; being public, a subclass can replace the array before that call.
     */
    public String[] requiredPermissions = {
        EncodedText.decodeText(""),
        HttpPostClient.decodeText(""),
        EncodedText.decodeText("")
    };

    public String[] emptyPermissionArray = {EMPTY_STRING, EMPTY_STRING};

    private PopupDialog exitPopup = null;
    private PopupDialog updatePopup = null;
    private TimerTask pendingTimerTask = null;
    private Timer timer = null;
    private long lastActionTime = 0;

    /**
     * Delay in milliseconds before finishAfterDelay posts its FinishActivityTask.
     */
    public final long finishDelay = 50L;
    /**
     * Passed to CodeSnippet.unloadSdk during terminateProcess.
     */
    private final ActivityHandler activityHelper = new ActivityHandler(this, this);

    public boolean isDestroyed = false;
    public boolean rootCheckDone = false;

    private RelativeLayout titleBarLayout;
    private LoadingDialog loadingDialog = null;

    private ViewClickCallback exitPopupListener = new DialogClickListener(this);
    private ViewClickCallback installPopupListener = new BaseActivityClickListener(this);
    private ResultListener installDialogListener = new ResponseHandler(this);
    private ViewClickCallback loginPopupListener = new ActionClickListener(this);
    private ViewClickCallback permissionDialogListener = new PermissionClickListener(this);

    public int stateCounter = 0;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, or the
     * registration outlives the activity.
     */
    private final BroadcastReceiver stopReceiver = new BaseActionReceiver(this);

    /**
     * Gives code holding a BaseActivity access to its private exitPopup.
     */
    public static PopupDialog getPopupOf(BaseActivity baseActivity) {
        return baseActivity.exitPopup;
    }
    // ============================================================
    // 라이프사이클 메서드
    // ============================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so getAppContext, getVersionCode and getVersionName
        // already see this activity during the rest of creation; each new BaseActivity replaces
        // the stored context.
        setAppContext(this);
        super.onCreate(savedInstanceState);

        CryptoUtil.initSignatureHash(this);
        appInstance = (Applicationlmpl) getApplicationContext();

        Log.d(EncodedText.decodeText(""), HttpPostClient.decodeText(""));
        AppLog.logErrorWithTag(EMPTY_TAG, EncodedText.decodeText(""));

        // Later screens overwrite this, so it always names the latest created instance, even after
        // that one is finished.
        BaseActivity.currentActivity = this;

        // Built once per instance and reused by showExitPopup, which only re-applies its texts and
        // listener.
        if (this.exitPopup == null) {
            this.exitPopup = new PopupDialog(this, PopupDialog.PopupType.DEFAULT);
        }

        // The first BaseActivity creates the shared list; later instances keep it, so
        // registrations from earlier screens survive.
        if (activityStack == null) {
            activityStack = new ArrayList<>();
        }

        // A new dialog is bound to each created activity and replaces the shared static one, so it
        // always belongs to the latest screen.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(HttpPostClient.decodeText(""));
        progressDialog.setMessage(EncodedText.decodeText(""));
        // Registered on every create, so each live instance holds its own registration of
        // stopReceiver.
        registerActionReceiver();
    }

    /**
     * checkOnStart runs before super.onStart, so any popup it shows is requested before the
     * activity becomes visible.
     */
    @Override
    public void onStart() {
        Log.d(EncodedText.decodeText(""), HttpPostClient.decodeText(""));
        checkOnStart(); // 여기서 기존 모든 분기 처리 로직을 checkOnStart 함수에서 처리한다
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.logErrorWithTag(EMPTY_TAG, HttpPostClient.decodeText(""));
    }

    @Override
    public void onDestroy() {
        Log.d(EncodedText.decodeText(""), HttpPostClient.decodeText(""));
        // Set before super.onDestroy so that code checking the flag during teardown already sees
        // the activity as destroyed.
        this.isDestroyed = true;

        super.onDestroy();
        AppLog.logErrorWithTag(EMPTY_TAG, EncodedText.decodeText(""));

        // stopReceiver is final and set at construction, so this branch always runs and undoes the
        // registration from onCreate.
        if (this.stopReceiver != null) {
            unregisterActionReceiver();
        }
    }

    // 여기로 모든 분기를 모을 것
    private void checkOnStart() {
        // The flag is cleared first, so even when the device check fails and returns early, the
        // rooting check is skipped on the following starts until markNeedsRestart re-arms it.
        if (shouldCheckOnStart) {
            shouldCheckOnStart = false;

            if (!isDeviceSafe()) {
                showInstallPopup();
                return;
            }

            // The rooting block runs only on this first-start path and only after the device check
            // passed.
            handleRootDetected();
        } else {
            // On later starts only the device check is repeated; a failure shows the install popup
            // each time the screen starts.
            if (!isDeviceSafe()) {
                showInstallPopup();
                return;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // markNeedsRestart must run while wasInBackground still holds the value set when focus was
        // lost.
        markNeedsRestart();
        // Stops any timer work so it cannot fire while the activity is stopped.
        cancelTasks();
    }

    /**
     * Re-arms the full start check only when the stop follows a move to the background; a stop
     * caused by switching to another screen of this app leaves the flag false.
     */
    public void markNeedsRestart() {
        if (wasInBackground // 직전까지 백그라운드 상태
        ) {
            shouldCheckOnStart = true;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus loss alone is not enough: a dialog or another screen of this app also takes focus,
        // so the top task is checked as well. Gaining focus always clears the flag.
        if (!hasFocus && isAppInBackground()) {
            wasInBackground = true;
        } else {
            wasInBackground = false;
        }

        super.onWindowFocusChanged(hasFocus);
    }

    private boolean isAppInBackground() {
        ActivityManager am = (ActivityManager)
                getApplicationContext().getSystemService(EncodedText.decodeText(""));
        // Only the single top running task is requested; the app counts as backgrounded when that
        // task's top activity belongs to another package. An empty task list yields false.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return !tasks.isEmpty() && !tasks.get(0).topActivity.getPackageName().equals(getApplicationContext().getPackageName());
    }
    // ============================================================
    // 기본 UI 설정
    // ============================================================

    public View getInflatedView(int layoutResID) {
        Log.d(HttpPostClient.decodeText(""), EncodedText.decodeText(""));
        // Inflated with no parent, so layout parameters of the root are not applied until the
        // caller attaches the view.
        View rootView = LayoutInflater.from(this).inflate(layoutResID, null);
        Log.d(HttpPostClient.decodeText(""), EncodedText.decodeText(""));
        // The font is applied to the whole inflated tree before it is returned, so callers get
        // styled text views.
        AppUtils.applyFont(getApplicationContext(), rootView);
        Log.d(HttpPostClient.decodeText(""), EncodedText.decodeText(""));
        return rootView;
    }

    @Override
    public void onClickTitleXML(View rootView) {
        // Only the left toolbar button is handled, mapped to the back action; clicks from any
        // other id are ignored.
        switch (rootView.getId()) {
            case R.id.comm_tbar_btn_left:
                onBackPressed();
                break;
        }
    }

    public void showLoading() {
        // Only one loading dialog exists at a time: a second call while one is shown does nothing,
        // and it cannot be dismissed by the user.
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this);
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.show();
        }
    }

    public void hideLoading() {
        // Clearing the field lets the next showLoading build a fresh dialog; calling this with no
        // dialog is harmless.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    /**
     * Reads the version through the stored static context; any failure, including a null context
     * before any activity was created, gives an empty string.
     */
    public static String getVersionCode() {
        try {
            Context context = getAppContext();
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception exception) {
            return "";
        }
    }

    public static String getVersionName() {
        try {
            Context context = getAppContext();
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception exception) {
            return "";
        }
    }

    public Class getActivityClass() {
        return getClass();
    }

    /**
     * Synchronized together with setAppContext on the class so reads and writes from different
     * threads see a consistent value.
     */
    public static synchronized Context getAppContext() {
        return appContext;
    }

    public synchronized void setAppContext(Context context) {
        appContext = context;
    }

    @Override
    public void finish() {
        // Disables the closing animation for every finish of a BaseActivity, including finishes
        // made through the activity list.
        overridePendingTransition(0, 0);
        super.finish();
    }

    // ============================================================
    // 액티비티 스택 관리
    // ============================================================

    public void registerActivity(Activity activity) {
        // Registration before the first onCreate created the list is silently dropped.
        if (activityStack == null) {
            return;
        }
        AppLog.log(HttpPostClient.decodeText(""));
        activityStack.add(activity);
    }

    public void finishAllActivities() {
        if (activityStack == null) {
            return;
        }

        // Already-finishing activities are skipped, then the list is emptied, so no finished
        // activity remains tracked.
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) { // 아직 종료되지 않았다면
                activity.finish();
            }
        }

        activityStack.clear();
    }

    public void finishOtherActivities(Activity activity) {
        AppLog.log(HttpPostClient.decodeText(""));
        if (activityStack == null) {
            return;
        }
        // Walks from the end so that removing by index does not shift the elements still to be
        // visited. Example: list [A, B, C] keeping B finishes C, keeps B, finishes A and leaves
        // [B].
        for (int index = activityStack.size() - 1; index > -1; index--) {
            Activity next = activityStack.get(index);
            // A null argument matches nothing, so nothing is finished or removed.
            if (activity != null && activity != activityStack.get(index)) {
                next.finish();
                activityStack.remove(index);
            }
        }
    }

    public void finishActivitiesAboveRoot() {
        if (activityStack == null) {
            return;
        }
        // The loop stops before index 0, so the first registered activity survives: [A, B, C]
        // becomes [A].
        for (int index = activityStack.size() - 1; index > 0; index--) {
            activityStack.get(index).finish();
            activityStack.remove(index);
        }
    }

    /**
     * Replaces the list without finishing anything; activities in the old list are no longer
     * reachable through it.
     */
    public void resetActivityStack() {
        activityStack = new ArrayList<>();
    }
    // ============================================================
    // 종료/로그아웃 처리
    // ============================================================

    public void showExitPopup() {
        // A popup already on screen is not shown twice; the texts and exitPopupListener are set
        // again on each call.
        if (this.exitPopup != null && !this.exitPopup.isShowing()) {
            this.exitPopup.setIconResource(R.drawable.popup_logo);
            this.exitPopup.setMessage(getString(R.string.popup_msg_app_exit));
            this.exitPopup.setCancelButton(R.string.popup_btn_msg_cancel);
            this.exitPopup.setConfirmButton(R.string.popup_btn_msg_confirm);
            this.exitPopup.setOnButtonClickListener(exitPopupListener);
            this.exitPopup.show();
        }
    }

    public void logoutAndExit() {
        AppUtils.logoutAndExit(BaseActivity.this);
    }

    public void exitApp(Context context) {
        // The antivirus is stopped before the activities finish; the process itself is not ended
        // here, unlike terminateProcess.
        if (AntivirusManager.getInstance(context).isV3Running(EMPTY_TAG)) {
            AntivirusManager.getInstance(context).stopV3();
        }
        finishAllActivities();

        // A failure to obtain the service or kill background processes is logged and does not undo
        // the finished activities.
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(EncodedText.decodeText(""));
            activityManager.killBackgroundProcesses(getPackageName());
        } catch (Exception exception) {
            AppLog.logErrorWithTag(HttpPostClient.decodeText(""), EncodedText.decodeText(""));
            AppLog.logException(exception);
        }
    }

    // ============================================================
    // 키보드 처리
    // ============================================================

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void setupSecureKeypad(IxConfigureInputItem[] inputItems) {
        // Each call builds a new keypad helper, replacing any previous one and its listener, so
        // setKeypadListener and setKeypadServerKey must be called after setup.
        this.secureKeypad = new IxKeypadManageHelper(this, 8753);
        this.secureKeypad.setUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        this.secureKeypad.configureInputBoxs(inputItems);
    }

    public void setupSecureInputs(EditText... inputFields) {
        IxConfigureInputItem[] inputItems = new IxConfigureInputItem[inputFields.length];
        for (int i = 0; i < inputFields.length; i++) {
            EditText editText = inputFields[i];
            // General inputs accept between MIN_INPUT_LENGTH (1) and 50 characters.
            inputItems[i] = new IxConfigureInputItem(editText, 0, 1);
            inputItems[i].setMinLength(MIN_INPUT_LENGTH);
            inputItems[i].setMaxLength(50);
            inputItems[i].setInputPolicy(0);
        }
        setupSecureKeypad(inputItems);
    }

    public void setupPinInputs(EditText... inputFields) {
        IxConfigureInputItem[] inputItems = new IxConfigureInputItem[inputFields.length];
        for (int i = 0; i < inputFields.length; i++) {
            EditText editText = inputFields[i];
            // PIN inputs differ from setupSecureInputs in the constructor arguments and input
            // policy, and are limited to 6 characters.
            inputItems[i] = new IxConfigureInputItem(editText, 1, 1);
            inputItems[i].setMinLength(MIN_INPUT_LENGTH);
            inputItems[i].setMaxLength(6);
            inputItems[i].setInputPolicy(1);
        }
        setupSecureKeypad(inputItems);
    }

    public void setKeypadListener(IxKeypadManageHelper.SecureKeypadEventListener listener) {
        // Does nothing when no keypad has been set up yet.
        if (secureKeypad != null) {
            secureKeypad.setSecureKeypadEventListener(listener);
        }
    }

    /**
     * Empty hooks that subclasses override; onKeypadProcessed runs after the keypad consumed an
     * activity result.
     */
    public void onEmptyHook() {
    }

    public void onKeypadProcessed() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The keypad gets the result first; when it consumes it, the hook runs and the method
        // returns without further handling.
        if (secureKeypad != null && secureKeypad.processResults(requestCode, resultCode, data)) {
            onKeypadProcessed();
            return;
        }

    }

    public void dismissSecureKeypad() {
        if (secureKeypad != null) {
            secureKeypad.hideSecureKeypad();
        }
    }

    public void setKeypadServerKey(String key) {
        // Before keypad setup the key is ignored; errors from the keypad are printed and not
        // rethrown.
        try {
            if (secureKeypad != null) {
                secureKeypad.setServerKey(key);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void clearTitleText() {
        setTitleText(null);
    }

    /**
     * Requires the current layout to contain tv_title and iv_title_img. A null or empty title
     * shows the title image instead of the text; clearTitleText relies on this.
     */
    public void setTitleText(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
            ImageView titleImage = (ImageView) findViewById(R.id.iv_title_img);
            titleImage.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            findViewById(R.id.iv_title_img).setVisibility(View.GONE);
            tvTitle.setText(title);
        }
    }

    public void scrollToTargetView(View targetView) {
    }

    // ============================================================
    // 스크롤/포커스 처리
    // ============================================================

    public void finishAfterDelay() {
        if (secureKeypad != null) {
            secureKeypad.hideSecureKeypad();
        }

        // The absolute difference guards against a clock moved backwards. The keypad is hidden
        // above even when the call is rejected. Example: calls at t = 10 000 and t = 10 300 ms,
        // the second is rejected since 300 < 500.
        long currentTime = System.currentTimeMillis();
        long elapsed = Math.abs(lastActionTime - currentTime);
        if (elapsed < 500L) { // 너무 빠른 재실행 방지
            return;
        }

        // The time is stored only when a finish is scheduled, so rejected calls do not extend the
        // 500 ms window.
        lastActionTime = currentTime;
        Handler handler = new Handler();
        // The task runs on the calling thread's looper after finishDelay (50 ms); this must be
        // called from a thread that has a looper.
        handler.postDelayed(new FinishActivityTask(BaseActivity.this), finishDelay);
    }

    public void focusAndShowKeyboard(View targetView) {
        // Focus is requested before the keyboard is shown so the keyboard targets this view.
        targetView.requestFocus();
        showSoftKeyboard(targetView);
    }

    public void showSoftKeyboard(View targetView) {
        // Both keyboard helpers post their work to the UI thread, so they may be called from any
        // thread.
        runOnUiThread(new ShowKeyboardTask(BaseActivity.this, targetView));
    }

    public void hideSoftKeyboard(View targetView) {
        runOnUiThread(new HideKeyboardRunnable(BaseActivity.this, targetView));
    }

    // ============================================================
    // 헬퍼 메서드
    // ============================================================

    public boolean isDeviceSafe() {
        // The result code of startV3 decides safety: 0, 102 and 103 pass, while 101 and any code
        // not listed fail through the final return.
        int v3Result = AntivirusManager.getInstance(getApplicationContext()).startV3(EMPTY_TAG);
        switch (v3Result) {
            case 0:
            case 102:
            case 103:
                return true;
            case 101:
                return false;
        }
        return false;
    }

    public void showInstallPopup() {
        // A new, non-cancelable popup is built per call, so repeated failed checks can stack
        // popups; exceptions while building or showing it are ignored.
        try {
            PopupDialog popupDialog = new PopupDialog(this, PopupDialog.PopupType.DEFAULT);
            popupDialog.setIconResource(R.drawable.popup_logo);
            popupDialog.setMessage(getResources().getString(R.string.intro_popup_msg_install_v3));
            popupDialog.setSecondaryButtonText(getResources().getString(R.string.popup_btn_msg_finish));
            popupDialog.setPrimaryButtonText(getResources().getString(R.string.popup_btn_msg_install));
            popupDialog.setOnButtonClickListener(installPopupListener);
            popupDialog.setCancelable(false);
            popupDialog.show();
        } catch (Exception exception) {
        }
    }

    public boolean handleRootDetected() {
        // On a device already flagged, the screen is marked checked, the request task runs with
        // installDialogListener and the rooting popup is shown again; the true result tells the
        // caller it blocked.
        if (rootingDetected) {
            this.rootCheckDone = true;
            Log.d(HttpPostClient.decodeText(""), EncodedText.decodeText(""));

            HttpRequestTask.start(this, new DefaultAuthRequest(), installDialogListener); // 루팅 차단
            showRootingPopup();
            return true;
        } else {
            Log.d(HttpPostClient.decodeText(""), EncodedText.decodeText(""));
        }
        return false;
    }

    public void showRootingPopup() {
        AppLog.logErrorWithTag(EMPTY_TAG, HttpPostClient.decodeText(""));
        rootingDetected = true; // 루팅 감지: 이후 화면 시작마다 handleRootDetected 가 차단

        try {
            // Uses the ROOTING popup type with a single confirm button and cannot be cancelled, so
            // the user must answer through loginPopupListener.
            PopupDialog popupDialog = new PopupDialog(this, PopupDialog.PopupType.ROOTING);
            popupDialog.setIconResource(R.drawable.popup_logo);
            popupDialog.setMessage(getResources().getString(R.string.intro_popup_msg_rooting));
            popupDialog.setPrimaryButtonText(getResources().getString(R.string.popup_btn_msg_confirm));
            popupDialog.setOnButtonClickListener(loginPopupListener);
            popupDialog.setCancelable(false);
            popupDialog.show();
        } catch (Exception exception) {
        }
    }

    public void redrawDecorView() {
        getWindow().getDecorView().invalidate();
    }

    public void showNotice() {
        Navigator.openNotice(BaseActivity.this);
    }

    public void showGuideNew() {
        Navigator.openGuideNew(BaseActivity.this);
    }

    public void showSettings() {
        Navigator.openSetting(BaseActivity.this);
    }

    public void showTops() {
        Navigator.openTops(BaseActivity.this);
    }

    public void showGolf() {
        Navigator.openGolf(BaseActivity.this);
    }

    public void showMembershipPopup(Context context) {
        // The popup is built on this activity, while the given context is handed only to the
        // LinkClickListener; unlike the other popups it stays cancelable.
        PopupDialog popupDialog = new PopupDialog(this, PopupDialog.PopupType.DEFAULT);
        popupDialog.setIconResource(R.drawable.popup_logo);
        popupDialog.setMessage(getString(R.string.popup_msg_tops_member2));
        popupDialog.setSecondaryButtonText(getString(R.string.popup_btn_msg_tops_club));
        popupDialog.setPrimaryButtonText(getString(R.string.popup_btn_msg_confirm));
        popupDialog.setOnButtonClickListener(new LinkClickListener(this, context));
        popupDialog.show();
    }

    public void requestRuntimePermissions() {
        // Before Android M permissions are granted at install time, so the hook is called
        // directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onPermissionsGranted();
        } else {
            boolean needsPermission = false;

            // Every entry is checked without stopping at the first miss; one missing grant is
            // enough to show the dialog.
            if (requiredPermissions != null) {
                for (String permission : requiredPermissions) {
                    if (ContextCompat.checkSelfPermission(getBaseContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                        needsPermission = true;
                    }
                }
            }

            if (needsPermission) {
                PermissionDialog permissionDialog = new PermissionDialog(this);
                // The dialog receives emptyPermissionArray rather than requiredPermissions; the
                // actual request is left to PermissionRequestClickListener.
                permissionDialog.setPermissions(emptyPermissionArray);
                permissionDialog.setAllowListener(new PermissionRequestClickListener(this));
                permissionDialog.setExitListener(new DialogCancelListener(this));
                permissionDialog.show();
            } else {
                onPermissionsGranted();
            }
        }
    }

    public void onPermissionsGranted() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] expectedPermissions, int[] grantResults) {
        // Only request code 1 is handled; results for other codes are dropped without calling
        // super.
        if (requestCode != 1) {
            return;
        }

        boolean isAnyPermissionDenied = grantResults.length == 0; // 중단된 요청(빈 결과)은 거부로 처리

        // A single non-granted result marks the whole request denied. Example: [GRANTED, DENIED]
        // shows the popup, [GRANTED, GRANTED] calls onPermissionsGranted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                isAnyPermissionDenied = true;
            }
        }

        if (!isAnyPermissionDenied) {
            onPermissionsGranted();
        } else {
            // The denied popup's yes/no answer goes to permissionDialogListener.
            PopupDialog popupDialog = new PopupDialog(this, PopupDialog.PopupType.DEFAULT);
            popupDialog.setIconResource(R.drawable.popup_logo);
            popupDialog.setMessage(HttpPostClient.decodeText(""));
            popupDialog.setSecondaryButtonText(getString(R.string.no_string));
            popupDialog.setPrimaryButtonText(getString(R.string.ok_string));
            popupDialog.setOnButtonClickListener(permissionDialogListener);
            popupDialog.show();
        }
    }
    // ============================================================
    // 리시버 등록/해제 및 종료 처리
    // ============================================================

    public void registerActionReceiver() {
        // The filter holds one decoded action, so stopReceiver only receives broadcasts with that
        // action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(HttpPostClient.decodeText(""));
        Log.d(EncodedText.decodeText(""), HttpPostClient.decodeText(""));
        registerReceiver(stopReceiver, intentFilter);
        Log.d(EncodedText.decodeText(""), HttpPostClient.decodeText(""));
    }

    public void unregisterActionReceiver() {
        // unregisterReceiver throws for a receiver that was not registered, so this must only run
        // after registerActionReceiver.
        if (stopReceiver != null) {
            unregisterReceiver(stopReceiver);
        }
    }

    public void checkPermissionsAndVersion() {
        AppLog.logErrorWithTag(HttpPostClient.decodeText(""), EncodedText.decodeText(""));
    }

    /**
     * Shutdown order: unload the SDK, stop the CodeSnippet service, stop the antivirus, then leave
     * the screen and end the process.
     */
    public void terminateProcess() {
        AppLog.logErrorWithTag(EncodedText.decodeText(""), HttpPostClient.decodeText(""));
        try {
            // Runs first so the SDK is released while the application and activityHelper are still
            // alive.
            CodeSnippet.unloadSdk(appInstance, activityHelper);
            Intent stopSignal = new Intent(getApplicationContext(), CodeSnippet.class);
            stopSignal.setPackage(EncodedText.decodeText(""));
            stopService(stopSignal);
            if (AntivirusManager.getInstance(this).isV3Running(EMPTY_TAG)) {
                AntivirusManager.getInstance(this).stopV3();
            }

            // The task is moved back and all activities of this task are finished before
            // System.exit, so the process ends with no screen left in its stack.
            moveTaskToBack(true);
            finish();
            ActivityCompat.finishAffinity(this);
            System.exit(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each object is cancelled and then nulled, so calling this again, as every onStop does, is a
     * no-op.
     */
    public void cancelTasks() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.pendingTimerTask != null) {
            this.pendingTimerTask.cancel();
            this.pendingTimerTask = null;
        }
    }
}
