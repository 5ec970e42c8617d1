/*
 * Builds an API request whose parameters come from personal and identity-document fields, after
 * one fixed leading parameter. After a response, parseResult reads a nested JSON object into an
 * AuthInfo. The parameter keys come from decodeString calls on two helper classes.
 */
package app.ui.support;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRecord extends ApiRequest {

	/**
	 * Adds the same ten parameters as the shorter constructor, in the same order, then email,
	 * mobile number, device description and token generation status.
	 */
	public JsonRecord(String userType, String constituentID, String firstName,
			String middleName, String lastName, String address,
			String idDocSerialNo, String idType, String idExpiryDate,
			String emailID, String mobileNo, String deviceDescription,
			String tokenGenerationStatus) {

		super("");

		addParam(AuthResultInfo.decodeString(""), ExtraNames.decodeString(""));
		addParam(AuthResultInfo.decodeString(""), userType);
		addParam(ExtraNames.decodeString(""), constituentID);
		addParam(AuthResultInfo.decodeString(""), firstName);
		addParam(ExtraNames.decodeString(""), middleName);
		addParam(AuthResultInfo.decodeString(""), lastName);
		addParam(ExtraNames.decodeString(""), address);
		addParam(AuthResultInfo.decodeString(""), idDocSerialNo);
		addParam(ExtraNames.decodeString(""), idType);
		addParam(AuthResultInfo.decodeString(""), idExpiryDate);
		addParam(ExtraNames.decodeString(""), emailID);
		addParam(AuthResultInfo.decodeString(""), mobileNo);
		addParam(ExtraNames.decodeString(""),
				deviceDescription);
		addParam(AuthResultInfo.decodeString(""),
				tokenGenerationStatus);

	}

	/**
	 * Same parameter sequence as the longer constructor, stopping after the ID expiry date.
	 */
	public JsonRecord(String userType, String constituentID, String firstName,
			String middleName, String lastName, String address,
			String idDocSerialNo, String idType, String idExpiryDate) {
		super("");

		addParam(AuthResultInfo.decodeString(""), ExtraNames.decodeString(""));
		addParam(AuthResultInfo.decodeString(""), userType);
		addParam(ExtraNames.decodeString(""), constituentID);
		addParam(AuthResultInfo.decodeString(""), firstName);
		addParam(ExtraNames.decodeString(""), middleName);
		addParam(AuthResultInfo.decodeString(""), lastName);
		addParam(ExtraNames.decodeString(""), address);
		addParam(AuthResultInfo.decodeString(""), idDocSerialNo);
		addParam(ExtraNames.decodeString(""), idType);
		addParam(AuthResultInfo.decodeString(""), idExpiryDate);

	}

	/**
	 * Returns null when the request did not succeed or any lookup fails. A JSONException sets the
	 * result back to null, so a partly filled AuthInfo is never returned. On success, two nested
	 * getJSONObject calls reach the object whose four strings fill the coupon fields.
	 */
	public AuthInfo parseResult() {
		JSONObject json = getJson();
		AuthInfo result = null;
		try {
			if (isSuccess()) {
				result = new AuthInfo();
				JSONObject ad = json.getJSONObject(ExtraNames.decodeString(""));
				json = ad.getJSONObject("");
				result.setCouponName(json.getString(AuthResultInfo.decodeString("")));
				result.setCouponCode(json.getString(ExtraNames.decodeString("")));
				result.setCouponStartDate(json.getString(AuthResultInfo.decodeString("")));
				result.setCouponDescription(json.getString(ExtraNames.decodeString("")));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}
}
