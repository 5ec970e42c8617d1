/*
 * Builds, at construction, the list of ServiceEntry objects for each SERVICE_TYPE whose class can
 * be loaded, and keeps a first-run flag in SharedPreferences that ReportManager reads into the
 * setup report.
 */
package com.belnelor.ixSmart.nsrs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public final class ServiceRegistry {
	public ArrayList<ServiceEntry> services;

	public ServiceRegistry() {
		services = new ArrayList<>();
		registerServices();
	}

	/**
	 * Class.forName also initializes the class. Types whose class is missing are skipped silently,
	 * so the list may be empty.
	 */
	private void registerServices() {
		for (ReportManager.SERVICE_TYPE serviceType : ReportManager.SERVICE_TYPE.values()) {
			String className = serviceType.getClassName();
			if (className != null) {
				try {
					Class.forName(className);
					services.add(new ServiceEntry(this, serviceType));
				} catch (ClassNotFoundException e) {
				}
			}
		}
	}

	/**
	 * Returns true only the first time for this app's preferences and stores false straight away,
	 * so every later call, even after a restart, returns false; mode 0 is MODE_PRIVATE, and commit
	 * writes synchronously.
	 */
	public static synchronized boolean isFirstRun(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				"zix_status_pref", 0);
		boolean isFirst = pref.getBoolean("is_first", true);
		if (isFirst) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("is_first", false);
			editor.commit();
		}
		return isFirst;
	}
}
