/*
 * Receives progress and outcome events from an engine update and decides what runs next. Progress
 * events log their values. Once more than 5 seconds have passed since startTime and the intro
 * screen exists, they raise the shared updating flag. Completion starts the root check unless the
 * code is 2. An error with code -3017 asks the application to restore the SDK, and a cancel only
 * logs.
 */
package app.ui.support;

import android.util.Log;

import com.telsarix.enginesdk.up.UpdateCallback;
import com.telsarix.enginesdk.up.UpdateResult;
import com.quarenex.topsclub.Applicationlmpl;
import com.quarenex.topsclub.IntroActivity;
import com.quarenex.topsclub.service.CodeSnippet;

public class EngineUpdateCallback implements UpdateCallback {
    public final Applicationlmpl application;
    public final CodeSnippet snippet;
    public final long startTime;

    public EngineUpdateCallback(CodeSnippet codeSnippet, long startTime, Applicationlmpl applicationlmpl) {
        this.snippet = codeSnippet;
        this.startTime = startTime;
        this.application = applicationlmpl;
    }

    @Override
    public void onUpdateProgress(int releaseYear, int versionCode, int totalBytes, int downloadedBytes, int progressPercent, int progressBarCount) {
        // Example: with startTime 1000 and a current time of 6500, the gap is 5500, which is over
        // 5000, so the flag is set. Checking isUpdating first means it is set only once.
        if ((IntroActivity.instance != null) && (System.currentTimeMillis() - this.startTime > 5000L) && (!CodeSnippet.isUpdating())) {
            CodeSnippet.setUpdating(true);
        }

        Log.d(CodeSnippet.getTag() + ApiRequest.decryptText(""), CryptoHelper.unscramble("") + releaseYear + ApiRequest.decryptText(""));
        Log.d(CodeSnippet.getTag() + CryptoHelper.unscramble(""), ApiRequest.decryptText("") + versionCode);
        Log.d(CodeSnippet.getTag() + CryptoHelper.unscramble(""), ApiRequest.decryptText("") + totalBytes + CryptoHelper.unscramble("") + downloadedBytes);
        Log.d(CodeSnippet.getTag() + ApiRequest.decryptText(""), CryptoHelper.unscramble("") + progressPercent + ApiRequest.decryptText("") + progressBarCount);
    }

    @Override
    public void onComplete(int i, UpdateResult updateResult) {
        Log.d(CodeSnippet.getTag() + ApiRequest.decryptText(""), CryptoHelper.unscramble(""));

        // Code 2 only logs. Every other completion code goes on to the root check with the
        // application given at construction.
        if (i == 2) {
            Log.d(CodeSnippet.getTag() + ApiRequest.decryptText(""), CryptoHelper.unscramble(""));
        } else {
            this.snippet.startRootCheck(this.application);
        }
    }

    @Override
    public void onCancel(int i, UpdateResult updateResult) {
        Log.d(CodeSnippet.getTag() + ApiRequest.decryptText(""), CryptoHelper.unscramble(""));
    }

    @Override
    public void onError(int i, UpdateResult updateResult) {
        // Errors with any other code only log, and no root check runs after an error or a cancel.
        Log.e(CodeSnippet.getTag() + CryptoHelper.unscramble(""), ApiRequest.decryptText("") + i + CryptoHelper.unscramble(""));

        if (i == -3017) {
            this.application.restoreSdk();
        }
    }
}
