/*
 * Handles the first intro request. On success it stores the returned string, then starts a
 * follow-up value request built from the stored copy. On failure it sends message 5 to the
 * activity's handler.
 */
package app.ui.support;

import com.quarenex.topsclub.IntroActivity;

public class IntroResultHandler implements ResultListener {
    public final IntroActivity activity;

    public IntroResultHandler(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onRequestResult(boolean isSuccess, ApiRequest request, int errorCode) {
        if (isSuccess && request != null) {
            JsonStringRequest result = (JsonStringRequest) request;
            AppUtils.saveAppString(this.activity, result.getResultString());
            // The follow-up request is built from the value read back from storage, not directly
            // from the response.
            String saved = AppUtils.getAppString(this.activity);
            JsonValueRequest valueRequest = new JsonValueRequest(saved);
            HttpRequestTask.start(this.activity, valueRequest, IntroActivity.getExitListener(this.activity));
        } else {
            IntroActivity.getHandler(this.activity).sendEmptyMessage(5);
        }
        // Returns false on both paths.
        return false;
    }
}
