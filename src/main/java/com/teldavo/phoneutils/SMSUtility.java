/*
 * Sends text messages from an Activity, either directly through SmsManager or by launching a
 * messaging app with an intent, and shows the outcome in alert dialogs. Direct sends register
 * smsReceiver for the SENT action and check the SIM through isSimExists, which records a reason in
 * SimState. They then validate each number and queue the message with a PendingIntent that
 * broadcasts SENT. showAlert unregisters the receiver before showing any dialog, so each direct
 * send pairs one registration with the alert that follows it.
 */
package com.teldavo.phoneutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;

import org.apache.commons.lang3.StringUtils;

public class SMSUtility {

    /**
     * Action string shared by the IntentFilter used at registration and the Intents wrapped in
     * sentPI, so send-result broadcasts reach smsReceiver.
     */
    private String SENT = "SMS_SENT";
    /**
     * Markers combined into the flags when sentPI is built; smsReceiver reacts only when the
     * received intent's flags equal SINGLE_SMS (0).
     */
    private int SINGLE_SMS = 0, MULTIPLE_SMS = 1;
    private final Activity activity;
    private PendingIntent sentPI;
    /**
     * Reason text for the last failing SIM state found by isSimExists; it is left unchanged when
     * the SIM is ready and is shown by the callers' alerts.
     */
    private String SimState="";

    //---when the SMS has been sent---
    private BroadcastReceiver smsReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // Result codes not listed below fall through with no alert, so showAlert is not called
            // and the receiver stays registered.
            if(intent.getFlags()==SINGLE_SMS) {
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        showAlert("SMS sent successfully!");
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        showAlert("Generic failure");
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        showAlert("No service");
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        showAlert("Null PDU");
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        showAlert("Radio off");
                        break;
                }
            }
        }
    };

    public SMSUtility(Activity activity) {
        this.activity = activity;
    }

    /**
     * Registers smsReceiver before any check, so the alert shown for a bad SIM or an invalid
     * number, which unregisters it, keeps registration balanced. On a successful queue the
     * receiver stays registered until the result broadcast leads to an alert.
     */
    public void sendSMS(String phoneNumber, String message) throws Exception {
        activity.registerReceiver(smsReceiver, new IntentFilter(SENT));
        if (isSimExists()) {
            SmsManager sms = SmsManager.getDefault();
            if (isPhoneNumberValid(phoneNumber)) {
                // Request code 0 and an identical SENT intent are reused for every send. Dashes
                // are stripped only here, after validation, so 555-0100 is sent as 5550100.
                sentPI = PendingIntent.getBroadcast(activity, 0,new Intent(SENT), SINGLE_SMS | PendingIntent.FLAG_IMMUTABLE);
                sms.sendTextMessage(phoneNumber.replace("-", ""), null, message, sentPI, null);
            } else {
                showAlert("Invalid Phone NUmber!");
            }
        } else {
            showAlert(SimState);
        }
    }

    /**
     * True only for a non-null string that the platform PHONE pattern matches in full; null
     * returns false before the matcher is called.
     */
    private boolean isPhoneNumberValid(String phoneNumber) {
        return phoneNumber != null && Patterns.PHONE.matcher(phoneNumber).matches();
    }

    /**
     * Works like sendSMS but loops over the array. Invalid entries are skipped silently, and a
     * null or empty array sends nothing and shows no alert, leaving smsReceiver registered.
     * Numbers are passed on as given, with no dash removal.
     */
    public void sendSMSToGroup(String[] destinationArray, String message) throws Exception {
        activity.registerReceiver(smsReceiver, new IntentFilter(SENT));
        if (isSimExists()) {
            SmsManager manager = SmsManager.getDefault();
            if ((destinationArray != null) && (destinationArray.length > 0)) {
                for (String destination : destinationArray) {
                    // A new PendingIntent is built for every destination, including entries that
                    // then fail validation and are skipped.
                    sentPI = PendingIntent.getBroadcast(activity, 0,new Intent(SENT), MULTIPLE_SMS | PendingIntent.FLAG_IMMUTABLE);
                    if (isPhoneNumberValid(destination))
                        manager.sendTextMessage(destination, null, message, sentPI, null);
                }
            }
        } else {
            showAlert(SimState);
        }
    }

    /**
     * Returns true only for SIM_STATE_READY. Every other state stores a user-facing reason in
     * SimState for the caller's alert, and states not listed, including UNKNOWN, share the
     * unknown-state text.
     */
    private boolean isSimExists() {
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();

        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                SimState = "No Sim Found!";
                return false;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                SimState = "Network Locked!";
                return false;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                SimState = "PIN Required to access SIM!";
                return false;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                SimState = "PUK Required to access SIM!";
                return false;
            case TelephonyManager.SIM_STATE_READY:
                return true;
            case TelephonyManager.SIM_STATE_UNKNOWN:
            default:
                SimState = "Unknown SIM State!";
                return false;
        }
    }

    /**
     * Opens a messaging app prefilled through the sms_body and address extras, each added only
     * when its argument is non-null. NEW_TASK starts it in its own task and NO_HISTORY keeps it
     * out of the back stack.
     */
    public void sendSMSByIntent(String body, String phoneNumber) {
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.setData(Uri.parse("sms:"));
        smsIntent.setType("vnd.android-dir/mms-sms");
        smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        smsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        if (body != null) {
            smsIntent.putExtra("sms_body", body);
        }
        if (phoneNumber != null) {
            smsIntent.putExtra("address", phoneNumber);
        }
        activity.startActivity(smsIntent);
    }

    /**
     * Builds one smsto: URI from all recipients, each trimmed and separated by ';', e.g. {"123 ",
     * " 456"} gives smsto:123;456. A null array or a null element throws NullPointerException
     * here.
     */
    public void sendSMSByIntent(String body, String[] recipients) {
        StringBuilder addressesBuilder = new StringBuilder();
        addressesBuilder.append("smsto:");
        int i = 0;
        for (String recipient : recipients) {
            if (i > 0) {
                addressesBuilder.append(";");
            }
            addressesBuilder.append(recipient.trim());
            i++;
        }
        Uri smsToUri = Uri.parse(addressesBuilder.toString());
        // On KitKat and later the URI is sent with ACTION_SENDTO, and sms_body is added only when
        // body is non-empty. Earlier versions join the untrimmed recipients with ';' and reuse the
        // single-address overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Telephony.Sms.getDefaultSmsPackage(activity);
            Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);

            if (!TextUtils.isEmpty(body)) {
                mIntent.putExtra("sms_body", body);
            }
            activity.startActivity(mIntent);
        } else {
            String destination = StringUtils.join(recipients, ";");
            sendSMSByIntent(body, destination);
        }
    }

    /**
     * Unregisters smsReceiver first, so every dialog, whether a send result or a validation error,
     * ends the registration made by the send methods.
     */
    private void showAlert(String msg) {
        unregisterRecevier();
        AlertDialog.Builder bilder = new AlertDialog.Builder(activity);
        bilder.setTitle("Message");
        bilder.setMessage(msg);
        bilder.setPositiveButton("Ok", null);
        bilder.show();
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered, such
     * as on a second alert after one send. That exception is printed and ignored.
     */
    private void unregisterRecevier() {
        try {
            activity.unregisterReceiver(smsReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
