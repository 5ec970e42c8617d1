/*
 * Drives the startup screen. onCreate shows the version text, starts a service, sets the default
 * server type and runs the startup flow. That flow checks runtime permissions and then starts a
 * JSON HTTP request whose result goes to updateListener; a denial instead brings up a popup or a
 * permission dialog. Listener and callback objects are built at field time with this activity, and
 * the static accessors at the end expose private fields and steps (version info, navigation,
 * popups) to code holding an IntroActivity. finishAndNavigate opens a guide screen when the stored
 * token is empty and a login screen otherwise, then finishes.
 */
package com.quarenex.topsclub;

import app.ui.support.AntivirusManager;
import app.ui.support.AppLog;
import app.ui.support.JsonStringRequest;
import app.ui.support.DialogCancelListener;
import app.ui.support.ExitOnDismissListener;
import app.ui.support.HttpRequestTask;
import app.ui.support.IntroClickListener;
import app.ui.support.IntroErrorPopupListener;
import app.ui.support.IntroFinishPopupListener;
import app.ui.support.IntroDismissListener;
import app.ui.support.IntroHandler;
import app.ui.support.IntroLoginCallback;
import app.ui.support.IntroResultCallback;
import app.ui.support.IntroResultHandler;
import app.ui.support.Navigator;
import app.ui.support.PermissionDialog;
import app.ui.support.PermissionRequestListener;
import app.ui.support.PermissionClickListener;
import app.ui.support.PopupDialog;
import app.ui.support.PreferenceStore;
import app.ui.support.ResultListener;
import app.ui.support.ServerConfig;
import app.ui.support.ServerSelectListener;
import app.ui.support.VersionInfo;
import app.ui.support.StringDecoder;
import app.ui.support.ViewClickCallback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quarenex.topsclub.service.CodeSnippet;

import java.util.List;

/**
 * 앱 시작 시 표시되는 인트로 화면
 */
public class IntroActivity extends BaseActivity {
    private static final String logTag = "";
    private static final int CODE_DISMISS = 5;
    public static final int CODE_NONE = 0;
    public static final int CODE_FINISH = 2;
    public static final int CODE_SUCCESS = 1;
    /**
     * Evaluates to 3 (CODE_FINISH 2 + 1); onActivityResult reruns the permission and version check
     * only for this request code.
     */
    private static final int CODE_RESTART = CODE_FINISH + 1;
    /**
     * Evaluates to 1 (CODE_NONE 0 + 1); onRequestPermissionsResult acts only on results that carry
     * this request code.
     */
    private static final int CODE_PERMISSION = CODE_NONE + 1;
    private static final int CODE_ACTIVITY_RESULT = 1;

    private static final int CODE_SKIP = 2;
    private static final int CODE_UPDATE = 3;
    private static final int CODE_ERROR = 4;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at the same object, so
     * an older instance being destroyed cannot clear a newer one.
     */
    public static IntroActivity instance;
    private VersionInfo versionInfo = null;
    /**
     * Read from the launch intent in runStartupFlow and passed to every Navigator.openLogin call
     * in finishAndNavigate.
     */
    private boolean hasLoginExtra = false;
    private Applicationlmpl app;

    /**
     * Checked one by one in checkPermissionsAndVersion and also exposed through
     * getRequiredPermissions.
     */
    private String[] requiredPermissions = new String[]{
            StringDecoder.decodeText(""),
            StringDecoder.decodeText(""),
            StringDecoder.decodeText("")
    };

    /**
     * The handler receives this activity at construction; the annotation only silences the lint
     * warning about handlers holding an outer reference.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new IntroHandler(this);

    private View.OnClickListener skipClickListener = new ServerSelectListener(this);

    private ResultListener updateListener = new IntroResultHandler(this);

    private ResultListener exitListener = new IntroLoginCallback(this);

    private ResultListener versionListener = new IntroResultCallback(this);

    private ViewClickCallback skipPopupCallback = new IntroClickListener(this);

    private ViewClickCallback updatePopupCallback = new IntroFinishPopupListener(this);

    private ViewClickCallback errorPopupCallback = new IntroErrorPopupListener(this);

    /**
     * 레이아웃과 버전 정보를 설정한 뒤 시작 흐름을 수행
     * @param savedInstanceState 액티비티 상태정보
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getInflatedView(R.layout.intro_activity));
        // The cast succeeds only when the application class in use is Applicationlmpl; any other
        // class throws ClassCastException here.
        app = (Applicationlmpl) getApplicationContext();

        instance = this;

        // 버전정보 텍스트 설정
        TextView versionText = (TextView) findViewById(R.id.intro_version);
        // The app_ver resource is a format string whose placeholder is filled with the version
        // name.
        versionText.setText(String.format(getResources().getString(R.string.app_ver), getVersionName()));

        // Explicit intent for the CodeSnippet service, limited by setPackage to the given package
        // before it is started.
        Intent intent = new Intent(getApplicationContext(), CodeSnippet.class);
        intent.setPackage("");
        startService(intent);

        // 서버 정보변경
        ServerConfig.serverType = ServerConfig.ServerType.DEFAULT;

        // isReady always returns true, so every onCreate runs the startup flow.
        if (isReady()) {
            runStartupFlow();
        }
    }

    private void runStartupFlow() {
        // The permission and version check starts first; the intent extras below are read
        // afterwards in the same call.
        checkPermissionsAndVersion();
        // intent 확인
        hasLoginExtra = getIntent().getBooleanExtra("", false);

        // A true boolean extra makes this activity close the other activities before the stack is
        // reset.
        if (getIntent().getBooleanExtra("", false)) {
            finishOtherActivities(this);
        }

        Log.v(logTag, StringDecoder.decodeText(""));
        // 스택주입
        resetActivityStack();
    }

    @Override
    public void onPause() {
        // Make sure to call the super method so that the states of our views are saved
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume. If the antivirus check reports running, handleRootDetected runs at
        // once; otherwise an unsafe device gets the install popup and a safe one also reaches
        // handleRootDetected.
        AntivirusManager av = AntivirusManager.getInstance(this);
        if (av.isV3Running("")) {
            handleRootDetected();
            return;
        }

        if (!isDeviceSafe()) {
            showInstallPopup();
            return;
        }
        handleRootDetected();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == CODE_PERMISSION) {

            // Starts true only when at least one result exists, so an empty grantResults array,
            // which Android delivers for an interrupted request, counts as denied.
            boolean allGranted = grantResults.length > 0;

            // Stops at the first entry that is not granted; for example {GRANTED, DENIED, GRANTED}
            // leaves allGranted false after the second element.
            for (int i = 0, len = grantResults.length; i < len; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    continue;
                }
                allGranted = false;
                break;
            }

            if (allGranted) {
                new Applicationlmpl();

                // With every permission granted, the same request as in checkPermissionsAndVersion
                // starts, and updateListener receives its result.
                HttpRequestTask.start(this, new JsonStringRequest(), updateListener);

            } else {

                // The denial popup is built on appContext, and its buttons are handled by
                // PermissionClickListener holding this activity.
                PopupDialog popupDialog = new PopupDialog(appContext, PopupDialog.PopupType.DEFAULT);
                popupDialog.setIconResource(R.drawable.popup_logo);
                popupDialog.setMessage(StringDecoder.decodeText(""));
                popupDialog.setPositiveButton(StringDecoder.decodeText(""));
                popupDialog.setNegativeButton(StringDecoder.decodeText(""));

                popupDialog.setButtonListener(new PermissionClickListener(this));

                popupDialog.show();
            }
        }
    }

    /**
     * 토큰이 없으면 가이드 화면으로, 있으면 로그인 화면으로 전환한 뒤 종료
     */
    private void finishAndNavigate() {

        // When rootCheckDone is true the method returns before navigating or calling finish, so
        // this screen stays open.
        if (rootCheckDone) {
            return;
        }

        // An empty stored token sends the user to the guide screen; any other value goes down the
        // login path.
        if (PreferenceStore.getInstance(this).getToken().equals("")) {
            Navigator.startGuide(this);
        } else {
            String access = getIntent().getStringExtra("");
            AppLog.logErrorWithTag(StringDecoder.decodeText(""), StringDecoder.decodeText("") + access);

            try {
                // The access extra is passed with the true flag only when it is non-null and
                // non-empty; any exception thrown by the first openLogin call falls back to a
                // plain login with false and null.
                if((access != null)&& !(access.equals("")) && (access.length()>0)) {
                    Navigator.openLogin(this, hasLoginExtra, true, access);
                }else{
                    Navigator.openLogin(this, hasLoginExtra, false, null);
                }
            }catch(Exception e){
                Navigator.openLogin(this, hasLoginExtra, false, null);
            }

        }

        // Runs after either branch, so the intro screen closes once the next screen has been
        // started.
        finish();
    }


    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it only shows the exit popup.
        showExitPopup();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Only CODE_RESTART (3) is handled; every other request code is ignored.
            case CODE_RESTART:
                checkPermissionsAndVersion();
                break;
        }
    }

    /**
     * 스킵 또는 업데이트를 선택하는 팝업 표시
     */
    private void showUpdatePopup() {
        // Any exception while building or showing the popup is swallowed; for instance, if
        // versionInfo is still null, nothing is shown and nothing is reported.
        try {
            PopupDialog popupDialog = new PopupDialog(this, PopupDialog.PopupType.DEFAULT);
            popupDialog.setIconResource(R.drawable.popup_logo);
            popupDialog.setMessage(versionInfo.getUpdateMessage());
            popupDialog.setPositiveButton(getResources().getString(R.string.popup_btn_msg_skip)); // 스킵
            popupDialog.setNegativeButton(getResources().getString(R.string.popup_btn_msg_update));
            popupDialog.setButtonListener(skipPopupCallback);
            popupDialog.show();
        } catch (Exception ignore) {
        }
    }

    /**
     * 종료 또는 업데이트를 선택하는 팝업 표시
     */
    private void showFinishPopup() {
        try {
            PopupDialog popupDialog = new PopupDialog(this, PopupDialog.PopupType.DEFAULT);
            popupDialog.setIconResource(R.drawable.popup_logo);
            popupDialog.setMessage(versionInfo.getFinishMessage());
            popupDialog.setPositiveButton(getResources().getString(R.string.popup_btn_msg_finish));
            popupDialog.setNegativeButton(getResources().getString(R.string.popup_btn_msg_update));
            popupDialog.setButtonListener(updatePopupCallback);
            // The popup cannot be cancelled by back or an outside touch, so the user must choose
            // finish or update.
            popupDialog.setCancelable(false);
            popupDialog.show();
        } catch (Exception ignore) {
        }
    }

    private void openWebsite() {
        // Opens the link only when the website is non-null and not blank after trimming; a value
        // such as "  " is skipped. versionInfo must already be set.
        if (versionInfo.getWebsite() != null && versionInfo.getWebsite().trim().length() > 0) {
            Navigator.openUri(this, Uri.parse(versionInfo.getWebsite()));
        }
    }

    private void showErrorPopup() {
        try {
            PopupDialog errorPopup = new PopupDialog(this, PopupDialog.PopupType.ALERT);
            errorPopup.setIconResource(R.drawable.popup_logo);
            errorPopup.setMessage(getString(R.string.popup_msg_error));
            errorPopup.setNegativeButton(getResources().getString(R.string.popup_btn_msg_confirm));
            errorPopup.setButtonListener(errorPopupCallback);
            errorPopup.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Apart from the dismiss listener, this matches showMessagePopupThenExit: dismissing here goes
     * to IntroDismissListener rather than ExitOnDismissListener.
     */
    private void showMessagePopup(String message) {
        PopupDialog popup = new PopupDialog(appContext, PopupDialog.PopupType.ALERT);
        popup.setIconResource(R.drawable.popup_logo);
        popup.setPositiveButton(R.string.popup_btn_msg_confirm);
        popup.setMessage(message);
        popup.setOnDismissListener(new IntroDismissListener(this));
        popup.show();
    }

    private void showMessagePopupThenExit(String message) {
        PopupDialog popup = new PopupDialog(appContext, PopupDialog.PopupType.ALERT);
        popup.setIconResource(R.drawable.popup_logo);
        popup.setPositiveButton(R.string.popup_btn_msg_confirm);
        popup.setMessage(message);
        popup.setOnDismissListener(new ExitOnDismissListener(this));
        popup.show();
    }

    /**
     * 인텐트를 처리하는 이 패키지의 액티비티 이름을 찾습니다.
     *
     * @param context 액티비티 컨택스트
     * @return 액티비티 이름, 없으면 null
     */
    public static String findMainActivityName(Context context) {
        PackageManager pm = context.getPackageManager();

        // Action and category strings are decoded at runtime; the loop returns the first matching
        // activity whose package equals this app's package ignoring case, and null if none
        // matches.
        Intent mainIntent = new Intent(StringDecoder.decodeText(""));
        mainIntent.addCategory(StringDecoder.decodeText(""));

        List<ResolveInfo> activities = pm.queryIntentActivities(mainIntent, 0);

        for (ResolveInfo info : activities) {
            if (info.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                return info.activityInfo.name;
            }
        }

        return null;
    }

    @Override
    public void checkPermissionsAndVersion() {
        AppLog.logErrorWithTag(StringDecoder.decodeText(""), StringDecoder.decodeText(""));

        // Becomes true when any required permission is missing; the loop does not break, so each
        // missing permission is logged.
        boolean shouldRequest = false;

        if (requiredPermissions != null) {
            for (String permission : requiredPermissions) {
                if (ContextCompat.checkSelfPermission(getBaseContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    Log.e(StringDecoder.decodeText(""), StringDecoder.decodeText(""));
                    shouldRequest = true;
                }
            }
        }

        // Below Android 6.0 (API 23) permissions are granted at install time, so the request
        // starts whatever shouldRequest says.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            HttpRequestTask.start(this, new JsonStringRequest(), updateListener);
            return;
        }
        if (!shouldRequest) {

            new Applicationlmpl();
            HttpRequestTask.start(this, new JsonStringRequest(), updateListener);
            return;
        }

        // Reached only when some permission is missing; the allow and exit listeners both receive
        // this activity.
        PermissionDialog permissionDialog = new PermissionDialog(this);

        permissionDialog.setPermissions(new String[]{"", ""});
        permissionDialog.setAllowListener(new PermissionRequestListener(this));
        permissionDialog.setExitListener(new DialogCancelListener(this));
        permissionDialog.show();

    }

    private boolean isReady() {
        return true;
    }

    /**
     * Static accessors that take the activity explicitly and hand out its private fields or run
     * its private steps.
     */
    public static Handler getHandler(IntroActivity a) { return a.handler; }
    public static ResultListener getExitListener(IntroActivity a) { return a.exitListener; }
    public static ResultListener getVersionListener(IntroActivity a) { return a.versionListener; }
    public static String[] getRequiredPermissions(IntroActivity a) { return a.requiredPermissions; }
    public static VersionInfo getVersionInfo(IntroActivity a) { return a.versionInfo; }
    public static void setVersionInfo(IntroActivity a, VersionInfo info) { a.versionInfo = info; }
    public static void launchNext(IntroActivity a) { a.finishAndNavigate(); }
    public static void openStoreOf(IntroActivity a) { a.openWebsite(); }
    public static void runStartupFlowOf(IntroActivity a) { a.runStartupFlow(); }
    public static void showErrorPopupOf(IntroActivity a) { a.showErrorPopup(); }
    public static void showFinishPopupOf(IntroActivity a) { a.showFinishPopup(); }
    public static void showUpdatePopupOf(IntroActivity a) { a.showUpdatePopup(); }
}
