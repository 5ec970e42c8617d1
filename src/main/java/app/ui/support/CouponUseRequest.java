/*
 * Requests use of one coupon, sending a constant pair plus the coupon id and usage type.
 * parseResult turns a successful reply into a CouponDetail that holds only a description.
 */
package app.ui.support;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponUseRequest extends ApiRequest {
    public CouponDetail parseResult() {
        JSONObject json = getJson();
        CouponDetail result = null;
        try {
            if (isSuccess()) {
                result = new CouponDetail();
                result.setDescription(json.getJSONObject("").getString(ExtraNames.decodeString("")));
            }
        } catch (JSONException e) {
            // If the key is missing, the CouponDetail already created is still returned, with its
            // description unset.
            e.printStackTrace();
        }
        return result;
    }

    public CouponUseRequest(String couponId, String couponUsageType) {
        super("");
        addParam(UserSession.decodeString(""), ExtraNames.decodeString(""));
        addParam(UserSession.decodeString(""), couponId);
        addParam(ExtraNames.decodeString(""), couponUsageType);
    }
}
