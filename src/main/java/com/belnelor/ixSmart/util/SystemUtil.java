package com.belnelor.ixSmart.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;

public final class SystemUtil {
	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su",
			"/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su",
			"/data/local/bin/su" };

	/** True when an su binary is found on the device. */
	public static boolean checkRooting() {
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}

	public static int getOsVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** The Wi-Fi MAC address read from the wlan0 interface (API 23 hides it from WifiInfo), or null. */
	public static String getMacAddressOverMarshmallow() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = nif.getHardwareAddress();
				if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null) {
					continue;
				}
				StringBuilder text = new StringBuilder();
				for (byte b : mac) {
					text.append(text.length() == 0 ? "" : ":").append(String.format("%02X", b));
				}
				return text.toString();
			}
		} catch (Exception e) {
		}
		return null;
	}

	/** The Wi-Fi MAC address from WifiInfo, or null when it cannot be read. */
	public static String getMacAddr(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wifi.getConnectionInfo().getMacAddress();
		} catch (RuntimeException e) {
			return null;
		}
	}
}
