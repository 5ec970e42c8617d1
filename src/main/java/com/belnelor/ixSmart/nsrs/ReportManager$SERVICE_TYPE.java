package com.belnelor.ixSmart.nsrs;

/**
 * The SDK services counted in the usage report. A service is registered only when its class
 * (getClassName) is in the build; getCode is its name in the report.
 */
public enum ReportManager$SERVICE_TYPE {
	KEYCRYPTM("com.belnelor.keycryptm.IxKeypadManageHelper", "keycryptm"),
	TRUEMESSAGE("com.belnelor.truemessage.IxTrueMessage", "truemessage");

	private final String className;
	private final String code;

	ReportManager$SERVICE_TYPE(String className, String code) {
		this.className = className;
		this.code = code;
	}

	public String getClassName() {
		return className;
	}

	public String getCode() {
		return code;
	}
}
