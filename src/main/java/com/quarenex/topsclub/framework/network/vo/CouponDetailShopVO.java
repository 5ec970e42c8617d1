package com.quarenex.topsclub.framework.network.vo;

import app.ui.support.ServiceResponse;
import app.ui.support.AuthResultInfo;
import app.ui.support.SettingItem;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 쿠폰 상세 점포 정보
 */
public class CouponDetailShopVO implements Serializable {
	
	private String shopName = null;
	private String shopAddress = null;
	private String shopPhone = null;
	private String shopCategory = null;
	private String shopOpenTime = null;
	private String shopDescription = null;
	private String shopLatitude = null;
	private String shopWebsite = null;
	private String shopImageUrl = null;

	public void setJSONData(ServiceResponse jsonData)
	{
		shopName = jsonData.getValue02(); // 점포명
		shopAddress = jsonData.getValue01(); // 점포 주소
		shopPhone = jsonData.getValue18(); //점포 전화번호
		shopCategory = jsonData.getValue13(); // 카테고리명
		shopOpenTime = jsonData.getValue19(); // 영업시간
		shopDescription = jsonData.getValue11(); // 점포 소개
		shopWebsite = jsonData.getValue06();
		shopLatitude = jsonData.getValue17(); // 경위도
		shopImageUrl = jsonData.getValue04(); //점포 이미지 URL
	}
	
	public JSONObject getShopJSONObject()
	{
		JSONObject responseObj = new JSONObject();

		try {
			// 점포명
			responseObj.put(SettingItem.xorDecode(""), this.emptyIfMarker(this.shopName));
			// 점포 주소
			responseObj.put(AuthResultInfo.decodeString(""), this.emptyIfMarker(this.shopAddress));
			// 점포 전화번호
			responseObj.put(SettingItem.xorDecode(""), this.emptyIfMarker(this.shopPhone));
			// 카테고리명
			responseObj.put(AuthResultInfo.decodeString(""), this.emptyIfMarker(this.shopCategory));
			// 영업시간
			responseObj.put(SettingItem.xorDecode(""), this.emptyIfMarker(this.shopOpenTime));
			// 점포소개
			responseObj.put(AuthResultInfo.decodeString(""), this.emptyIfMarker(this.shopDescription));
			// 웹사이트
			responseObj.put(SettingItem.xorDecode(""), this.emptyIfMarker(this.shopWebsite));
			// 경위도
			responseObj.put(AuthResultInfo.decodeString(""), this.emptyIfMarker(this.shopLatitude));
			//점포 이미지 URL
			responseObj.put(SettingItem.xorDecode(""), this.emptyIfMarker(this.shopImageUrl));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return responseObj;
	}

	private String emptyIfMarker(String s) { return s.equals(AuthResultInfo.decodeString("")) ? "" : s; }
	
	// 뒤에서부터 두 글자씩 0x7b, 0x78 로 번갈아 XOR 하여 복원
	public static String xorDecode(String input) {
		int length = input.length();
		char[] chars = new char[length];
		int i = length - 1;
		while (i >= 0) {
			char c = input.charAt(i);
			int next = i - 1;
			chars[i] = (char) (c ^ 0x7b);
			if (next < 0) {
				break;
			}
			i = next - 1;
			chars[next] = (char) (input.charAt(next) ^ 0x78);
		}
		return new String(chars);
	}

    // Hidden-string decoder under another name: calls this class's xorDecode.
    public static String decode(String text) {
        return xorDecode(text);
    }

    // Hidden-string decoder under another name: calls this class's xorDecode.
    public static String decodeString(String text) {
        return xorDecode(text);
    }
}
