/*
 * Holds twelve string fields about a device and app, which only the static fromJson factory fills
 * and which are then read through plain getters. Each JSON key comes from a decoder call,
 * alternating between AppLog.decodeString and VersionInfo.decode. toString joins ten of the
 * fields, leaving out timestamp and checksum, with decoded label strings between them. xorDecode
 * is a separate static helper that uses no instance state.
 */
package app.ui.support;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo
{
    private String rootCode = null;
    private String rootMessage = null;
    private String deviceId = null;
    private String deviceModel = null;
    private String osType = null;
    private String osVersion = null;
    private String appVersion = null;
    private String appName = null;
    private String packageName = null;
    private String timestamp = null;
    private String checksum = null;
    private String signature = null;

    /**
     * A null object gives a null result rather than an exception. JSONObject.getString throws
     * JSONException for any missing key, so one absent key fails the whole parse and no partly
     * filled object is returned. The assignment order does not follow the field order, so check
     * each key against its field when editing.
     */
    public static DeviceInfo fromJson(JSONObject object) throws JSONException {
        if (object == null) {
            return null;
        }
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.rootCode = object.getString(AppLog.decodeString(""));
        deviceInfo.deviceId = object.getString(VersionInfo.decode(""));
        deviceInfo.deviceModel = object.getString(AppLog.decodeString(""));
        deviceInfo.rootMessage = object.getString(VersionInfo.decode(""));
        deviceInfo.osType = object.getString(AppLog.decodeString(""));
        deviceInfo.osVersion = object.getString(VersionInfo.decode(""));
        deviceInfo.appVersion = object.getString(AppLog.decodeString(""));
        deviceInfo.appName = object.getString(VersionInfo.decode(""));
        deviceInfo.packageName = object.getString(AppLog.decodeString(""));
        deviceInfo.signature = object.getString(VersionInfo.decode(""));
        deviceInfo.timestamp = object.getString(AppLog.decodeString(""));
        deviceInfo.checksum = object.getString(VersionInfo.decode(""));
        return deviceInfo;
    }

    public String getRootCode() {
        return rootCode;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getRootMessage() {
        return rootMessage;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getOsType() {
        return osType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        // timestamp and checksum are not included, so two objects that differ only in those fields
        // print the same.
        return AppLog.decodeString("") + rootCode +
                VersionInfo.decode("") + rootMessage +
                AppLog.decodeString("") + deviceId +
                VersionInfo.decode("") + deviceModel +
                AppLog.decodeString("") +
                osType +
                VersionInfo.decode("") +
                osVersion +
                AppLog.decodeString("") + appVersion +
                VersionInfo.decode("") + appName +
                AppLog.decodeString("") + packageName +
                VersionInfo.decode("") + signature +
                AppLog.decodeString("");
    }


    // Walks the string from the end, XOR-ing characters alternately with 0x3A and 0x69
    public static String xorDecode(String key) {
        // Both the input and the result are indexed from the end in pairs. For length 3, index 2
        // gets 0x3A, index 1 gets 0x69, and index 0 gets 0x3A again. For example 'A' (0x41) ^ 0x3A
        // gives 0x7B '{'. A null key throws at toCharArray, and an empty key returns an empty
        // string.
        char[] keyArray = key.toCharArray();
        char[] result = new char[keyArray.length];

        for (int j = keyArray.length - 1; j >= 0; j--) {
            char c = key.charAt(j);
            result[j] = (char) (c ^ 0x3A);
            // The pre-decrement moves to the second character of the pair. The break stops an
            // odd-length string before charAt(-1) would throw.
            if (--j < 0) {
                break;
            }
            c = key.charAt(j);
            result[j] = (char) (c ^ 0x69);
        }
        return new String(result);
    }

}
