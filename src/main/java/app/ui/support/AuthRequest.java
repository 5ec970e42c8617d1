package app.ui.support;

import android.util.Log;

import com.quarenex.topsclub.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthRequest extends ApiRequest {
    public AuthRequest(String deviceHash, String encLength, String encData, String key, String sessionKey, String fcmToken, String appString, String userId) {
        super("");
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
        JSONObject bridgeJSONObject = getJson();
        CouponDetail couponDetail = null;
        try {
            Log.d(AuthResultInfo.decodeString(""), Navigator.xorString(""));
            JSONObject json = bridgeJSONObject.getJSONObject(AuthResultInfo.decodeString(""));
            Log.d(Navigator.xorString(""), new StringBuilder().insert(0, AuthResultInfo.decodeString(""))
                    .append(json).toString());
            AppUtils.logDebug(new StringBuilder().insert(0, Navigator.xorString(""))
                    .append(json.toString()).toString());
            if (isSuccess() && json.getJSONObject("") != null && json.getString(AuthResultInfo.decodeString("")).equals("")) {
                couponDetail = new CouponDetail();
                JSONObject json2 = json.getJSONObject("");
                AppUtils.logDebug(new StringBuilder().insert(0, Navigator.xorString(""))
                        .append(json2.toString()).toString());
                if (json2 != null) {
                    if (json2.has(AuthResultInfo.decodeString(""))) {
                        couponDetail.setValue1(json2.getString(Navigator.xorString("")));
                    }
                    if (json2.has(AuthResultInfo.decodeString(""))) {
                        couponDetail.setValue2(json2.getString(Navigator.xorString("")));
                    }
                    if (json2.has(AuthResultInfo.decodeString(""))) {
                        couponDetail.setValue3(json2.getString(Navigator.xorString("")));
                    }
                    if (json2.has(AuthResultInfo.decodeString(""))) {
                        couponDetail.setValue4(json2.getString(Navigator.xorString("")));
                    }
                    if (json2.has(AuthResultInfo.decodeString(""))) {
                        couponDetail.setValue5(json2.getString(Navigator.xorString("")));
                    }
                    if (json2.has(AuthResultInfo.decodeString(""))) {
                        couponDetail.setValue6(json2.getString(Navigator.xorString("")));
                    }
                    if (json2.has(AuthResultInfo.decodeString(""))) {
                        couponDetail.setValue7(json2.getString(Navigator.xorString("")));
                    }
                    if (json2.has(AuthResultInfo.decodeString(""))) {
                        couponDetail.setValue8(json2.getString(Navigator.xorString("")));
                    }
                    if (json2.has(AuthResultInfo.decodeString(""))) {
                        couponDetail.setValue9(json2.getString(Navigator.xorString("")));
                    }
                    if (json2.has(AuthResultInfo.decodeString(""))) {
                        couponDetail.setValue10(json2.getString(Navigator.xorString("")));
                    }
                    if (json2.has(AuthResultInfo.decodeString(""))) {
                        couponDetail.setValue11(json2.getString(Navigator.xorString("")));
                    }
                    if (json2.has(AuthResultInfo.decodeString(""))) {
                        couponDetail.setValue12(json2.getString(Navigator.xorString("")));
                    }
                    if (json2.has(AuthResultInfo.decodeString(""))) {
                        couponDetail.setValue13(json2.getString(Navigator.xorString("")));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            couponDetail = null;
        }
        return couponDetail;
    }

    public String getAuthResultCode() {
        return getJson().optString(ServiceResponse.xorDecode(""));
    }

    public String getMembershipId() {
        return getJson().optString(AuthResultInfo.decodeString(""));
    }
}
