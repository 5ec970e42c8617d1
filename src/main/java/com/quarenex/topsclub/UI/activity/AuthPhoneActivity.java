/*
 * Runs the phone authentication screen, which has two password fields, a service-agreement
 * checkbox and a confirm button. onCreate starts a keypad key request whose result goes to
 * phoneAuthCallback, then binds the views. Confirm is refused until the agreement box is checked;
 * otherwise the screen shows loading and starts a JSON request answered by responseCallback. The
 * listener, handler and receiver objects are each built with this activity and use the static
 * accessors to read and write its private fields and call its helpers, which is how results come
 * back as popups, field resets or finishWithAuthResult.
 */
package com.quarenex.topsclub.UI.activity;

import app.ui.support.KeypadKeyRequest;
import app.ui.support.AuthPhoneResultHandler;
import app.ui.support.AuthPhoneConfigHandler;
import app.ui.support.ViewClickCallback;
import app.ui.support.CouponDetail;
import app.ui.support.JsonStringRequest;
import app.ui.support.HttpRequestTask;
import app.ui.support.AuthPhoneCallback;
import app.ui.support.AuthPhoneHandler;
import app.ui.support.LoginInfoToast;
import app.ui.support.AuthPhoneClickListener;
import app.ui.support.ResultListener;
import app.ui.support.PopupDialog;
import app.ui.support.SmsReceiver;
import app.ui.support.AuthClickListener;
import app.ui.support.BridgeLiterals;
import app.ui.support.AuthPhoneCompleteListener;
import app.ui.support.TerminalCallback;
import app.ui.support.AppConstants;
import app.ui.support.AuthPhoneRegisterCallback;
import app.ui.support.AppUtils;
import app.ui.support.Navigator;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.belnelor.keycryptm.IxConfigureInputItem;
import com.belnelor.keycryptm.IxKeypadManageHelper;
import com.belnelor.keycryptm.IxResultItem;
import com.quarenex.topsclub.BaseActivity;
import com.quarenex.topsclub.R;
import com.quarenex.topsclub.UI.common.CommonTitleBarView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 문자인증 화면
 */
public class AuthPhoneActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener
{
    private static final String logTag = "";


    // layout
    private CommonTitleBarView titleBar = null;
    private ScrollView scrollView;
    private LinearLayout baseLayout;

    // id/pw
    private EditText passwordEditText;
    private EditText passwordConfirmEditText;

    // ok button
    private Button confirmButton;

    // agreement of use
    private CheckBox serviceAgreeCheckBox = null;

    /**
     * pendingPhone starts as an empty string while pendingToken and pendingCode start null;
     * pendingPhone has only a getter, and pendingCode is read and written through the static
     * accessors.
     */
    private String pendingPhone = "";
    private String pendingToken;
    private String pendingCode;

    /**
     * Must run after setContentView; each findViewById assumes auth_phone_activity holds that id,
     * otherwise the listener call that follows throws NullPointerException.
     */
    private void initViews(){

        titleBar = (CommonTitleBarView)findViewById(R.id.header);

        scrollView = (ScrollView)findViewById(R.id.scroll_view);
        // Touches on the scroll view go to onTouch, which never consumes them.
        scrollView.setOnTouchListener(this);
        baseLayout = (LinearLayout)findViewById(R.id.layout_base);

        passwordEditText = (EditText)findViewById(R.id.lock_pw_setting);
        // TYPE_NULL gives both password fields no editable content type, so the normal soft
        // keyboard is not used to type into them.
        passwordEditText.setInputType(InputType.TYPE_NULL);
        passwordConfirmEditText = (EditText)findViewById(R.id.lock_pw_setting_confirm);
        passwordConfirmEditText.setInputType(InputType.TYPE_NULL);

        serviceAgreeCheckBox = (CheckBox)findViewById(R.id.service_agree_checkbox);
        // Changes are routed to onCheckedChanged, but submission reads isChecked directly in
        // isServiceNotAgreed.
        serviceAgreeCheckBox.setOnCheckedChangeListener(this);

        confirmButton	= (Button)findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Public and taking a View, the signature a layout onClick attribute needs; it hides the
     * keyboard before the popup opens.
     */
    public void onClickTerms(View v) {
    	hideSoftKeyboard(v);
        String customTitle = null;
        String customMessage = null;
        StringBuilder strbldr = null;

        // Only the service-terms button sets a title and message; any other id leaves both null.
        switch(v.getId()) {
            case R.id.ap_btn_term_service:
                customTitle = getString(R.string.authphone_service);
                customMessage = getString(R.string.message_terms_info);
                break;
        }

        showTermsPopup(customTitle, customMessage, strbldr);
    }

    @Override
    public void onClick(View v) {
    	// Every click hides the soft keyboard and redraws the decor view first; after that only
    	// confirm_btn does more, and the two password field ids match but do nothing.
    	hideSoftKeyboard(v);
        redrawDecorView();

    	switch(v.getId()) {
            case R.id.lock_pw_setting:
                break;
            case R.id.lock_pw_setting_confirm:
                break;
           case R.id.confirm_btn:
               onConfirmClicked(v);
                break;
    	}
    }

    @Override
	public boolean onTouch(View v, MotionEvent event) {
        // Returns false on every path, so the event is not consumed and the scroll view keeps its
        // normal scrolling; the ACTION_DOWN branch has no action.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            switch(v.getId()) {
                case R.id.scroll_view:
                    break;
            }
        }
        return false;
	}

    @Override
    public void onBackPressed() {
        // The decor view is redrawn before the default back handling finishes the activity.
        redrawDecorView();
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // No case acts here; the agreement state is read only when confirm is pressed.
        switch(buttonView.getId()) {
            case R.id.service_agree_checkbox:
                break;
        }
    }

    private void onConfirmClicked(View v){

        // Stops when the agreement box is unchecked; by then isServiceNotAgreed has already shown
        // the error popup.
        if (shouldBlockSubmit()) return;

        Log.d(logTag, AppConstants.unscramble(""));

        submitAuthRequest();
    }

    private boolean shouldBlockSubmit() {
        if (isServiceNotAgreed()) return true;

        // The garbage-collection request is made only on the path that goes on to submit.
        System.gc();
        return false;
    }

    private boolean isServiceNotAgreed() {
        // When unchecked, the secure keypad is hidden, the agreement error popup is shown, and
        // true is returned so the submit stops.
        if(!serviceAgreeCheckBox.isChecked()){
            secureKeypad.hideSecureKeypad();
            showMessagePopup(getString(R.string.authphone_popup_msg_service_error));
            return true;
        }
        return false;
    }
    /**
     * Returns the keypad result at index, or null when the result array is null, that entry is
     * null, or its encrypted length is below 1, hiding the keypad in each null case; for example
     * index 1 with a second entry of length 0 gives null. An index past the array end throws
     * ArrayIndexOutOfBoundsException.
     */
    private IxResultItem getInputResult(int index)
    {
        IxResultItem[] resultItems = secureKeypad.getInputResults();

        if (resultItems == null || resultItems[index] == null || resultItems[index].getEncDataLen() < 1)
        {
            secureKeypad.hideSecureKeypad();
            return null;
        }

        return resultItems[index];
    }

    private void showMessagePopup(String message){
        // A single-button alert that only closes; used for validation messages.
        PopupDialog popup = new PopupDialog(this, PopupDialog.PopupType.ALERT_POPUP );
        popup.setIcon(R.drawable.popup_logo);
        popup.setMessage(message);
        popup.setConfirmText(R.string.popup_btn_msg_confirm);
        popup.show();
    }
 /**
  * Repeats the mask unit count times; count 3 gives the unit three times, and 0 or a negative
  * count returns an empty string.
  */
 private String buildDigitMask(int count) {
        String mask = "";

        for (int i = 0; i < count; i++) {
            mask += AppConstants.unscramble("");
        }
        return mask;
    }
    /**
     * Builds root -> head -> data, where data carries a fixed value and userPw. Returns null when
     * any put throws JSONException, so callers must handle null.
     */
    private String buildAuthJson(String userPw ) {
        try
        {
            JSONObject root = new JSONObject();
            root.put(AppConstants.unscramble(""), BridgeLiterals.decodeLiteral(""));

            JSONObject head = new JSONObject();
            JSONObject data = new JSONObject();
            data.put(AppConstants.unscramble(""), BridgeLiterals.decodeLiteral(""));
            data.put(AppConstants.unscramble(""), userPw);
            head.put(BridgeLiterals.decodeLiteral(""), data);

            root.put(AppConstants.unscramble(""), head);

            return root.toString();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }
    private void clearInputFields(){
        // A new list is made on every call, so the two password fields are the only entries
        // afterwards.
        secureInputFields = new ArrayList<EditText>();
        secureInputFields.add(passwordEditText);
        secureInputFields.add(passwordConfirmEditText);

        for (EditText field : secureInputFields)
        {
            field.setText("");
        }
        // Unlike resetInputFields, this also disables the agreement checkbox.
        serviceAgreeCheckBox.setEnabled(false);
    }
    private void resetInputFields()
    {
        // Zeroes both digit counters and blanks the two fields, leaving the checkbox as it is.
        pwDigitCount = 0;
        pwConfirmDigitCount = 0;
        passwordEditText.setText("");
        passwordConfirmEditText.setText("");
    }
    private void handleAuthStatus()
    {
        // Mode 0 shows loading and starts another request answered by transactionCallback; modes 1
        // and 2 show the completion popup tagged with that mode; any other value does nothing.
        switch (AppUtils.getMode())
        {
            case 0:
                showLoading();
                HttpRequestTask.start(this, new JsonStringRequest(), transactionCallback);
                break;
            case 1:
                showCompletePopup(1);
                break;
            case 2:
                showCompletePopup(2);
                break;
        }
    }
    private void showCompletePopup(int type){
        PopupDialog popup = new PopupDialog(this, PopupDialog.PopupType.ALERT_POPUP );
        popup.setIcon(R.drawable.popup_logo);
        popup.setMessage(getString(R.string.authphone_complete_popup));
        popup.setButtonText(getString(R.string.popup_btn_msg_tops_club));
        popup.setConfirmButtonText(getString(R.string.popup_btn_msg_confirm));
        // The type lets AuthPhoneCompleteListener tell mode 1 from mode 2 when a button is
        // pressed.
        popup.setButtonListener(new AuthPhoneCompleteListener(this, type));
        popup.show();
    }
    private void showTermsPopup(String customTitle, String customMessage,  StringBuilder htmlText){
        // Built on appContext rather than this; customMessage is shown when non-null, otherwise
        // the htmlText builder.
        PopupDialog popup = new PopupDialog(appContext, PopupDialog.PopupType.ALERT_POPUP );
        popup.setConfirmText(R.string.popup_btn_msg_confirm);
        popup.setIcon(R.drawable.popup_logo);
        if(customMessage==null) popup.setTermsMessage(htmlText);
        else popup.setTermsMessage(customMessage);
        popup.show();
    }


    /**
     * Shows the login toast, opens the main web view with false and the current mode, then
     * finishes so this screen leaves the back stack.
     */
    private void finishWithAuthResult(CouponDetail couponDetail ){
        showLoginToast(couponDetail);
        Navigator.openMainWebViewWithSetting(this, false, AppUtils.getMode());
        finish();
    }
    private void showLoginToast(CouponDetail couponDetail ){
        LoginInfoToast toast = new LoginInfoToast(this);
        String title = couponDetail.getLoginMessage();
        // The toast appears only when the login message is non-null and non-empty.
        if(title != null && !title.isEmpty()){
            toast.showLoginToast(couponDetail.getLoginMessage(), couponDetail.getLoginMessageDetail());
        }
    }
    private void showResultPopup(CouponDetail couponDetail){
        // When the result code is non-null and matches the compared code ignoring case, a confirm
        // popup is routed to authEventHandler and the method returns; every other result shows an
        // alert handled by AuthClickListener with the coupon details.
        if (couponDetail.getResultCode() != null && couponDetail.getResultCode().equalsIgnoreCase("")) {
            PopupDialog popup = new PopupDialog(this, PopupDialog.PopupType.CONFIRM_POPUP );
            popup.setIcon(R.drawable.popup_logo);
            popup.setMessage(getString(R.string.popup_msg_tops_member3));
            popup.setButtonText(getString(R.string.popup_btn_msg_tops_club));
            popup.setConfirmButtonText(getString(R.string.popup_btn_msg_confirm));
            popup.setButtonListener(authEventHandler);
            popup.show();
            return;
        }
        PopupDialog popup = new PopupDialog(this, PopupDialog.PopupType.ALERT_POPUP );
        popup.setIcon(R.drawable.popup_logo);
        popup.setMessage(getString(R.string.authphone_complete_popup));
        popup.setConfirmButtonText(getString(R.string.popup_btn_msg_confirm));
        popup.setButtonListener(new AuthClickListener(this, couponDetail));
        popup.show();
    }
    private void submitAuthRequest() {

        // Loading is shown before the request starts; the response goes to responseCallback.
        showLoading();
        HttpRequestTask.start(this, new JsonStringRequest(), responseCallback);

        Log.d(logTag, BridgeLiterals.decodeLiteral(""));

    }


    public static String getLogTag() {
        return logTag;
    }

    /**
     * These static accessors take the activity as an argument so the separate callback, handler
     * and listener classes can reach its private fields and helpers; each setter returns the value
     * it assigned.
     */
    public static String getPhoneNumber(AuthPhoneActivity authPhoneActivity) {
        return authPhoneActivity.phoneNumber;
    }

    public static String setPhoneNumber(AuthPhoneActivity authPhoneActivity, String phoneNumber) {
        return authPhoneActivity.phoneNumber = phoneNumber;
    }

    public static String getPendingPhone(AuthPhoneActivity authPhoneActivity) {
        return authPhoneActivity.pendingPhone;
    }

    public static String getPendingCode(AuthPhoneActivity authPhoneActivity) {
        return authPhoneActivity.pendingCode;
    }

    public static String setPendingCode(AuthPhoneActivity authPhoneActivity, String pendingCode) {
        return authPhoneActivity.pendingCode = pendingCode;
    }

    public static String getEnteredPassword(AuthPhoneActivity authPhoneActivity) {
        return authPhoneActivity.enteredPassword;
    }

    public static void showMessagePopupFor(AuthPhoneActivity authPhoneActivity, String message) {
        authPhoneActivity.showMessagePopup(message);
    }

    public static String repeatDigitMaskFor(AuthPhoneActivity authPhoneActivity, int digit) {
        return authPhoneActivity.buildDigitMask(digit);
    }

    public static IxResultItem getInputResultAt(AuthPhoneActivity authPhoneActivity, int index) {
        return authPhoneActivity.getInputResult(index);
    }

    public static String setEnteredPassword(AuthPhoneActivity authPhoneActivity, String enteredPassword) {
        return authPhoneActivity.enteredPassword = enteredPassword;
    }
    private int retryCount = 0;
    private int attemptCount = 0;
    private final int defaultCount = 1;
    private int sessionState = 0;
    private boolean secureFlagEnabled = false;
    private final String pendingMessage = "";
    private final String pendingTitle = "";
    private String userId;

    private String lastError;
    private String phoneNumber;
    /**
     * Digit counts for the password and confirm fields; resetInputFields sets both back to 0.
     */
    private int pwConfirmDigitCount;
    private int pwDigitCount;
    private String enteredPassword;
    private boolean serviceAgreed;


    /**
     * keypadInitialized and serviceAgreed are set to false in onCreate after the views are bound.
     */
    private boolean keypadInitialized;
    private static final String emptyText = "";
    private static final String blankText = "";
    private static final String defaultText = "";
    private static final String placeholderText = "";

    public static void showResultPopupFor(AuthPhoneActivity authPhoneActivity, CouponDetail couponDetail) {
        authPhoneActivity.showResultPopup(couponDetail);
    }

    /**
     * Field initializers run when the instance is constructed, before onCreate, so
     * phoneAuthCallback exists when onCreate starts the keypad key request; responseCallback
     * answers submitAuthRequest and transactionCallback answers mode 0 in handleAuthStatus.
     */
    private ResultListener phoneAuthCallback = new AuthPhoneConfigHandler(this);
    private ResultListener responseCallback = new TerminalCallback(this);
    private ResultListener keypadCallback = new AuthPhoneRegisterCallback(this);
    private ResultListener transactionCallback = new AuthPhoneResultHandler(this);
    private ResultListener passwordCallback = new AuthPhoneCallback(this);
    /**
     * The Handler subclass holds this activity; the lint warning for that is suppressed.
     */
    @SuppressLint("HandlerLeak")
    private Handler inputWatcherHandler = new AuthPhoneHandler(this);
    private ViewClickCallback authEventHandler = new AuthPhoneClickListener(this);
    private BroadcastReceiver smsReceiver = new SmsReceiver(this);

    /**
     * getKeypadHelper and getSecureKeypad return the same secureKeypad field.
     */
    public static IxKeypadManageHelper getKeypadHelper(AuthPhoneActivity authPhoneActivity) {
        return authPhoneActivity.secureKeypad;
    }

    /**
     * Passes the built input items on to setupSecureKeypad.
     */
    public static void applyInputItems(AuthPhoneActivity authPhoneActivity, IxConfigureInputItem[] inputItems) {
        authPhoneActivity.setupSecureKeypad(inputItems);
    }

    public static IxKeypadManageHelper getSecureKeypad(AuthPhoneActivity authPhoneActivity) {
        return authPhoneActivity.secureKeypad;
    }

    public static void runAuthStatusHandler(AuthPhoneActivity authPhoneActivity) {
        authPhoneActivity.handleAuthStatus();
    }

    public static void clearInputFieldsFor(AuthPhoneActivity authPhoneActivity) {
        authPhoneActivity.clearInputFields();
    }

    public static void resetInputFieldsFor(AuthPhoneActivity authPhoneActivity) {
        authPhoneActivity.resetInputFields();
    }

    public static void finishWithAuthResult(AuthPhoneActivity authPhoneActivity, CouponDetail couponDetail) {
        authPhoneActivity.finishWithAuthResult(couponDetail);
    }

    public static IxConfigureInputItem createInputItemFor(AuthPhoneActivity authPhoneActivity, View view) {
        return authPhoneActivity.createInputItem(view);
    }

    public static ResultListener getKeypadCallback(AuthPhoneActivity authPhoneActivity) {
        return authPhoneActivity.keypadCallback;
    }

    public static EditText getPasswordEditText(AuthPhoneActivity authPhoneActivity) {
        return authPhoneActivity.passwordEditText;
    }

    public static EditText getPasswordConfirmEditText(AuthPhoneActivity authPhoneActivity) {
        return authPhoneActivity.passwordConfirmEditText;
    }

    public static ResultListener getPasswordCallback(AuthPhoneActivity authPhoneActivity) {
        return authPhoneActivity.passwordCallback;
    }

    public static ResultListener getTransactionCallback(AuthPhoneActivity authPhoneActivity) {
        return authPhoneActivity.transactionCallback;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_phone_activity);

        // The keypad key request starts before initViews runs; its result goes to
        // phoneAuthCallback.
        HttpRequestTask.start(this, new KeypadKeyRequest(), phoneAuthCallback);
        initViews();

        keypadInitialized = false;
        serviceAgreed = false;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }


    private IxConfigureInputItem createInputItem(View v){

        // Keypad type comes from an intent extra and falls back to 1 when it is absent.
        int keypadType = getIntent().getIntExtra(BridgeLiterals.decodeLiteral(""), 1);

        // Construct Input Item
        IxConfigureInputItem tempItem = new IxConfigureInputItem((EditText) v, keypadType, 1 );
        // Limits entry to 1 to 6 characters; the view must be an EditText or the cast above throws
        // ClassCastException.
        tempItem.setMinLength(1 );
        tempItem.setMaxLength(6 );

        return tempItem;
    }

}
