/*
 * Plain immutable holder passed to Updater.authenticate. Its values are stored without any check,
 * so null strings or a zero or negative time-out pass through unchanged.
 */
package com.telsarix.enginesdk.up;

/**
 * Input of Updater.authenticate: time-out in milliseconds, licence number and profile directory.
 */
public class AuthElement {
    private final long timeOutValue;
    private final String licenseNum;
    private final String profileDirPath;

    public AuthElement(long timeOutValue, String licenseNum, String profileDirPath) {
        this.timeOutValue = timeOutValue;
        this.licenseNum = licenseNum;
        this.profileDirPath = profileDirPath;
    }

    public long getTimeOutValue() {
        return timeOutValue;
    }

    public String getLicenseNum() {
        return licenseNum;
    }

    public String getProfileDirPath() {
        return profileDirPath;
    }
}
