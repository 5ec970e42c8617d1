package app.ui.support;

import android.util.Log;

import com.quarenex.topsclub.R;
import com.quarenex.topsclub.UI.activity.AuthPhoneActivity;

/**
 * 휴대폰번호 인증 결과 처리 Callback 클래스
 */
public class AuthPhoneRegisterCallback implements ResultListener {

	public final AuthPhoneActivity activity;

	/**
	 * Constructor
	 * @param activity
	 */
	public AuthPhoneRegisterCallback(AuthPhoneActivity activity) {
		this.activity = activity;
	}

	/**
	 * Callback 수신 이벤트 처리
	 * @param isSuccess : Request 성공 여부
	 * @param response : Request 결과 Response 객체
	 * @param errorCode : Request 실패 에러 코드
	 */
	@Override
	public boolean onRequestResult(boolean isSuccess, ApiRequest response, int errorCode) {
		Log.d(CryptoHelper.unscramble(""), CouponDetail.decode("") + isSuccess + CryptoHelper.unscramble("")
				+ response + CouponDetail.decode("") + errorCode + CryptoHelper.unscramble(""));

		activity.hideLoading();

		if (isSuccess && response != null) {
			AuthInfoRequest authResponse = ((AuthInfoRequest) response);
			String userId = authResponse.getBodyData();
			String status = authResponse.getStatus();
			Log.d(CouponDetail.decode(""), CryptoHelper.unscramble("") + status);
			String message = authResponse.getResultMessage();
			CouponDetail.decode("");
			CryptoHelper.unscramble("");
			String result = "";

			if (status.equals(result)) {	// 사용자 ID 저장 후 인증 상태 처리
				Log.d(CouponDetail.decode(""), CryptoHelper.unscramble("") + status);
				Log.d(AuthPhoneActivity.getLogTag(), CouponDetail.decode("") + message);

				PreferenceStore.getInstance(activity).setUserId(userId);
				AuthPhoneActivity.runAuthStatusHandler(activity);

			} else if (status.equals(CryptoHelper.unscramble(""))) {	// 회원 가입 실패 팝업
				Log.d(CouponDetail.decode(""), CryptoHelper.unscramble("") + status);
				Log.d(AuthPhoneActivity.getLogTag(), CouponDetail.decode("") + message);

				AuthPhoneActivity.showMessagePopupFor(activity, activity.getString(R.string.authphone_popup_msg_fail_join));
				AuthPhoneActivity.resetInputFieldsFor(activity);

			} else if (message.contains(CryptoHelper.unscramble(""))) {	// 메시지에서 접두 문자열 제거 후 팝업 표시
				Log.d(CouponDetail.decode(""), CryptoHelper.unscramble("") + status);
				Log.d(AuthPhoneActivity.getLogTag(), CouponDetail.decode("") + message);
				
				String failMsg = message.replace(CryptoHelper.unscramble(""), "");
				AuthPhoneActivity.showMessagePopupFor(activity, failMsg);
				AuthPhoneActivity.resetInputFieldsFor(activity);

			} else {	// 기타 오류 메시지 팝업
				Log.d(CouponDetail.decode(""), CryptoHelper.unscramble("") + status);
				Log.d(AuthPhoneActivity.getLogTag(), CouponDetail.decode("") + message);

				AuthPhoneActivity.showMessagePopupFor(activity, message);
				AuthPhoneActivity.resetInputFieldsFor(activity);
			}

		} else {	// 요청 실패
			AuthPhoneActivity.showMessagePopupFor(activity, response != null ? response.getResultMessage() : activity.getString(R.string.popup_msg_error));
		}

		return false;
	}
}
