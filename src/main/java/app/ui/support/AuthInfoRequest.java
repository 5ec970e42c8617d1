/*
 * Builds an ApiRequest that carries the verification values and the app version, then reads its
 * JSON reply. parseAuthInfo turns the nested data object of a successful reply into an AuthInfo,
 * and getStatus returns one top-level string. Both return null when an expected key is absent.
 */
package app.ui.support;

import com.quarenex.topsclub.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [인증 Request 객체]
 */
public class AuthInfoRequest extends ApiRequest {

	/** 인증 정보 Request 생성 */
	public AuthInfoRequest(String referenceKey, String encodeData, String encodeKey, String niceKey, String siteCode, String result) {
		super("");

		// The first parameter pairs two constant names and the version comes from BaseActivity.
		// The remaining parameters pass the constructor arguments through.
		addParam(AuthInfo.decodeString(""), HttpPostClient.decodeText(""));
		addParam(AuthInfo.decodeString(""), referenceKey);
		addParam(HttpPostClient.decodeText(""), BaseActivity.getVersionName());
		addParam(AuthInfo.decodeString(""), encodeKey);
		addParam(HttpPostClient.decodeText(""), encodeData);
		addParam(AuthInfo.decodeString(""), siteCode);
		addParam(HttpPostClient.decodeText(""), niceKey);
		addParam(AuthInfo.decodeString(""), result);
	}

	/**
	 * Request Response Data 를 사용자 정의 Object 형태로 변환하여 Return
	 */
	public AuthInfo parseAuthInfo() {
		JSONObject json = getJson();
		AuthInfo authInfo = null;

		try {
			if (isSuccess()) {
				authInfo = new AuthInfo();
				// The data object sits two levels down. getString throws if any of the five keys
				// is missing, which reaches the catch and discards the partly filled AuthInfo.
				JSONObject responseData = json.getJSONObject(HttpPostClient.decodeText("")).getJSONObject("");
					authInfo.setCouponName(responseData.getString(AuthInfo.decodeString("")));
					authInfo.setCouponCode(responseData.getString(HttpPostClient.decodeText("")));
					authInfo.setCouponStartDate(responseData.getString(AuthInfo.decodeString("")));
					authInfo.setCouponEndDate(responseData.getString(HttpPostClient.decodeText("")));
					authInfo.setCouponDescription(responseData.getString(AuthInfo.decodeString("")));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			authInfo = null;
		}

		return authInfo;
	}

	/** Response Data Status 정보 조회 */
	public String getStatus() {
		JSONObject json = getJson();

		try {
			// getString throws when the status key is absent, so that case returns null, not an
			// empty string.
			return json.getString(HttpPostClient.decodeText(""));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
}
