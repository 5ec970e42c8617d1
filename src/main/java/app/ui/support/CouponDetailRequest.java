/*
 * Builds the coupon-detail API request and reads its JSON reply. The constructor adds parameters
 * in a fixed order: a constant value, the coupon id, user id, device id, app version name, a
 * result code and a message. After the request completes, getShopValue reads one top-level string,
 * and parseCouponDetail maps the success payload into a CouponDetail. Parameter and JSON key names
 * come from static decoder helpers on VersionInfo and CouponDetailShopVO.
 */
package app.ui.support;

import android.util.Log;

import com.quarenex.topsclub.BaseActivity;
import com.quarenex.topsclub.framework.network.vo.CouponDetailShopVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CouponDetailRequest Api Request
 * 
 * 상세 정보 요청 결과
 */

public class CouponDetailRequest extends ApiRequest {
    public CouponDetailRequest(String couponId,
                               String userId, String deviceId,
                               String retCd, String retMsg) {
        // The endpoint is passed to ApiRequest here, and each later addParam call attaches to that
        // request.
        super("");
        this.addParam(VersionInfo.decode(""),
                CouponDetailShopVO.xorDecode(""));
        this.addParam(VersionInfo.decode(""),
                couponId);
        this.addParam("", userId);
        this.addParam(
                CouponDetailShopVO.xorDecode(""), deviceId);
        // The version comes from BaseActivity at construction time, not when the request is sent.
        this.addParam(VersionInfo.decode(""),
                BaseActivity.getVersionName());
        this.addParam(
                CouponDetailShopVO.xorDecode(""), retCd);
        this.addParam(VersionInfo.decode(""), retMsg);
    }

    /**
     * Returns the string under one top-level key of the reply. If that key is missing or not
     * convertible, JSONException is caught and null is returned. This relies on getJson()
     * returning a parsed object.
     */
    public String getShopValue() {
        String resultData = null;
        JSONObject json = this.getJson();
        try {
            resultData = json.getString(
                    CouponDetailShopVO.xorDecode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultData;
    }

    /**
     * Returns null when isSuccess() is false. Otherwise it builds a CouponDetail from a nested
     * object two levels down. getJSONObject throws rather than returning null, so a missing nested
     * object goes to the catch. The shopInfo null check then always passes when reached.
     */
    public CouponDetail parseCouponDetail() {
        CouponDetail couponDetail = null;
        JSONObject json = this.getJson();
        try {
            if( this.isSuccess() ) {
                couponDetail = new CouponDetail();
                JSONObject ss = json.getJSONObject(
                        VersionInfo.decode(""));
                JSONObject shopInfo = ss.getJSONObject("");
                Log.d(CouponDetailShopVO.xorDecode(""),
                        VersionInfo.decode(""));
                // openTime is read from the top-level object, not from shopInfo. Unlike the
                // guarded fields below, it is required: if it is absent, the whole parse fails.
                couponDetail.setOpenTime(
                        json.getString(CouponDetailShopVO.xorDecode("")));
                if(shopInfo != null) {
                    // Each optional field is copied only when its key is present, so absent keys
                    // leave the field null instead of failing the parse.
                    if(shopInfo.has(VersionInfo.decode("")))
                        couponDetail.setAddress(shopInfo.getString(CouponDetailShopVO.xorDecode("")));
                    if(shopInfo.has(VersionInfo.decode("")))
                        couponDetail.setWebsite(shopInfo.getString(CouponDetailShopVO.xorDecode("")));
                    if(shopInfo.has(VersionInfo.decode("")))
                        couponDetail.setDescription(shopInfo.getString(CouponDetailShopVO.xorDecode("")));
                    if(shopInfo.has(VersionInfo.decode("")))
                        couponDetail.setCategory(shopInfo.getString(CouponDetailShopVO.xorDecode("")));
                    if(shopInfo.has(VersionInfo.decode("")))
                        couponDetail.setLatitude(shopInfo.getString(CouponDetailShopVO.xorDecode("")));
                    if(shopInfo.has(VersionInfo.decode("")))
                        couponDetail.setLongitude(shopInfo.getString(CouponDetailShopVO.xorDecode("")));
                    if(shopInfo.has(VersionInfo.decode("")))
                        couponDetail.setImageUrl(shopInfo.getString(CouponDetailShopVO.xorDecode("")));
                    if(shopInfo.has(VersionInfo.decode("")))
                        couponDetail.setRating(shopInfo.getString(CouponDetailShopVO.xorDecode("")));
                    if(shopInfo.has(VersionInfo.decode("")))
                        couponDetail.setTitle(shopInfo.getString(CouponDetailShopVO.xorDecode("")));
                    if(shopInfo.has(VersionInfo.decode("")))
                        couponDetail.setName(shopInfo.getString(CouponDetailShopVO.xorDecode("")));
                    if(shopInfo.has(VersionInfo.decode("")))
                        couponDetail.setMemo(shopInfo.getString(CouponDetailShopVO.xorDecode("")));
                    if(shopInfo.has(VersionInfo.decode("")))
                        couponDetail.setPeriod(shopInfo.getString(CouponDetailShopVO.xorDecode("")));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Discards the partly filled object, so callers get either a complete result or null.
            couponDetail = null;
        }
        return couponDetail;
    }
}
