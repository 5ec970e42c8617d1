package com.quarenex.topsclub;

import app.ui.support.AppLog;
import app.ui.support.AppUtils;
import app.ui.support.BuildInfo;
import app.ui.support.EngineTaskObserver;
import app.ui.support.Navigator;
import app.ui.support.ResultHandler;

import android.app.Application;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.telsarix.enginesdk.OptionElement;
import com.telsarix.enginesdk.SDKManager;
import com.telsarix.enginesdk.SDKVerify;
import com.telsarix.enginesdk.exception.PatchRequiredException;
import com.belnelor.IxSecureManager;

import java.io.IOException;

import org.json.JSONException;

/**
 * 어플리케이션 Class
 */
public class Applicationlmpl extends Application {

	private String pendingText = "";

	public static boolean unloaded = false;
	private SDKManager sdkManager = null;
	private static String sessionToken = "";
	private static String memberId = "";

	@Override
	public void onCreate() {
		super.onCreate();
		// SDK 라이센스를 초기화합니다.
		IxSecureManager.initLicense(this, "", "");
	}

	/**
	 * 저장된 문자열을 설정합니다.
	 * @param _value
	 */
	public void setPendingText(final String _value) {

		pendingText = _value;
	}

	/**
	 * 저장된 문자열을 가져옵니다.
	 * @return
	 */
	public String getPendingText() {

		AppUtils.logDebug(Navigator.xorString("") + pendingText);
		return pendingText;
	}

	/**
	 * 토큰을 설정합니다.
	 * @param _value
	 */
	public void setSessionToken(final String _value) {

		sessionToken = _value;
	}

	/**
	 * 토큰을 가져옵니다.
	 */
	public static String getSessionToken() {

		return sessionToken;
	}


	/**
	 * 회원 아이디를 설정합니다.
	 * @param _value
	 */
	public void setMemberId(final String _value) {
		memberId = _value;
	}

	/**
	 * 회원 아이디를 가져옵니다.
	 */
	public static String getMemberId() {
		return memberId;
	}

	public static void setSdkManager(Applicationlmpl app, SDKManager manager) {
		app.sdkManager = manager;
	}

	/**
	 * SDKManager 인스턴스 반환, 초기 실행때 생성
	 * @return SDKManager 인스턴스, 초기화 실패 시 null
	 * @throws IllegalStateException 리소스가 이미 해제된 경우
	 */
	public synchronized SDKManager getOrInitSdkManager() {
		String TAG = BuildInfo.unscramble("");
		if (unloaded) {
			throw new IllegalStateException(Navigator.xorString(""));
		}
		if(sdkManager == null) {
			try {
				sdkManager = initializeSdk();
				AppLog.logErrorWithTag(TAG, Navigator.xorString(""));
			} catch(SDKVerify.InvalidDataException e1) {
				AppLog.logErrorWithTag(TAG, Navigator.xorString(""));
			} catch (Throwable e) {
				e.printStackTrace();
				restoreSdk();
				AppLog.logErrorWithTag(TAG, Navigator.xorString(""));
			}
		}
		return sdkManager;
	}


	/**
	 * SDK를 복원하고 초기화를 재시도합니다. 복구 실패시 메시지만 출력합니다.
	 */
	public synchronized void restoreSdk() {
		String tag = BuildInfo.unscramble("");
		int result = SDKManager.restoreAll(this);
		if (result < 0) {
			AppLog.logErrorWithTag(Navigator.xorString(""), tag + result);
			return;
		}
		AppLog.logErrorWithTag(Navigator.xorString(""), tag + result);
		try {
			sdkManager = initializeSdk();
		} catch (SDKVerify.InvalidDataException e) {
			AppLog.logErrorWithTag(Navigator.xorString(""), BuildInfo.unscramble(""));
		} catch (Throwable e) {
			e.printStackTrace();
			sdkManager = null;
		}
	}

	/**
	 * 엔진의 리소스들을 해제하는 메소드입니다.
	 *
	 * @param handler 작업 결과를 수신할 핸들러, 리소스 해제가 완료되면 본 핸들러로 메시지가 전송됩니다.
	 */
	public void unloadSdk(@NonNull Handler handler) {
		synchronized (this) {
			String tag = BuildInfo.unscramble("");
			if (sdkManager != null) {
				int result = sdkManager.unloadAll(new EngineTaskObserver(this, handler));
				if (result != 1) {
					AppLog.logErrorWithTag(Navigator.xorString(""), tag + result);
					return;
				}
				synchronized (this) {
					unloaded = true;
				}
				handler.sendEmptyMessage(0);
				return;
			}
			AppLog.logErrorWithTag(Navigator.xorString(""), tag);
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * SDK 초기화를 시작하는 메소드
	 * @return SDKManager 인스턴스
	 * @throws IOException 오류
	 * @throws JSONException 오류
	 * @throws InstantiationException 오류
	 * @throws SDKVerify.IntegrityException 오류
	 * @throws SDKVerify.InvalidDataException 오류
	 * @throws UnsatisfiedLinkError 오류
	 * @throws PatchRequiredException 오류
	 */
	private SDKManager initializeSdk() throws IOException, JSONException, InstantiationException, SDKVerify.IntegrityException, SDKVerify.InvalidDataException, UnsatisfiedLinkError, PatchRequiredException {
		ResultHandler resultHandler = new ResultHandler(getApplicationContext());
		OptionElement.Builder builder = new OptionElement.Builder();
		builder.setHandler(resultHandler);
		builder.setUseMemCheck(true).setMemCheckIntervals(60);

		SDKManager.initialize(this, "", builder.build());
		return SDKManager.getInstance();
	}

}
