package com.telsarix.enginesdk;

/**
 * Recipient and issue of a report mail (SDKManager.reportSync).
 */
class ReportData {
    String recipient;
    String issueID;
    String issuer;
}
