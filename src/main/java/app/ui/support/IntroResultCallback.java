/*
 * Reacts to the outcome of a version-check request for an IntroActivity: it parses the response
 * into the activity's version info, then either sends message 3, 4 or 5 to the activity's handler
 * or calls launchNext. Message 5 covers a failed request, a null request and a null parse result.
 */
package app.ui.support;

import com.quarenex.topsclub.IntroActivity;

/** 앱 버전 확인 결과 처리 */
public class IntroResultCallback implements ResultListener {

    public final IntroActivity activity;

    public IntroResultCallback(IntroActivity a) {
        this.activity = a;
    }

    @Override
    public boolean onRequestResult(boolean isSuccess, ApiRequest apiRequest, int id){
        if ((!isSuccess) || (apiRequest == null)) {
            IntroActivity.getHandler(this.activity).sendEmptyMessage(5);
            return false;
        }
        // The cast assumes the request is a VersionCheckRequest; any other ApiRequest type throws
        // ClassCastException here.
        IntroActivity.setVersionInfo(this.activity, ((VersionCheckRequest)apiRequest).parseResult());
        if (IntroActivity.getVersionInfo(this.activity) != null)
        {
            AppUtils.logDebug(CardRecord.decodeXor("") + IntroActivity.getVersionInfo(this.activity).getFinishFlag() + EncodedText.decodeText("") + IntroActivity.getVersionInfo(this.activity).getUpdateFlag());

            // The finish flag is tested before the update flag, so a result matching both only
            // sends message 3.
            if (CardRecord.decodeXor("").equals(IntroActivity.getVersionInfo(this.activity).getFinishFlag()))
            {
                IntroActivity.getHandler(this.activity).sendEmptyMessage(3);
                return true;
            }
            if (EncodedText.decodeText("").equals(IntroActivity.getVersionInfo(this.activity).getUpdateFlag()))
            {
                IntroActivity.getHandler(this.activity).sendEmptyMessage(4);
                return true;
            }
            IntroActivity.launchNext(this.activity);
        }
        else
        {
            IntroActivity.getHandler(this.activity).sendEmptyMessage(5);
        }
        return false;
    }

}
