/*
 * Holds one process-wide bit mask of permitted operations and tests requests against it.
 */
package com.telsarix.enginesdk;

class SDKOperationManager {

    protected static class OPERATION_FLAG {

        protected final static int PUA_SCAN = 0x00000001;
        protected final static int SPECIFIED_PATH_SCAN = 0x00000002;
        protected final static int R_SCAN = 0x00000004;
        protected final static int CLOUD_SCAN = 0x00000008;
        protected final static int RC_DETECT_REMOTE = 0x00000010;
    }

    private static SDKOperationManager INSTANCE = new SDKOperationManager();

    private int operationFlag;

    protected static SDKOperationManager getInstance() {
        return INSTANCE;
    }


    protected void setOperationFlag(int flag) {
        operationFlag = flag;
    }

    /**
     * True when any bit of the given mask is set in the stored one: with 0x5 stored, R_SCAN (0x4)
     * passes and CLOUD_SCAN (0x8) fails. The mask starts at 0, so nothing passes until
     * setOperationFlag replaces it.
     */
    protected boolean isAllowedOperation(int operationFlag) {
        return (operationFlag & this.operationFlag) > 0 ? true : false;
    }
}
