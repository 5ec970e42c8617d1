/*
 * Static entry point that keeps the license key and code set by initLicense, reports the library
 * version and passes rooting checks to SystemUtil. The license getters return null until
 * initLicense succeeds.
 */
package com.belnelor;

import android.content.Context;
import android.text.TextUtils;

import com.belnelor.ixSmart.cryptolite.engine.BelnelorCrypto;
import com.belnelor.ixSmart.nsrs.ReportManager;
import com.belnelor.ixSmart.util.SystemUtil;

public class IxSecureManager {
	private static String licenseCode;
	private static String licenseKey;
	
	public static String getLicenseCode() {
		return licenseCode;
	}
	
	public static String getLicenseKey() {
		return licenseKey;
	}
	
	public static boolean checkRooting() {
		return SystemUtil.checkRooting();
	}
	
	public static final String getMajorVersion()
	{
		return "1.0";
	}
    
	
	public static final int getVersion()
	{
		// Evaluates to 1701, so getVersionString yields "1.0.1701".
		return (1 * 1000) + (7 * 100) + 1;
	}
	
	public static final String getVersionString() {
		return IxSecureManager.getMajorVersion() + "." + IxSecureManager.getVersion();
	}
	
	public static boolean initLicense(Context context, String key, String code) {
		// TextUtils.isEmpty is true for null or zero-length text, so a missing value fails before
		// any state changes or reporting starts.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(code)) {
			return false;
		}
		
		licenseKey = key;
		licenseCode = code;
		
		ReportManager.getInstance(context).init();
		
		return true;
	}
	
	public static void preload() {
		// Loads the crypto engine ahead of first use
		new BelnelorCrypto();
    }
}
