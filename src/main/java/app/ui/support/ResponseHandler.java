/*
 * Implements ResultListener by holding a BaseActivity and giving the same answer for every request
 * result, whatever the success flag, response or error code.
 */
package app.ui.support;

import com.quarenex.topsclub.BaseActivity;

/**
 * Result listener that always returns false.
 */

public class ResponseHandler implements ResultListener {
    public final BaseActivity activity;

    public  ResponseHandler(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onRequestResult(boolean isSuccess, ApiRequest response, int errorCode) {
        return false;
    }
}
