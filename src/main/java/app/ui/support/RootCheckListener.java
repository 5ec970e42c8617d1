/*
 * Root-check callback that logs each onCheck report at debug level and turns it into a message on
 * the handler returned by CodeSnippet.getHandler. A negative error code sends 2000. A rule id of 0
 * sends 2003. Any other rule id sends 2001 with the error code stored in its data bundle, then
 * calls CodeSnippet.getVersionInfo with the stored application. onStop takes no action.
 */
package app.ui.support;

import android.os.Message;
import android.util.Log;

import com.telsarix.enginesdk.rc.RootCheckCallback;
import com.telsarix.enginesdk.rc.RootCheckElement;
import com.telsarix.enginesdk.rc.RootCheckInfo;
import com.quarenex.topsclub.Applicationlmpl;
import com.quarenex.topsclub.service.CodeSnippet;

public class RootCheckListener implements RootCheckCallback
{
    public final CodeSnippet snippet;
    public final Applicationlmpl app;
    
    public RootCheckListener(CodeSnippet snippet, Applicationlmpl applicationlmpl) {
        this.snippet = snippet;
        this.app = applicationlmpl;
    }

    @Override
    public void onStop() { }

    @Override
    public void onCheck(int errorCode, RootCheckElement element, RootCheckInfo info) {
        String rootString = CryptoHelper.unscramble("");
        // A negative code is handled before info is read, so info is never dereferenced on this
        // path.
        if(errorCode < 0) {
            Log.d(CodeSnippet.getTag() + rootString,
                    ShopInfo.xorDecode("") + errorCode);

            CodeSnippet.getHandler(this.snippet).sendEmptyMessage(2000);
        } else {
            if(info.getRuleID() == 0) {
                Log.d(CodeSnippet.getTag() + rootString,
                        ShopInfo.xorDecode(""));
                CodeSnippet.getHandler(this.snippet).sendEmptyMessage(2003);
            } else {
                Log.d(CodeSnippet.getTag() + rootString,
                        ShopInfo.xorDecode("") + info.getRuleID());

                // The description is logged only when it is present; the rule id is always logged.
                if (info.getDescription() != null) {
                    Log.d(CodeSnippet.getTag() + rootString,
                            ShopInfo.xorDecode("") + info.getDescription());
                }

                // Message.obtain ties the message to the handler. The error code is stored under
                // the same decoded string that is used as the log tag suffix.
                Message msg = Message.obtain(CodeSnippet.getHandler(this.snippet), 2001);
                msg.getData().putInt(rootString, errorCode);
                CodeSnippet.getHandler(this.snippet).sendMessage(msg);

                // This runs only after the 2001 message has been queued, not on the 2000 or 2003
                // paths.
                CodeSnippet.getVersionInfo(this.app);
            }
        }
    }
}
