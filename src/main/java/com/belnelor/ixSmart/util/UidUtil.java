package com.belnelor.ixSmart.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class UidUtil {
	/** A random id made on first use and kept in the app's preferences. */
	public static synchronized String getInstallId(Context context) {
		SharedPreferences pref = context.getSharedPreferences("zix_status_pref", 0);
		String id = pref.getString("install_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			pref.edit().putString("install_id", id).commit();
		}
		return id;
	}
}
