/*
 * Turns TelsaRix root-check results into CodeSnippet handler messages. A negative result sends
 * 2000, rule id 0 sends 2003, and any other rule id sends 2001 and then requests version info
 * through the application. onStop only logs.
 */
package app.ui.support;

import android.util.Log;

import com.telsarix.enginesdk.rc.RootCheckCallback;
import com.telsarix.enginesdk.rc.RootCheckElement;
import com.telsarix.enginesdk.rc.RootCheckInfo;
import com.quarenex.topsclub.Applicationlmpl;
import com.quarenex.topsclub.service.CodeSnippet;

/**
 * TelsaRix RootCheckCallback implementation.
 */
public class IntervalRootCheckListener implements RootCheckCallback {

	public final CodeSnippet snippet;
	public final Applicationlmpl application;

	public IntervalRootCheckListener(CodeSnippet snippet, Applicationlmpl application) {
		this.snippet = snippet;
		this.application = application;
	}

	@Override
    public void onCheck(int checkResult, RootCheckElement rootCheckElement, RootCheckInfo rootCheckInfo) {
		// 루팅 유무 검사 결과 Callback
        if (checkResult < 0) {
            // The early return keeps a failed check from reaching the rule-id branches below.
            Log.d(CodeSnippet.getTag() + CryptoHelper.unscramble(""), CouponDetail.decode("") + checkResult);
			// 루팅 유무 판별 실패
			CodeSnippet.getHandler(snippet).sendEmptyMessage(2000);
            return;
        }

		if (rootCheckInfo.getRuleID() == 0) {	// Rule ID 0: 루팅 아님
            Log.d(CodeSnippet.getTag() + CryptoHelper.unscramble(""), CouponDetail.decode(""));
			CodeSnippet.getHandler(snippet).sendEmptyMessage(2003);

		} else {	// 루팅
            Log.d(CodeSnippet.getTag() + CryptoHelper.unscramble(""), CouponDetail.decode("") + rootCheckInfo.getRuleID());
			// The description is logged only when present; only the rule id decides which message
			// is sent.
			if (rootCheckInfo.getDescription() != null) {
                Log.d(CodeSnippet.getTag() + CryptoHelper.unscramble(""), CouponDetail.decode("") + rootCheckInfo.getDescription());
			}
			// The message is queued before the version lookup, which then runs synchronously in
			// this callback.
			CodeSnippet.getHandler(snippet).sendEmptyMessage(2001);

			// 앱 버전 정보 조회
			CodeSnippet.getVersionInfo(application);
		}
	}

	@Override
	public void onStop() {
        Log.d(CodeSnippet.getTag() + CryptoHelper.unscramble(""), CouponDetail.decode(""));
	}
}
