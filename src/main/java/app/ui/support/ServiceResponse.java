/*
 * Holds one service response: twenty string fields and two JSON arrays filled from a JSONObject by
 * fromJson, with getters and a labelled toString. Keys come at runtime from two decoder methods in
 * other classes, used in turn. All twenty string keys are required, so a missing one makes
 * fromJson throw, while the two arrays are optional and fall back to empty. The class also has its
 * own static xorDecode string routine.
 */
package app.ui.support;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 서비스 요청 응답 */
public class ServiceResponse {
    public String value01;
    public String value02;
    public String value03;
    public String value04;
    public String value05;
    public String value06;
    public String value07;
    public String value08;
    public String value09;
    public String value10;
    public String value11;
    public String value12;
    public String value13;
    public String value14;
    public String value15;
    public String value16;
    public String value17;
    public String value18;
    public String value19;
    /**
     * Only value20 has an explicit initialiser; the other fields default to null anyway, so the
     * effect is the same.
     */
    public String value20 = null;
    private JSONArray listItems = null; //배열
    private JSONArray listExtras = null; //배열

    public static ServiceResponse fromJson(JSONObject json) throws JSONException {
        // Null input returns null rather than an empty response, so callers must check the result.
        if(json == null) return null;

        ServiceResponse response = new ServiceResponse();
        // getString throws JSONException when a key is absent, ending the whole parse; fields are
        // filled out of numeric order, so the key for each value is fixed by its line, not its
        // number.
        response.value12 = json.getString(CouponDetail.decodeKey(""));
        response.value09 = json.getString(SettingItem.xorDecode(""));
        response.value15 = json.getString(CouponDetail.decodeKey(""));
        response.value04 = json.getString(SettingItem.xorDecode(""));
        response.value14 = json.getString(CouponDetail.decodeKey(""));
        response.value16 = json.getString(SettingItem.xorDecode(""));
        response.value17 = json.getString(CouponDetail.decodeKey(""));
        response.value02 = json.getString(SettingItem.xorDecode(""));
        response.value01 = json.getString(CouponDetail.decodeKey(""));
        response.value18 = json.getString(SettingItem.xorDecode(""));
        response.value13 = json.getString(CouponDetail.decodeKey(""));
        response.value19 = json.getString(SettingItem.xorDecode(""));
        response.value11 = json.getString(CouponDetail.decodeKey(""));
        response.value06 = json.getString(SettingItem.xorDecode(""));
        response.value03 = json.getString(CouponDetail.decodeKey(""));
        response.value10 = json.getString(SettingItem.xorDecode(""));
        response.value08 = json.getString(CouponDetail.decodeKey(""));
        response.value07 = json.getString(SettingItem.xorDecode(""));
        response.value05 = json.getString(CouponDetail.decodeKey(""));
        response.value20 = json.getString(SettingItem.xorDecode(""));

        // An absent or non-array value is replaced by an empty JSONArray, so after fromJson both
        // array getters return a non-null array.
        try {
            response.listItems = json.getJSONArray(CouponDetail.decodeKey("")); //array !
        } catch (JSONException e) {
            response.listItems = new JSONArray();
        }

        try {
            response.listExtras = json.getJSONArray(SettingItem.xorDecode("")); //array !
        } catch (JSONException e) {
            response.listExtras = new JSONArray();
        }

        return response;
    }

    public String getValue12() { return value12; }
    public String getValue09() { return value09; }
    public String getValue15() { return value15; }
    public String getValue14() { return value14; }
    public String getValue04() { return value04; }
    public String getValue16() { return value16; }
    public String getValue17() { return value17; }
    public String getValue02() { return value02; }
    public String getValue01() { return value01; }
    public String getValue18() { return value18; }
    public String getValue13() { return value13; }
    public String getValue19() { return value19; }
    public String getValue11() { return value11; }
    public String getValue06() { return value06; }
    public String getValue03() { return value03; }
    public String getValue10() { return value10; }
    public String getValue08() { return value08; }
    public String getValue07() { return value07; }
    public String getValue05() { return value05; }
    /**
     * On an instance made with the plain constructor, both array getters return null, since only
     * fromJson fills them.
     */
    public JSONArray getListItems() { return listItems; }
    public JSONArray getListExtras() { return listExtras; }
    public String getValue20() { return value20; }

    @Override
    public String toString() {
        // Interleaves decoded labels with eighteen of the values; value04, value20 and the two
        // arrays are not included, and null fields print as "null".
        return SettingItem.xorDecode("")
                +value12+CouponDetail.decodeKey("")
                +value09+SettingItem.xorDecode("")
                +value15+CouponDetail.decodeKey("")
                +value14+SettingItem.xorDecode("")
                +value16+CouponDetail.decodeKey("")
                +value17+SettingItem.xorDecode("")
                +value02+CouponDetail.decodeKey("")
                +value01+SettingItem.xorDecode("")
                +value18+CouponDetail.decodeKey("")
                +value13+SettingItem.xorDecode("")
                +value19+CouponDetail.decodeKey("")
                +value11+SettingItem.xorDecode("")
                +value06+CouponDetail.decodeKey("")
                +value03+SettingItem.xorDecode("")
                +value10+CouponDetail.decodeKey("")
                +value08+SettingItem.xorDecode("")
                +value07+CouponDetail.decodeKey("")
                +value05+SettingItem.xorDecode("");
    }

    /**
     * Works from the last character backwards, XORing it with key2 and the one before with key1,
     * in turn; for a length of 3, indexes 2 and 0 use key2 and index 1 uses key1. A null source
     * throws NullPointerException.
     */
    public static String xorDecode(String source) {
        int key1 = 85;
        int key2 = 111;

        char[] ret = new char[source.length()];

        for(int i = source.length() - 1 ; i >= 0 ; )
        {
            ret[i] = (char)(source.charAt(i) ^ key2);
            // The pre-decrement check ends the loop when an odd length leaves index 0 handled by
            // key2, so no negative index is read.
            if ( --i < 0 ) break;
            ret[i] = (char)(source.charAt(i) ^ key1);
            i--;
        }

        return new String(ret);
    }
}
