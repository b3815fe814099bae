/*
 * Turns each incoming SMS broadcast into a one-line text and hands it to a process-wide listener.
 * The listener is set through bindListener, and the last call wins. onReceive reads the "pdus"
 * extra, decodes each PDU and calls the listener once per message part.
 */
package com.torvalin.textrepeater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class MessageReceiver extends BroadcastReceiver {

    /**
     * Static, so every receiver instance the system creates shares the same listener.
     */
    private static MessageListener mListener;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Retrieves a map of extended data from the intent.
        try {
            final Bundle bundle = intent.getExtras();
            final Object[] pdusObj = (Object[]) bundle.get("pdus");

                // Each part yields a line such as "Sender : <number> | Display message body: Hi |
                // Time in millisecond: <ms> | Message: Hi".
                for (int i = 0; i < pdusObj.length; i++) {
                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    String phoneNumber = currentMessage.getDisplayOriginatingAddress();
                    String message = currentMessage.getDisplayMessageBody();
                    long timeInMilli = currentMessage.getTimestampMillis();

                    String smsMessageStr = "Sender : " + phoneNumber +
                            " | Display message body: " + message +
                            " | Time in millisecond: " + timeInMilli +
                            " | Message: " + currentMessage.getMessageBody();
                    // Hand the message to the bound listener
                    mListener.messageReceived(smsMessageStr);
                }


        } catch (Exception e) {
            // Any exception, including one thrown by the listener, is caught here and only its
            // message is printed.
            System.out.println(e.getMessage());
        }
    }

    public static void bindListener(MessageListener listener){
        mListener = listener;
    }

}
