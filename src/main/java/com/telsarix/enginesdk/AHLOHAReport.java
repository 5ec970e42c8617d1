/*
 * Record of one fault report, normally made through Builder, which checks that module id, fault
 * type and function id were set and are non-negative. The private constructor packs those ids into
 * one 32-bit errCode and builds a semicolon-separated message from app metadata read through
 * MetadataManager, plus the optional caller text.
 */
package com.telsarix.enginesdk;

public class AHLOHAReport {
    // ******* const values ******* //
    private static final int INT_INIT_VALUE = -17;
    private static final String TAG = "";
    private static final int MAX_PACKAGE_NAME = 20;
    static final int CRASH_CODE = 0x8000;

    // ******* private values ******* //
    private final int moduleID;
    private final int faultType;
    private final int funcID;
    private final int errID;
    private int errCode;
    private final String errMsg;

    /**
     * Package-level constructor that leaves every id at 0, errMsg null and errCode at its default
     * 0, without reading any metadata.
     */
    AHLOHAReport() {

        this.moduleID = 0;
        this.faultType = 0;
        this.funcID = 0;
        this.errID = 0;
        this.errMsg = null;
    }

    private AHLOHAReport(Builder builder) {

        this.moduleID = builder.moduleID;
        this.faultType = builder.faultType;
        this.funcID = builder.funcID;
        this.errID = builder.errID;

        // Shifts bind tighter than OR, so the top byte holds moduleID ORed with faultType, the
        // next byte the low 8 bits of funcID, and the low 16 bits errID. Example: moduleID 3,
        // ERROR (0x10), funcID 5, errID -3 gives 0x13000000 | 0x00050000 | 0xFFFD = 0x1305FFFD.
        this.errCode = (this.moduleID | this.faultType) << 24 | (this.funcID & 255) << 16 | this.errID & 0xFFFF;

        // 메타데이터 조회
        int appVersionCode = MetadataManager.getInt(MetadataManager.ID.METADATA_ID_APP_VERSION_CODE);
        String deviceName = MetadataManager.getString(MetadataManager.ID.METADATA_ID_DEVICE_NAME);
        String appPackage = MetadataManager.getString(MetadataManager.ID.METADATA_ID_APP_PACKAGE_NAME);

        // message 크기 제한
        if (appPackage != null) {
            // Keeps the last 20 characters; a 25-character package name is cut to start at index
            // 5.
            int packageLength = appPackage.length();
            if (packageLength > MAX_PACKAGE_NAME) {
                appPackage = appPackage.substring(packageLength - MAX_PACKAGE_NAME);
            }
        }

        // Gives package;versionCode;device, plus ;text when caller text exists; a null package or
        // device name is appended as the text null.
        StringBuilder errMsgBuilder = new StringBuilder();
        errMsgBuilder.append(appPackage).append(";");
        errMsgBuilder.append(appVersionCode).append(";");
        errMsgBuilder.append(deviceName);

        if (builder.errMsg != null) {
            errMsgBuilder.append(";").append(builder.errMsg);
        }

        this.errMsg = errMsgBuilder.toString();
    }

    static final class FAULT_TYPE {

        /**
         * CRASH keeps the int default 0, while ERROR and EXCEPTION set bits 4 and 5, which land in
         * the same top byte as the module id in errCode.
         */
        static int CRASH;
        static int ERROR = 0x10;
        static int EXCEPTION = 0x20;
    }

    public int getFaultType() {
        return faultType;
    }


    public int getModuleID() {
        return moduleID;
    }

    public int getFuncID() {
        return funcID;
    }

    public int getErrID() {
        return errID;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    /**
     * All ids start at -17, and since the setters for module, fault type and function reject
     * negatives, build can only see -17 there when a setter was never called. errID and errMsg are
     * not checked, so errID may stay -17.
     */
    public static class Builder {
        // ******* private values ******* //
        private int moduleID = INT_INIT_VALUE;
        private int faultType = INT_INIT_VALUE;
        private int funcID = INT_INIT_VALUE;
        private int errID = INT_INIT_VALUE;
        private String errMsg = null;

        Builder setModuleID(int moduleID) throws IllegalArgumentException {
            if (moduleID < 0) {
                throw new IllegalArgumentException("module ID cannot be negative");
            }
            this.moduleID = moduleID;
            return this;
        }

        Builder setFaultType(int faultType) throws IllegalArgumentException {
            if (faultType < 0) {
                throw new IllegalArgumentException("fault type cannot be negative");
            }
            this.faultType = faultType;
            return this;
        }

        Builder setFuncID(int funcID) throws IllegalArgumentException {
            if (funcID < 0) {
                throw new IllegalArgumentException("function ID cannot be negative");
            }
            this.funcID = funcID;
            return this;
        }

        Builder setErrID(int errID) {
            this.errID = errID;
            return this;
        }

        Builder setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        public AHLOHAReport build() {
            if (this.moduleID == INT_INIT_VALUE) {
                throw new IllegalStateException("module id not setted");
            }
            if (this.faultType == INT_INIT_VALUE) {
                throw new IllegalStateException("fault type not setted");
            }
            if (this.funcID == INT_INIT_VALUE) {
                throw new IllegalStateException("func id not setted");
            }

            return new AHLOHAReport(this);
        }
    }

}
