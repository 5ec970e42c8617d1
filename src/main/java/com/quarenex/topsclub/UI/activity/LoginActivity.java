/*
 * Runs a six-digit PIN login screen in which the visible boxes only show progress and the digits
 * are entered on a secure keypad bound to a hidden field. onCreate starts two requests, whose
 * results go to sessionCallback and registerCallback. Tapping any box clears them and opens the
 * keypad. Its result comes back through onActivityResult, which submits the encrypted input in an
 * AuthRequest once pinLength is 6. On success the main web view opens and this activity finishes.
 * Static accessors at the end expose private fields and methods to other classes that hold a
 * LoginActivity.
 */
package com.quarenex.topsclub.UI.activity;

import app.ui.support.LoginClickListener;
import app.ui.support.KeypadKeyRequest;
import app.ui.support.CouponDetail;
import app.ui.support.AuthInfo;
import app.ui.support.JsonStringRequest;
import app.ui.support.LoginResultHandler;
import app.ui.support.HttpRequestTask;
import app.ui.support.LoginHandler;
import app.ui.support.AppLog;
import app.ui.support.LoginBelnelorCallback;
import app.ui.support.LoginInfoToast;
import app.ui.support.AuthRequest;
import app.ui.support.LoginResponseHandler;
import app.ui.support.SessionHolder;
import app.ui.support.ResultListener;
import app.ui.support.PopupDialog;
import app.ui.support.PreferenceStore;
import app.ui.support.SessionCallback;
import app.ui.support.LoginPopupTask;
import app.ui.support.LoginMessageDismissListener;
import app.ui.support.LoginTokenHandler;
import app.ui.support.AppUtils;
import app.ui.support.SettingItem;
import app.ui.support.Navigator;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelor.keycryptm.IxConfigureInputItem;
import com.belnelor.keycryptm.IxKeypadManageHelper;
import com.belnelor.keycryptm.IxResultItem;
import com.quarenex.topsclub.BaseActivity;
import com.quarenex.topsclub.R;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_FLAG = 1;
    private final int keypadType = 1;
    /**
     * Display-only boxes, one per digit; clearPinFields fills the first n of them with a marker
     * string and blanks the rest.
     */
    private EditText passwordField1;
    private EditText passwordField2;
    private EditText passwordField3;
    private EditText passwordField4;
    private EditText passwordField5;
    private EditText passwordField6;
    /**
     * The secure keypad writes into this field; the six visible boxes never receive the digits
     * themselves.
     */
    private EditText hiddenPasswordField;
    private String userId;
    private String pinInput;
    /**
     * Count of digits entered, changed only through setKeypadInputLength; onActivityResult submits
     * the login only when it equals 6.
     */
    private int pinLength;
    /**
     * Set from outside through setSessionKey and sent as the session token argument of AuthRequest
     * in submitLogin.
     */
    private String sessionKey;
    private Intent resultIntent;
    @SuppressLint("HandlerLeak")
    private Handler eventHandler;
    private ResultListener loginCallback;
    private ResultListener registerCallback;
    private ResultListener sessionCallback;
    private ResultListener resultHandler;
    private TextView messageText;
    private Button resetButton;
    public PopupDialog popupDialog;
    private Handler mainHandler;

    /**
     * Read from the launching intent in onCreate and forwarded to the main screen by both success
     * paths.
     */
    private boolean fromReset;
    /**
     * Read and written only through the static isDestroyed and setDestroyed accessors.
     */
    private boolean isDestroyed;
    private String pushMessage;
    /**
     * Taken from the launching intent's extras and passed on to MainWebViewActivity in
     * onLoginSuccess.
     */
    private String targetUrl;

    private ResultListener logoutCallback;

    /**
     * Builds every listener here, before onCreate runs, because onCreate passes sessionCallback
     * and registerCallback to requests straight away; each listener is given this activity.
     */
    public LoginActivity() {
        this.passwordField1 = null;
        this.passwordField2 = null;
        this.passwordField3 = null;
        this.passwordField4 = null;
        this.passwordField5 = null;
        this.passwordField6 = null;
        this.hiddenPasswordField = null;
        this.pinInput = null;
        this.resultIntent = new Intent();
        this.messageText = null;
        this.resetButton = null;
        this.mainHandler = null;
        this.fromReset = false;
        this.isDestroyed = false;
        this.pushMessage = null;
        this.targetUrl = null;
        this.popupDialog = null;

        this.eventHandler = new LoginHandler(this);
        this.loginCallback = new LoginResponseHandler(this);
        this.registerCallback = new LoginBelnelorCallback(this);
        this.sessionCallback = new SessionCallback(this);
        this.logoutCallback = new LoginTokenHandler(this);
        this.resultHandler = new LoginResultHandler(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getInflatedView(R.layout.login_activity));

        Log.v(SettingItem.decode(""), SessionHolder.decode(""));

        // Both requests start before initViews, and their results are delivered to the listeners
        // made in the constructor.
        HttpRequestTask.start(this, new JsonStringRequest(), this.sessionCallback);

        HttpRequestTask.start(this, new KeypadKeyRequest(), this.registerCallback);

        this.initViews();

        this.fromReset = getIntent().getBooleanExtra("", false);
        this.targetUrl = getIntent().getStringExtra(SettingItem.decode(""));


    }

    public void initViews() {

        // A Handler made with no arguments binds to the looper of the calling thread, which is the
        // main thread when onCreate calls this method.
        this.mainHandler = new Handler();

        //6자리 비밀번호
        this.passwordField1 = (EditText) findViewById(R.id.input_password_01);
        // Each box is made tap-only so that touching it reaches onClick instead of opening the
        // system keyboard.
        configureSecureField(this.passwordField1);
        this.passwordField2 = (EditText) findViewById(R.id.input_password_02);
        configureSecureField(this.passwordField2);
        this.passwordField3 = (EditText) findViewById(R.id.input_password_03);
        configureSecureField(this.passwordField3);
        this.passwordField4 = (EditText) findViewById(R.id.input_password_04);
        configureSecureField(this.passwordField4);
        this.passwordField5 = (EditText) findViewById(R.id.input_password_05);
        configureSecureField(this.passwordField5);
        this.passwordField6 = (EditText) findViewById(R.id.input_password_06);
        configureSecureField(this.passwordField6);

        //숨김 6자리 비밀번호, edittext
        this.hiddenPasswordField = (EditText) findViewById(R.id.input_password_hidden);

        //재설정 버튼
        this.resetButton = (Button) findViewById(R.id.btn_pw_reset);
        this.resetButton.setOnClickListener(this);

        //6자리 비밀번호 설명
        this.messageText = (TextView) findViewById(R.id.login_tv_text);
        String message = getString(R.string.login_msg02);
        // The description text is shown with bullet formatting from AppUtils.bulletText.
        this.messageText.setText(AppUtils.bulletText(this, message));
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(SettingItem.decode(""), SessionHolder.decode(""));
    }

    @Override
    public void onPause() {
        super.onPause();
        // secureKeypad comes from BaseActivity and may be null; hiding it here keeps the keypad
        // from staying up after the screen leaves the foreground.
        if (this.secureKeypad != null) {
            this.secureKeypad.hideSecureKeypad();
        }
        Log.d(SettingItem.decode(""), SessionHolder.decode(""));
        Log.d(SettingItem.decode(""), SessionHolder.decode(""));
    }

    //비밀번호 입력 edittext 설정
    private void configureSecureField(EditText field) {
        if (field != null) {
            field.setInputType(InputType.TYPE_NULL);
            field.setCursorVisible(false);
            field.setFocusable(false);
            field.setOnClickListener(this);
        }
    }

    //뷰 클릭 이벤트
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            //비밀번호 재설정 버튼 클릭
            case R.id.btn_pw_reset:
                this.onResetPressed();
                break;
            //직접입력 비밀번호 입력 edittext 클릭
            case R.id.input_password_01:
            case R.id.input_password_02:
            case R.id.input_password_03:
            case R.id.input_password_04:
            case R.id.input_password_05:
            case R.id.input_password_06:
                // Tapping any box restarts entry from zero: every box is blanked and pinInput is
                // set to null before the keypad opens.
                clearPinFields(0);
                //비밀번호 입력 키패드 띄우기
                this.startSecureInput();
                break;
        }
    }

    //비밀번호 입력 키패드 띄우기
    private void startSecureInput() {
        // The keypad fills the hidden field rather than the tapped box; buildInputItem supplies
        // the mode and the 1 to 6 length bounds.
        if (this.secureKeypad != null) {
            EditText targetField = this.hiddenPasswordField;
            this.secureKeypad.configureInputBoxAndStart(targetField, this.buildInputItem(targetField));
        }
    }

    //비밀번호 입력 버튼 초기화
    private void clearPinFields(int pinValue) {
        if (pinValue == 0) {
            this.pinInput = null;
        }
        for (int i = 1; i <= 6; i++) {
            String displayText;
            if (i <= pinValue) {
                displayText = SettingItem.decode("");
            } else {
                displayText = "";
            }
            // Each box is found by resource name, built from a decoded prefix plus the digit i,
            // rather than through the six fields.
            int resId = this.getResources().getIdentifier(SessionHolder.decode("") + Integer.toString(i), "", this.getPackageName());
            View view = this.findViewById(resId);
            ((EditText) view).setText(displayText);
        }
    }

    //재설정 버튼 클릭 처리
    private void onResetPressed() {
        // Does nothing when secureKeypad is null. Otherwise it hides the keypad, sets AppUtils
        // mode 1 and opens the auth-type screen with the value held in pwdReset.
        if (this.secureKeypad != null) {
            this.secureKeypad.hideSecureKeypad();

            int pwdReset = 2;
            AppUtils.setMode(1);

            Navigator.openAuthType(LoginActivity.this, pwdReset);
        }
    }

    @Override
    public void onBackPressed() {
        Log.d(SettingItem.decode(""), SessionHolder.decode(""));
        // Replaces the default back behaviour, which would finish the activity, with the exit
        // popup.
        showExitPopup();
    }

    private void submitLogin() {
        // readKeypadResult returns null for missing or short input, and in that case no request is
        // sent and the loading indicator is not shown.
        final IxResultItem inputItem = this.readKeypadResult();
        if (inputItem == null || this.secureKeypad == null) {
            return;
        }
        this.secureKeypad.hideSecureKeypad();
        this.showLoading();

        // Collects the device hash, an app string and the value stored in PreferenceStore, which
        // become the hash, token and version arguments of AuthRequest.
        String deviceHash = AppUtils.computeDeviceHash(this);
        String versionStr = AppUtils.getAppString(this);
        PreferenceStore storage = PreferenceStore.getInstance(this);
        String fcmToken = storage.getValue();
        String userId = SettingItem.decode("");

        // The mask has one decoded unit per encrypted character; with an encrypted length of 6 the
        // unit is repeated six times, and this string is sent as the second AuthRequest argument.
        String maskedLength = this.repeatMask(inputItem.getEncDataLen());
        String key = inputItem.getKey();
        String encryptedData = inputItem.getEncData();
        String sessionToken = this.sessionKey;
        // When the first decoded user id is the empty string, a second decoded value is used
        // instead.
        if (userId.equals("")) {
            userId = SessionHolder.decode("");
        }

        // 암호화 데이터, 키, 세션 값은 로그에 남기지 않음
        Log.d(SettingItem.decode(""), SessionHolder.decode("") + deviceHash + SettingItem.decode("") + maskedLength + SessionHolder.decode("") + "***" + SettingItem.decode("") + "***" + SessionHolder.decode("") + "***" + SettingItem.decode("") + fcmToken + SessionHolder.decode("") + versionStr + SettingItem.decode("") + userId);

        // The server response is handled by loginCallback, not by this method.
        HttpRequestTask.start(this, new AuthRequest(deviceHash,maskedLength,encryptedData,key,sessionToken,fcmToken,versionStr,userId), this.loginCallback);
    }

    /**
     * Builds the result by plain concatenation. A count of 0 or less returns the empty string, and
     * 3 returns three copies of the decoded unit.
     */
    private String repeatMask(int times) {
        String result = "";
        for (int i = 0; i < times; i++) {
            result += SessionHolder.decode("");
        }
        return result;
    }

    /**
     * Checks only the first keypad result. With no result, a null first entry or a length below 1,
     * it hides the keypad and returns null. A length of 1 to 5 shows a toast and returns null
     * while leaving the keypad open. A length of 6 or more returns the item. For example, 4
     * entered digits give a toast and null, so submitLogin stops early.
     */
    private IxResultItem readKeypadResult() {
        IxResultItem result = null;
        if (this.secureKeypad != null) {
            IxResultItem[] results = this.secureKeypad.getInputResults();
            if (results != null && results[0] != null && results[0].getEncDataLen() >= 1) {
                if (results[0].getEncDataLen() < 6) {
                    Log.d(SessionHolder.decode(""), SettingItem.decode(""));
                    this.toastText(SessionHolder.decode(""));
                    return null;
                }
                result = results[0];
            } else {
                this.secureKeypad.hideSecureKeypad();
            }
        }
        return result;
    }

    private void clearAndFocusFirst() {
        this.clearPinFields(0);
        // performClick goes through onClick, which clears the boxes again and reopens the secure
        // keypad.
        this.passwordField1.performClick();
    }

    private void showPasswordExpiredPopup(int days) {
        // Its left button is labelled reset and its right button skip; presses on either go to a
        // LoginClickListener that holds this activity.
        PopupDialog dialog = new PopupDialog(appContext, PopupDialog.PopupType.DEFAULT);
        dialog.setIconRes(R.drawable.popup_logo);
        dialog.setMessage(this.getString(R.string.dialog_error_message_simple_login_pass_expire));
        dialog.setLeftButtonText(R.string.popup_btn_msg_reset);
        dialog.setRightButtonText(R.string.popup_btn_msg_skip);
        dialog.setButtonListener(new LoginClickListener(this));
        dialog.show();
    }

    private void onSessionExpired() {
        this.showLoading();
        Log.d(SettingItem.decode(""), SessionHolder.decode(""));
        HttpRequestTask.start(this, new JsonStringRequest(), this.logoutCallback);
    }


    /**
     * 한번에 한개의 팝업만 띄우기 위해 사용
     */
    private void showMessagePopup(String message) {
        // Reuses a single popupDialog, created on first use, so a later message replaces the text
        // of the same dialog instead of opening a second one. The dismiss listener is set again on
        // every call, and nothing is shown once the activity is destroyed.
        if (!super.isDestroyed) {
            if (this.popupDialog == null) {
                this.popupDialog = new PopupDialog(appContext, PopupDialog.PopupType.CONFIRM);
            }
            this.popupDialog.setIconRes(R.drawable.popup_logo);
            this.popupDialog.setRightButtonText(R.string.popup_btn_msg_confirm);
            this.popupDialog.setMessage(message);
            this.popupDialog.setOnDismissListener(new LoginMessageDismissListener(this));
            this.popupDialog.show();
        }
    }

    private void onLoginSuccess(CouponDetail details) {
        AppLog.logDebug(SessionHolder.decode(""));
        String eventDescription = details.getEventDescription();
        AppUtils.logDebug(SettingItem.decode("") + eventDescription);
        showLoginToast(details);
        // The new screen receives fromReset, the number 0 and targetUrl. finish afterwards removes
        // the login screen, so back does not return to it.
        Intent openIntent = new Intent(appContext, MainWebViewActivity.class);
        openIntent.putExtra("", this.fromReset);
        openIntent.putExtra("", 0);
        openIntent.putExtra(SessionHolder.decode(""), this.targetUrl);

        Log.d(SettingItem.decode(""), SessionHolder.decode(""));
        startActivity(openIntent);
        finish();
    }

    private void showLoginToast(CouponDetail details) {
        LoginInfoToast toastManager = new LoginInfoToast(this);
        String message = details.getLoginMessage();
        // The toast is shown only when the login message is neither null nor empty.
        if (message != null && !"".equals(message)) {
            toastManager.showLoginToast(details.getLoginMessage(), details.getLoginMessageDetail());
        }
    }

    private void toastText(final String text) {
        if (!super.isDestroyed) {
            // Posting to the UI thread lets callers on background threads show a toast; the call
            // is skipped once the activity is destroyed.
            runOnUiThread(new LoginPopupTask(LoginActivity.this, text));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // processResults decides whether the result belongs to the keypad; other results go only
        // to super. A cancelled keypad clears all boxes, and a completed one submits only when
        // pinLength is 6, so a shorter entry leaves the boxes as they are.
        if (this.secureKeypad != null && this.secureKeypad.processResults(requestCode, resultCode, data)) {
            if (resultCode != RESULT_CANCELED) {
                if (this.pinLength == 6) {
                    this.submitLogin();
                }
            } else {
                this.clearPinFields(0);
            }
        }
    }

    private IxConfigureInputItem buildInputItem(View view) {
        // The keypad mode comes from an intent extra and defaults to 1 when absent.
        int currentMode = this.getIntent().getIntExtra(SettingItem.decode(""), 1);
        IxConfigureInputItem inputItem = new IxConfigureInputItem((EditText) view, currentMode, 1);
        inputItem.setMinLength(1);
        // The bounds of 1 to 6 match the six boxes; readKeypadResult still rejects entries shorter
        // than 6.
        inputItem.setMaxLength(6);
        return inputItem;
    }

    public static boolean isDestroyed(LoginActivity a) { return a.isDestroyed; }
    public static void setDestroyed(LoginActivity a, boolean destroyed) { a.isDestroyed = destroyed; }
    public static boolean isFromReset(LoginActivity a) { return a.fromReset; }
    public static void setSessionKey(LoginActivity a, String key) { a.sessionKey = key; }
    public static String getSessionKey(LoginActivity a) { return a.sessionKey; }
    public static EditText getHiddenPasswordField(LoginActivity a) { return a.hiddenPasswordField; }
    public static IxKeypadManageHelper getKeypadManager(LoginActivity a) { return a.secureKeypad; }
    public static ResultListener getLoginCallback(LoginActivity a) { return a.loginCallback; }
    public static int getKeypadInputLength(LoginActivity a) { return a.pinLength; }
    public static void setKeypadInputLength(LoginActivity a, int length) { a.pinLength = length; }
    /**
     * Delegates to clearPinFields, so a length of 0 also clears pinInput, and length n marks the
     * first n boxes.
     */
    public static void applyKeypadInputLength(LoginActivity a, int length) { a.clearPinFields(length); }
    public static void showToastFromActivity(LoginActivity a, String text) { a.toastText(text); }
    public static void showMessagePopupFromActivity(LoginActivity a, String message) { a.showMessagePopup(message); }
    public static void showPasswordExpiredPopupFromActivity(LoginActivity a, int days) { a.showPasswordExpiredPopup(days); }
    public static void onLoginSucceeded(LoginActivity a, CouponDetail details) { a.onLoginSuccess(details); }
    public static void clearAndFocusFirstFromActivity(LoginActivity a) { a.clearAndFocusFirst(); }
    public static void requestPasswordResetFromActivity(LoginActivity a) { a.onResetPressed(); }
    public static IxResultItem readKeypadResultFromActivity(LoginActivity a) { return a.readKeypadResult(); }
    public static String repeatMaskFromActivity(LoginActivity a, int times) { return a.repeatMask(times); }
    public static String getPinInput(LoginActivity a) { return a.pinInput; }
    /**
     * Unlike onLoginSuccess, this path shows no toast and passes no target URL; it opens the main
     * web view through Navigator with fromReset and 0, then finishes this activity.
     */
    public static void onLoginSuccessFromActivity(LoginActivity a, AuthInfo info) {
        Navigator.openMainWebViewWithSetting(a, a.fromReset, 0);
        a.finish();
    }
}
