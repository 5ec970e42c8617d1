/*
 * Broadcast receiver that walks the SMS PDUs in an incoming intent, builds each message, and logs
 * its sender and body under AuthPhoneActivity's log tag. For one matching sender whose body starts
 * with a given prefix, it locates the text between a start marker and the last end marker.
 */
package app.ui.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.quarenex.topsclub.UI.activity.AuthPhoneActivity;

public class SmsReceiver extends BroadcastReceiver {

    public final AuthPhoneActivity activity;

    public SmsReceiver(AuthPhoneActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        AppLog.logDebugWithTag(AuthPhoneActivity.getLogTag(),
                Navigator.xorString(""));

        // When the intent has no extras, nothing is read.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Each entry is one raw PDU byte array. A long SMS can arrive as several PDUs, and
            // each one is handled here as its own message.
            Object[] pdusObj = (Object[]) bundle.get(CardRecord.decodeXor(""));
            for (Object object : pdusObj) {
                SmsMessage message = SmsMessage.createFromPdu((byte[]) object);
                String senderNumber = message.getDisplayOriginatingAddress();
                String receivedMessage = message.getDisplayMessageBody();

                AppLog.logDebugWithTag(AuthPhoneActivity.getLogTag(),
                        Navigator.xorString("") + senderNumber + CardRecord.decodeXor("") + receivedMessage);

                // The null checks come before equals and startsWith, so a message without a sender
                // or body is skipped.
                if (senderNumber != null
                        && senderNumber.equals("")
                        ) {
                    if (receivedMessage != null
                            && receivedMessage.startsWith("")) {

                        // indexOf and lastIndexOf return -1 when a marker is absent. If the end
                        // marker is missing, end is -1 and start < end fails, so no substring is
                        // taken.
                        int start = receivedMessage.indexOf(Navigator.xorString(""));
                        int end = receivedMessage.lastIndexOf(CardRecord.decodeXor(""));
                        if (start < end) {
                            // 추출한 값은 사용되지 않는다.
                            receivedMessage.substring(start + 5, end);
                        }
                    }
                }
            }

        }
    }
}
