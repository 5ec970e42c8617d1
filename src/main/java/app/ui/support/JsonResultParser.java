package app.ui.support;

import com.quarenex.topsclub.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResultParser extends ApiRequest {

    private static final String DEFAULT_TAG = "";

    public JsonResultParser() {
        super("");
        addParam(PopupOptions.unscramble(""), ExtraNames.decode(""));
        addParam(PopupOptions.unscramble(""), BaseActivity.getVersionName());
    }

    public ShopInfo2 parseResult() {
        final JSONObject json = getJson();
        ShopInfo2 shopInfo = null;

        try {
            if (isSuccess()) {
                shopInfo = new ShopInfo2();

                JSONObject resultJson = json.getJSONObject(ExtraNames.decode(""));

                shopInfo.setName(resultJson.getString(PopupOptions.unscramble("")));
                shopInfo.setAddress(resultJson.getString(ExtraNames.decode("")));
                shopInfo.setPhone(resultJson.getString(PopupOptions.unscramble("")));
                shopInfo.setWebsite(resultJson.getString(ExtraNames.decode("")));
                shopInfo.setCategory(resultJson.getString(PopupOptions.unscramble("")));
                shopInfo.setImageUrl(resultJson.getString(ExtraNames.decode("")));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            shopInfo = null;
        }

        return shopInfo;
    }
}
