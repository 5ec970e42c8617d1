/*
 * Collects a user ID and a password for login, taking the password only through a secure keypad
 * that returns encrypted data rather than through the system keyboard. On creation it sends a
 * KeypadKeyRequest whose reply goes to secureListener, then binds the views. Tapping the password
 * box starts keypad input, and confirm checks both fields before submitAuth sends an
 * AuthInfoRequest built from the ID, the keypad's encrypted data and key, and sessionKey, with the
 * reply going to resultListener. The public static methods give outside code access to private
 * state and actions, so sessionKey must be stored through setSessionKey before confirm or the
 * request carries null.
 */
package com.quarenex.topsclub.UI.activity;

import app.ui.support.KeypadKeyRequest;
import app.ui.support.AppLog;
import app.ui.support.AppUtils;
import app.ui.support.AuthIDPWButtonListener;
import app.ui.support.AuthIDPWResultHandler;
import app.ui.support.AuthInfoRequest;
import app.ui.support.AuthResultHandler;
import app.ui.support.HttpRequestTask;
import app.ui.support.Navigator;
import app.ui.support.PopupDialog;
import app.ui.support.ResultListener;
import app.ui.support.ViewClickCallback;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belnelor.keycryptm.IxConfigureInputItem;
import com.belnelor.keycryptm.IxResultItem;
import com.quarenex.topsclub.BaseActivity;
import com.quarenex.topsclub.R;

import java.util.ArrayList;
import java.util.List;

public class AuthIDPWActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String	LOG_TAG				= "";

	private static final String	EMPTY_TEXT			= "";

	private EditText						idInputView			= null;

	private EditText						passwordInput		= null;

	private Button							confirmButton		= null;

	/**
	 * Filled by initViews with the ID field only.
	 */
	private List<View>					inputViews			= null;



	/**
	 * Receives the reply to the AuthInfoRequest sent by submitAuth.
	 */
	private ResultListener			resultListener		= new AuthIDPWResultHandler( this );

	/**
	 * Receives the reply to the KeypadKeyRequest started in onCreate.
	 */
	private ResultListener			secureListener		= new AuthResultHandler( this );

	/**
	 * Handles the button events of the join popup built in showJoinPopup.
	 */
	private ViewClickCallback		buttonListener		= new AuthIDPWButtonListener( this );



	/**
	 * Sent as the request key in submitAuth; it stays null until setSessionKey runs.
	 */
	private String							sessionKey;

	private String							userId;

	/**
	 * Returns the value it stored, so a caller can assign it and use it in one expression.
	 */
	public static String setUserId(AuthIDPWActivity activity,
			String userId) {
		activity.userId = userId;
		return userId;
	}



	/**
	 * 
	 * 입력 값 초기화 하기 위한 함수
	 * 
	 */
	public static void clearInputs(AuthIDPWActivity activity) {
		activity.clearFields();
	}



	public static IxConfigureInputItem getInputConfig(
			AuthIDPWActivity activity) {
		return activity.buildInputConfig();
	}



	public static String getUserId(AuthIDPWActivity activity) {
		return activity.userId;
	}



	public static String setSessionKey(AuthIDPWActivity activity,
			String sessionKey) {
		activity.sessionKey = sessionKey;
		return sessionKey;
	}



	public static void finishActivity(AuthIDPWActivity activity) {
		activity.openAuthPhoneAndFinish();
	}



	public static void showActivityError(AuthIDPWActivity activity,
			String message) {
		activity.showErrorPopup(message);
	}



	public static void configureKeypad(AuthIDPWActivity activity,
			IxConfigureInputItem[] inputItems) {
		activity.setupSecureKeypad(inputItems);
	}



	public static void invokeJoinPopup(AuthIDPWActivity activity) {
		activity.showJoinPopup();
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate( savedInstanceState );
		setContentView( getInflatedView( R.layout.auth_idpw_activity ) );
		Log.d( Navigator.xorString( "" ), AppLog.decodeString( "" ) );

		HttpRequestTask.start( this, new KeypadKeyRequest(), this.secureListener );

		initViews();
	}



	public void initViews() {

		idInputView = (EditText) findViewById( R.id.input_id );

		idInputView.setPrivateImeOptions( Navigator.xorString( "" ) );
		idInputView.setOnClickListener( this );

		passwordInput = (EditText) findViewById( R.id.input_password );
		// The secure keypad supplies the password, so the system keyboard is disabled.
		passwordInput.setInputType( InputType.TYPE_NULL );
		passwordInput.setOnClickListener( this );
		confirmButton = (Button) findViewById( R.id.btn_confirm );
		confirmButton.setOnClickListener( this );

		inputViews = new ArrayList<View>();
		inputViews.add( this.idInputView );
	}



	@Override
	public void onResume() {

		super.onResume();
	}



	@Override
	public void onClick(View view) {
		// The decor view is redrawn on every click before dispatching by view id; ids other than
		// the three below do nothing.
		redrawDecorView();
		switch (view.getId()) {
		case R.id.input_password: {
			startSecureInput( view );
			break;
		}
		case R.id.btn_confirm: {
			onConfirmClicked( view );
			break;
		}
		case R.id.input_id: {
			// Tapping the ID box closes the secure keypad, since only the password box uses it.
			dismissSecureKeypad();
			break;
		}
		default:
			return;
		}

	}



	@Override
	public void onBackPressed() {

		// The soft keyboard is hidden first, and the secure keypad is hidden too if it exists,
		// before super handles the back press.
		hideSoftKeyboard( getCurrentFocus() );
		Log.d( LOG_TAG, Navigator.xorString( "" ) );
		if (this.secureKeypad != null) {
			Log.d( AppLog.decodeString( "" ),
					Navigator.xorString( "" ) );
			this.secureKeypad.hideSecureKeypad();
		} else {
			Log.d( AppLog.decodeString( "" ),
					Navigator.xorString( "" ) );
		}
		super.onBackPressed();
	}



	private void showKeyboard(View view) {
		showSoftKeyboard( getCurrentFocus() );
	}



	private void startSecureInput(View view) {

		// Does nothing while the secure keypad does not exist; otherwise it binds the keypad to
		// the password box with a fresh config read from the launching intent.
		if (this.secureKeypad != null) {
			this.secureKeypad.configureInputBoxAndStart(
					this.passwordInput,
					buildInputConfig() );
		}

	}



	private void onConfirmClicked(View view) {

		hideSoftKeyboard( getCurrentFocus() );

		// The ID is checked first. An empty ID also closes the keypad, while an empty password
		// only shows the error, and neither case sends a request.
		if (isIdEmpty()) {
			showErrorPopup( getString( R.string.id_error_popup ) );
			dismissSecureKeypad();
			return;
		} else {
			if (isPasswordEmpty()) {
				showErrorPopup( getString( R.string.password_error_popup ) );
				return;
			}
		}

		// The loading indicator is shown before submitAuth; if no keypad result is available,
		// submitAuth sends nothing.
		showLoading();
		this.submitAuth();
	}



	/**
	 * 
	 * 아이디 패스워드 체크 함수
	 * 
	 * 아이디 체크
	 * 
	 */
	public boolean isIdEmpty() {
		boolean isIdEmpty = false;
		// length() counts characters, so only an empty field is below 1.
		if (idInputView.length() < 1) {
			isIdEmpty = true;
		}
		return isIdEmpty;
	}



	/**
	 * 
	 * 아이디 패스워드 체크 함수
	 * 
	 * 패스워드 체크
	 * 
	 */
	public boolean isPasswordEmpty() {
		boolean isPasswordEmpty = false;
		// Same rule as isIdEmpty: true only when the box holds no characters.
		if (passwordInput.length() < 1) {
			isPasswordEmpty = true;
		}
		return isPasswordEmpty;
	}



	private void submitAuth() {

		this.secureKeypad.hideSecureKeypad();
		// Null when the keypad produced no encrypted data, in which case no request is built.
		IxResultItem inputResults = getInputResult();
		if(inputResults != null)
		{
			String userId = AppUtils.getAppString( this );
			String inputId = this.idInputView.getText().toString();
			// The padding holds one copy of a fixed string for each unit that getEncDataLen
			// reports.
			String padding = buildPadding( inputResults.getEncDataLen() );
			String encData = inputResults.getEncData();
			String encDataKey = inputResults.getKey();
			// Whatever setSessionKey last stored, or null if it was never called.
			String reqKey = this.sessionKey;
			HttpRequestTask.start( this, new AuthInfoRequest(
					inputId,
					padding,
					userId,
					encData,
					encDataKey,
					reqKey ), this.resultListener );
		}

	}



	private void clearFields() {

		// A new list replaces the inherited secureInputFields on each call, and then both boxes
		// are emptied.
		secureInputFields = new ArrayList<EditText>();
		secureInputFields.add( idInputView );
		secureInputFields.add( passwordInput );

		for (EditText editText : secureInputFields) {
			editText.setText( "" );
		}
	}



	private void showErrorPopup(String message) {

		// A one-button popup with a confirm label; the method returns right after show().
		PopupDialog popupDialog = new PopupDialog( this,
				PopupDialog.PopupType.ONE_BUTTON );
		popupDialog.setLogo( R.drawable.popup_logo );
		popupDialog.setMessage( message );
		popupDialog.setConfirmButton( R.string.popup_btn_msg_confirm );
		popupDialog.show();
	}



	private void showJoinPopup() {
		// A two-button popup whose button events go to buttonListener.
		PopupDialog popupDialog = new PopupDialog( this,
				PopupDialog.PopupType.TWO_BUTTON );
		popupDialog.setLogo( R.drawable.popup_logo );
		popupDialog.setMessage( getString( R.string.popup_msg_tops_member1 ) );
		popupDialog.setTopsButton( getString( R.string.popup_btn_msg_tops_club ) );
		popupDialog.setJoinText( getString( R.string.popup_btn_msg_join_prosess ) );
		popupDialog.setListener( buttonListener );
		popupDialog.show();
	}



	private void openAuthPhoneAndFinish() {
		// The phone step is opened before finish(), so this screen is removed from the back stack.
		Navigator.openAuthPhone( this );
		finish();
	}



	private IxResultItem getInputResult() {
		IxResultItem[] results = secureKeypad.getInputResults();
		// Only the first result is read. A null array, a null first entry or an encrypted length
		// of zero hides the keypad and yields null.
		if ((results == null) || (results[0] == null) || (results[0].getEncDataLen() < 1)) {
			this.secureKeypad.hideSecureKeypad();
			return null;
		} else {
			return results[0];
		}
	}



	private String buildPadding(int inputCount) {

		// Example: an inputCount of 3 appends the decoded string three times, while 0 or less
		// returns an empty string.
		String padding = "";
		int index = 0;

		while (index < inputCount) {
			padding += AppLog.decodeString( "" );
			++index;
		}

		return padding;
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult( requestCode, resultCode, data );
	}



	private IxConfigureInputItem buildInputConfig() {

		// Each setting comes from the launching intent, falling back to 0 for keypad type, 1 for
		// minimum length and 30 for maximum length when an extra is missing.
		Intent actIntent = getIntent();
		IxConfigureInputItem item;
		int keypadType = actIntent.getIntExtra(
				AppLog.decodeString( "" ),
				0 );
		item = new IxConfigureInputItem( this.passwordInput, keypadType, 1 );
		int minLen = actIntent.getIntExtra(
				Navigator.xorString( "" ),
				1 );
		item.setMinLength( minLen );
		int maxLen =  
				actIntent.getIntExtra( AppLog.decodeString( "" ), 30 );
		item.setMaxLength( maxLen );

		return item;
	}
}
