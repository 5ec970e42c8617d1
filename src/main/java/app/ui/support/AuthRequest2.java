package app.ui.support;

import com.quarenex.topsclub.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [인증 Request 객체]
 */
public class AuthRequest2 extends ApiRequest {

	/** 인증 정보 Request 생성 */
	public AuthRequest2(String referenceKey, String encodeData, String encodeKey, String niceKey, String siteCode, String result) {
		super("");

		addParam(CouponDetail2.decodeString(""), HttpPostClient.decodeText(""));
		addParam(CouponDetail2.decodeString(""), referenceKey);
		addParam(HttpPostClient.decodeText(""), BaseActivity.getVersionName());
		addParam(CouponDetail2.decodeString(""), encodeKey);
		addParam(HttpPostClient.decodeText(""), encodeData);
		addParam(CouponDetail2.decodeString(""), siteCode);
		addParam(HttpPostClient.decodeText(""), niceKey);
		addParam(CouponDetail2.decodeString(""), result);
	}

	/**
	 * Request Response Data 를 사용자 정의 Object 형태로 변환하여 Return
	 */
	public CouponDetail2 parseAuthInfo() {
		JSONObject json = getJson();
		CouponDetail2 authInfo = null;

		try {
			if (isSuccess()) {
				authInfo = new CouponDetail2();
				JSONObject responseData = json.getJSONObject(HttpPostClient.decodeText("")).getJSONObject("");
					authInfo.setCouponName(responseData.getString(CouponDetail2.decodeString("")));
					authInfo.setCouponCode(responseData.getString(HttpPostClient.decodeText("")));
					authInfo.setCouponStartDate(responseData.getString(CouponDetail2.decodeString("")));
					authInfo.setCouponEndDate(responseData.getString(HttpPostClient.decodeText("")));
					authInfo.setCouponDescription(responseData.getString(CouponDetail2.decodeString("")));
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
			return json.getString(HttpPostClient.decodeText(""));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
}
