/*
 * API request built from one caller-supplied string and sent with two parameters. Its parseResult
 * turns the response JSON into an ExtraNames holding the result code, message and data.
 */
package app.ui.support;

import com.quarenex.topsclub.framework.network.vo.CouponDetailShopVO;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerResponseMessage extends ApiRequest {

    public ServerResponseMessage(String str) {
        super("");

        addParam(AppLog.decodeString(""), CouponDetailShopVO.xorDecode(""));
        addParam(AppLog.decodeString(""), str);
    }

    public ExtraNames parseResult() {
        JSONObject jsonObject = getJson();
        ExtraNames resultItem = null;

        try {
            boolean isSuccess = isSuccess();

            // Returns null when the request did not succeed, or when any of the three fields is
            // missing, since getString throws JSONException in that case.
            if (isSuccess) {
                resultItem = new ExtraNames();

                resultItem.setResultCode(jsonObject.getString(AppLog.decodeString("")));
                resultItem.setResultMessage(jsonObject.getString(CouponDetailShopVO.xorDecode("")));
                resultItem.setResultData(jsonObject.getString(""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            resultItem = null;
        }


        return resultItem;
    }
}
