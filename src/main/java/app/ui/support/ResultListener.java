/*
 * Callback that receives an API request's outcome: a success flag, the request itself and an error
 * code.
 */
package app.ui.support;

public interface ResultListener {
    boolean onRequestResult(boolean isSuccess, ApiRequest request, int errorCode);
}
