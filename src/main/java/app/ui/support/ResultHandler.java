/*
 * Handler that takes messages carrying an AppCheck result in obj and writes an error-level log
 * line chosen by message.what and the result value. Codes 2001 and 2003 split on zero, positive
 * and negative results. Code 2002 maps five specific values to fixed texts and logs any other
 * value with the number appended. Any other what gets one fixed line. No path does anything other
 * than logging.
 */
package app.ui.support;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telsarix.enginesdk.rc.AppCheck;

public class ResultHandler extends Handler {
    public Context context;

    /**
     * Calling super() with no Looper binds this handler to the looper of the constructing thread,
     * which must have one.
     */
    public ResultHandler(Context context) {
        super();

        this.context = context;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        CryptoHelper.unscramble("");

        AppCheck result = null;

        // An obj of another type is logged and the message is dropped. A null obj passes the cast,
        // so senders of 2001, 2002 and 2003 must attach an AppCheck before getResult is reached.
        try {
            result = (AppCheck) message.obj;
        } catch (ClassCastException e) {
            AppLog.logErrorWithTag(
                    CardRecord.decodeXor(""),
                    CryptoHelper.unscramble(""));
            return;
        }

        switch (message.what) {
            case 2001: {
                // Zero, positive and negative results each log a different text. Positive and
                // negative values are appended to the message, e.g. 3 or -4.
                int nResult = result.getResult();

                if (nResult == 0) {
                    AppLog.logErrorWithTag(
                            CryptoHelper.unscramble(""), CardRecord.decodeXor(""));
                } else if (nResult > 0) {
                    AppLog.logErrorWithTag(
                            CryptoHelper.unscramble(""),
                            CryptoHelper.unscramble("") + nResult);
                } else {
                    AppLog.logErrorWithTag(
                            CardRecord.decodeXor(""),
                            CryptoHelper.unscramble("") + nResult);
                    return;
                }
                break;
            }

            case 2002: {
                int nResult = result.getResult();

                // Only 0, 1, -1, -2 and -3 have fixed texts. A value such as -7 falls to default
                // and is logged with the number attached.
                switch (nResult) {
                    case 0:
                        AppLog.logErrorWithTag(
                                CryptoHelper.unscramble(""),
                                CryptoHelper.unscramble(""));
                        break;

                    case 1:
                        AppLog.logErrorWithTag(
                                CryptoHelper.unscramble(""),
                                CardRecord.decodeXor(""));
                        break;

                    case -1:
                        AppLog.logErrorWithTag(
                                CryptoHelper.unscramble(""),
                                CardRecord.decodeXor(""));
                        break;

                    case -2:
                        AppLog.logErrorWithTag(
                                CryptoHelper.unscramble(""),
                                CryptoHelper.unscramble(""));
                        break;

                    case -3:
                        AppLog.logErrorWithTag(
                                CryptoHelper.unscramble(""),
                                CardRecord.decodeXor(""));
                        break;

                    default:
                        AppLog.logErrorWithTag(
                                CryptoHelper.unscramble(""),
                                CardRecord.decodeXor("") + nResult);
                        return;
                }
                break;
            }

            case 2003: {
                int nResult = result.getResult();

                // Same three-way split as 2001, with its own tag and text pairs.
                if (nResult == 0) {
                    AppLog.logErrorWithTag(
                            CryptoHelper.unscramble(""),
                            CryptoHelper.unscramble(""));
                } else if (nResult > 0) {
                    AppLog.logErrorWithTag(
                            CryptoHelper.unscramble(""),
                            CardRecord.decodeXor("") + nResult);
                } else {
                    AppLog.logErrorWithTag(
                            CryptoHelper.unscramble(""),
                            CardRecord.decodeXor("") + nResult);
                    return;
                }
                break;
            }

            // Other what values, such as 2000, never call getResult, so a null obj is harmless
            // here.
            default:
                AppLog.logErrorWithTag(
                        CryptoHelper.unscramble(""),
                        CardRecord.decodeXor(""));
                break;
        }
    }
};
