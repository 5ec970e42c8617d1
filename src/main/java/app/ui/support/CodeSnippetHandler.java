/*
 * Handler that reacts to status codes 2000, 2001 and 2003 in Message.what, logging each one. Codes
 * 2001 and 2003 are forwarded to CodeSnippet.sendStatus with the same code, and 2003 first
 * increments the snippet's counter. Other codes are ignored.
 */
package app.ui.support;

import android.os.Handler;
import android.os.Message;

import com.quarenex.topsclub.service.CodeSnippet;

public class CodeSnippetHandler extends Handler {

    public final CodeSnippet snippet;

    public CodeSnippetHandler(CodeSnippet snippet) {
        // The no-argument Handler constructor binds to the looper of the creating thread, so
        // messages are handled on that thread.
        super();
        this.snippet = snippet;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2000:
                AppLog.logErrorWithTag("", CardRecord.decodeXor(""));
                break;
            case 2001:
                AppLog.logErrorWithTag("", CardRecord.decodeXor(""));
                CodeSnippet.sendStatus(snippet, msg.what);
                break;
            case 2003:
                // The counter is incremented before the status is sent, so the 2003 status follows
                // the increment.
                CodeSnippet.incrementCounter(snippet);
                AppLog.logErrorWithTag("", ServiceResponse.xorDecode(""));
                CodeSnippet.sendStatus(snippet, msg.what);
                break;
        }
    }

};
