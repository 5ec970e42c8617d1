package com.belnelor.ixSmart.nsrs;

/** The kinds of report ReportManager.buildMessage builds. */
public enum ReportManager$MESSAGE_TYPE {
	SETUP_CNT_MSG,
	SERVICE_CNT_MSG
}
