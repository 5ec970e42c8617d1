/*
 * Holds one shop record as strings. fromJson fills every field from keys produced by two decoding
 * helpers, and toString joins all fields with separator strings from the same helpers. The static
 * xorDecode gives ShopCodeMap its map values and list prefixes.
 */
package app.ui.support;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfo {

    public String shopCode;    // 매장코드
    public String shopName;    // 매장명
    public String shopCategory; // 매장카테고리
    public String shopAddress; // 매장주소
    public String shopPhone; // 매장 전화번호
    public String shopOpenTime; // 매장 영업시간
    public String shopDescription; // 매장설명
    public String shopWebsite; // 매장 홈페이지 주소
    public String shopLatitude; // 매장 위도
    public String shopLongitude; // 매장 경도
    public String shopImageUrl; // 매장 이미지

    /**
     * Like the other fields, null until fromJson assigns it.
     */
    public String shopExtra = null;

    /**
     * Returns null for a null object; otherwise every key is required, since JSONObject.getString
     * throws JSONException when a key is absent, so no partially filled object is ever returned.
     */
    public static ShopInfo fromJson(JSONObject json) throws JSONException {
        if(json == null) return null;

        ShopInfo obj = new ShopInfo();

        // Keys alternate between the two helpers field by field; swapping a helper changes which
        // JSON key a field reads.
        obj.shopCode = json.getString(HttpPostClient.decodeText(""));
        obj.shopName = json.getString(UserSession.decodeString(""));
        obj.shopCategory = json.getString(HttpPostClient.decodeText(""));
        obj.shopAddress = json.getString(UserSession.decodeString(""));
        obj.shopPhone = json.getString(HttpPostClient.decodeText(""));
        obj.shopOpenTime = json.getString(UserSession.decodeString(""));
        obj.shopDescription = json.getString(HttpPostClient.decodeText(""));
        obj.shopWebsite = json.getString(UserSession.decodeString(""));
        obj.shopLatitude = json.getString(HttpPostClient.decodeText(""));
        obj.shopLongitude = json.getString(UserSession.decodeString(""));
        obj.shopImageUrl = json.getString(HttpPostClient.decodeText(""));
        obj.shopExtra = json.getString(UserSession.decodeString(""));
        return obj;
    }

    public String getShopCode() {
        return shopCode;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopCategory() {
        return shopCategory;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public String getShopOpenTime() {
        return shopOpenTime;
    }

    public String getShopDescription() {
        return shopDescription;
    }

    public String getShopWebsite() {
        return shopWebsite;
    }

    public String getShopLatitude() {
        return shopLatitude;
    }

    public String getShopLongitude() {
        return shopLongitude;
    }

    public String getShopImageUrl() {
        return shopImageUrl;
    }

    public String getShopExtra() {
        return shopExtra;
    }

    @Override
    public String toString() {
        // insert(0, …) on an empty builder acts like append; a null field appears as the text
        // "null", because StringBuilder appends null that way.
        return new StringBuilder().insert(0, HttpPostClient.decodeText("")).append(shopCode).append(UserSession.decodeString("")).append(shopName).append(HttpPostClient.decodeText("")).append(shopCategory).append(UserSession.decodeString("")).append(shopAddress).append(HttpPostClient.decodeText("")).append(shopPhone).append(UserSession.decodeString("")).append(shopOpenTime).append(HttpPostClient.decodeText("")).append(shopDescription).append(UserSession.decodeString("")).append(shopWebsite).append(HttpPostClient.decodeText("")).append(shopLatitude).append(UserSession.decodeString("")).append(shopLongitude).append(HttpPostClient.decodeText("")).append(shopImageUrl).append(UserSession.decodeString("")).append(shopExtra).append(HttpPostClient.decodeText("")).toString();
    }

    /**
     * Walks from the last character backward, XORing characters alternately with 0x48 and '>'
     * (0x3E). The last character always takes 0x48, so which key a position gets depends on the
     * length: for length 3, indices 2, 1 and 0 take 0x48, 0x3E and 0x48; for length 2, indices 1
     * and 0 take 0x48 and 0x3E. Applying it twice to the same string restores the input. A null
     * value throws NullPointerException.
     */
    public static String xorDecode(String value) {
        int size = value.length();
        char output[] = new char[size];
        for (int i = size - 1; i >= 0; ) {
            output[i] = (char) (value.charAt(i) ^ 0x48);
            i--;
            // When the first step of a pair has just handled index 0, i is now negative and the
            // loop ends.
            if (i >= 0) {
                output[i] = (char) (value.charAt(i) ^ '>');
                i--;
            } else break;
        }
        return new String(output);
    }

}
