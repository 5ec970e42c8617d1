package com.telsarix.enginesdk.up;

/**
 * Output of an authentication, filled by the native updater: the result
 * (Updater.AUTHENTICATION_RESULT), the return code of the SUarez tool and its data.
 */
public class AuthResult {
    private int authResult;
    private int suarezRet;
    private Object data;

    public AuthResult(int authResult, int suarezRet, Object data) {
        this.authResult = authResult;
        this.suarezRet = suarezRet;
        this.data = data;
    }

    public int getSuarezRet() {
        return suarezRet;
    }
}
