/*
 * Sends device, encryption, session, push-token, app and user values plus the app version as one
 * ApiRequest, and reads the reply in three ways. parseResponse maps a nested data object into a
 * CouponDetail; getAuthResultCode and getMembershipId read top-level strings. parseResponse
 * returns null unless the request succeeded and a status field equals the expected value. It also
 * returns null when a required key is missing.
 */
package app.ui.support;

import android.util.Log;

import com.quarenex.topsclub.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthRequest extends ApiRequest {
    public AuthRequest(String deviceHash, String encLength, String encData, String key, String sessionKey, String fcmToken, String appString, String userId) {
        super("");
        // Ten parameters in all: one constant pair, the eight arguments and the app version. key
        // is added before encData, although the constructor takes them in the other order.
        addParam(AuthResultInfo.decodeString(""), Navigator.xorString(""));
        addParam(AuthResultInfo.decodeString(""), deviceHash);
        addParam(Navigator.xorString(""), encLength);
        addParam(AuthResultInfo.decodeString(""), key);
        addParam(Navigator.xorString(""), encData);
        addParam(AuthResultInfo.decodeString(""), sessionKey);
        addParam(Navigator.xorString(""), fcmToken);
        addParam(AuthResultInfo.decodeString(""), BaseActivity.getVersionName());
        addParam(Navigator.xorString(""), appString);
        addParam(AuthResultInfo.decodeString(""), userId);
    }

    public CouponDetail parseResponse() {
        JSONObject response = getJson();
        CouponDetail couponDetail = null;
        try {
            Log.d(AuthResultInfo.decodeString(""), Navigator.xorString(""));
            // getJSONObject throws if the top-level data object is absent, so the catch returns
            // null before isSuccess is even checked.
            JSONObject json = response.getJSONObject(AuthResultInfo.decodeString(""));
            Log.d(Navigator.xorString(""), new StringBuilder().insert(0, AuthResultInfo.decodeString(""))
                    .append(json).toString());
            // The same object is written to both Log.d and AppUtils.logDebug.
            AppUtils.logDebug(new StringBuilder().insert(0, Navigator.xorString(""))
                    .append(json.toString()).toString());
            // All three conditions must hold: the request succeeded, the nested object exists and
            // the status string matches. getJSONObject throws when the nested object is missing,
            // so that case ends in the catch.
            if (isSuccess() && json.getJSONObject("") != null && json.getString(AuthResultInfo.decodeString("")).equals("")) {
                couponDetail = new CouponDetail();
                JSONObject json2 = json.getJSONObject("");
                AppUtils.logDebug(new StringBuilder().insert(0, Navigator.xorString(""))
                        .append(json2.toString()).toString());
                // Each field is copied only when its key is present, so any field the reply omits
                // keeps CouponDetail's default.
                if (json2 != null) {
                    if (json2.has(AuthResultInfo.decodeString(""))) {
                        couponDetail.setResultCode(json2.getString(Navigator.xorString("")));
                    }
                    if (json2.has(AuthResultInfo.decodeString(""))) {
                        couponDetail.setMemberId(json2.getString(Navigator.xorString("")));
                    }
                    if (json2.has(AuthResultInfo.decodeString(""))) {
                        couponDetail.setMemberName(json2.getString(Navigator.xorString("")));
                    }
                    if (json2.has(AuthResultInfo.decodeString(""))) {
                        couponDetail.setMemberGrade(json2.getString(Navigator.xorString("")));
                    }
                    if (json2.has(AuthResultInfo.decodeString(""))) {
                        couponDetail.setMemberType(json2.getString(Navigator.xorString("")));
                    }
                    if (json2.has(AuthResultInfo.decodeString(""))) {
                        couponDetail.setJoinStatus(json2.getString(Navigator.xorString("")));
                    }
                    if (json2.has(AuthResultInfo.decodeString(""))) {
                        couponDetail.setStoreId(json2.getString(Navigator.xorString("")));
                    }
                    if (json2.has(AuthResultInfo.decodeString(""))) {
                        couponDetail.setBranchId(json2.getString(Navigator.xorString("")));
                    }
                    if (json2.has(AuthResultInfo.decodeString(""))) {
                        // The login-fail count and password-elapsed days are kept as the server's
                        // strings, not parsed to numbers.
                        couponDetail.setLoginFailCount(json2.getString(Navigator.xorString("")));
                    }
                    if (json2.has(AuthResultInfo.decodeString(""))) {
                        couponDetail.setPasswordElapsedDays(json2.getString(Navigator.xorString("")));
                    }
                    if (json2.has(AuthResultInfo.decodeString(""))) {
                        couponDetail.setEventDescription(json2.getString(Navigator.xorString("")));
                    }
                    if (json2.has(AuthResultInfo.decodeString(""))) {
                        couponDetail.setLoginMessage(json2.getString(Navigator.xorString("")));
                    }
                    if (json2.has(AuthResultInfo.decodeString(""))) {
                        couponDetail.setLoginMessageDetail(json2.getString(Navigator.xorString("")));
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error after couponDetail was created still discards it, so callers get null
            // rather than a partly filled object.
            e.printStackTrace();
            couponDetail = null;
        }
        return couponDetail;
    }

    public String getAuthResultCode() {
        // optString returns an empty string, not null, when the key is missing, so the result can
        // be compared without a null check.
        return getJson().optString(ServiceResponse.xorDecode(""));
    }

    public String getMembershipId() {
        return getJson().optString(AuthResultInfo.decodeString(""));
    }
}
