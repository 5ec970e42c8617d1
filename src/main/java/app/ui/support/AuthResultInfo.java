/*
 * Holds a result code and message read from a JSON object, plus a static transform that XORs each
 * character of a string with one of two alternating masks.
 */
package app.ui.support;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [결과 정보]
 */
public class AuthResultInfo {

	private String resultCode;
	private String resultMessage = null;

	public static AuthResultInfo fromJson(JSONObject json) throws JSONException {
		// A null object yields null. getString throws JSONException when a key is absent, so both
		// fields must be present.
		if (json == null) return null;

		AuthResultInfo result = new AuthResultInfo();
		result.resultCode = json.getString(DeviceInfo.xorDecode(""));
		result.resultMessage = json.getString(SettingItem.xorDecode(""));

		return result;
	}

	// Getter
	public String getResultCode() {
		return resultCode;
	}
	public String getResultMessage() {
		return resultMessage;
	}

	@Override
	public String toString() {
		return DeviceInfo.xorDecode("")
			+ resultCode
			+ SettingItem.xorDecode("")
			+ resultMessage
			+ DeviceInfo.xorDecode("");
	}

	public static String decodeString(String text) {
		int a = text.length();
		char x[] = new char[a];

		// Walks from the last character backwards: the last character uses 0x29, the one before it
		// 0x13, and so on. For a length-3 input, indexes 2 and 0 use 0x29 and index 1 uses 0x13.
		// An empty string returns empty.
		while (a > 0) {
			x[--a] = (char)(text.charAt(a) ^ 0x29);
			if (a == 0) break;
			x[--a] = (char)(text.charAt(a) ^ 0x13);
		}

		return new String(x);
	}
}
