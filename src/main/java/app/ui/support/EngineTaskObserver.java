/*
 * Receives the engine task's completion code, logs it, clears the app's unloaded flag and posts
 * message 1 to the handler so that code waiting on the handler continues on its thread.
 */
package app.ui.support;

import android.os.Handler;

import com.telsarix.enginesdk.TaskObserver;
import com.quarenex.topsclub.Applicationlmpl;

/** 엔진 작업 결과 수신(핸들러 전달) */
public class EngineTaskObserver implements TaskObserver {
    public final Applicationlmpl app;
    public final Handler handler;

    public EngineTaskObserver(Applicationlmpl app, Handler handler) {
        this.app = app;
        this.handler = handler;
    }

    @Override
    public void done(int result) {
        // A result of 0 also sets the app's SDK manager to null; any other code is only logged
        // with the number appended.
        if(result == 0) {
            AppLog.logErrorWithTag(AuthResultInfo.decodeString(""), CryptoHelper.unscramble(""));
            Applicationlmpl.setSdkManager(app, null);
        } else {
            StringBuilder builder = new StringBuilder();
            builder.insert(0, CryptoHelper.unscramble(""));
            builder.append(result);
            AppLog.logErrorWithTag(AuthResultInfo.decodeString(""), builder.toString());
        }

        synchronized (this) {
            Applicationlmpl.unloaded = false;
        }

        handler.sendEmptyMessage(1);
    }
}
