/*
 * Listens for incoming SMS broadcasts and hands each message body to a single static listener,
 * together with a four-digit code taken from it. register creates and registers one shared
 * instance only when both SMS permissions are granted, the device runs KitKat or later, and no
 * instance is registered yet; unRegister reverses this. Because the listener and the registration
 * state are static, bindListener works before or after register, and messages arriving with no
 * listener bound are dropped.
 */
package com.teldavo.phoneutils;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {
    private static SmsListener mListener;
    private static boolean isRegistered = false;
    private static SmsReceiver smsReceiver;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getExtras();

        if (data != null) {
            // Each PDU is decoded and reported on its own, so a message delivered in several PDUs
            // reaches the listener as several calls.
            Object[] pdus = (Object[]) data.get("pdus");

            if (pdus != null) {
                for (Object pdu : pdus) {
                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);

                    String message = smsMessage.getMessageBody();

                    if (mListener != null) {
                        mListener.messageReceived(message, parseCode(message));
                    }
                }
            }
        }
    }

    /**
     * Returns the last standalone four-digit run, or an empty string if there is none. For "Code
     * 1234, ref 5678" it gives 5678, while 12345 matches nothing because the word boundaries
     * reject longer runs.
     */
    private String parseCode(String message) {
        Pattern p = Pattern.compile("\\b\\d{4}\\b");
        Matcher m = p.matcher(message);
        String code = "";
        while (m.find()) {
            code = m.group(0);
        }

        return code;
    }

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }

    public static void register(Context context) {
        int receiveSMS = ContextCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_SMS);
        int readSMS = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS);

        // Does nothing, without logging, when either permission is missing, a receiver is already
        // registered, or the SDK is below KitKat.
        if ((receiveSMS == PackageManager.PERMISSION_GRANTED && readSMS == PackageManager.PERMISSION_GRANTED) && !isRegistered) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
                smsReceiver = new SmsReceiver();
                context.registerReceiver(smsReceiver, filter);
                isRegistered = true;
            }
        }
    }

    public static void unRegister(Context context) {
        if (isRegistered) {
            // The flag is cleared before unregistering, so it stays false even if
            // unregisterReceiver throws.
            isRegistered = false;
            context.unregisterReceiver(smsReceiver);
        }
    }

    public interface SmsListener {
        void messageReceived(String messageText, String Code);
    }
}
