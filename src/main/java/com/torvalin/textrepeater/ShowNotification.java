/*
 * Posts one reminder notification per run, with a randomly chosen title and body pair, and records
 * which entry was shown. doWork builds a tap intent that reopens MainActivity in a fresh task and
 * shows the notification under a fixed id. It then saves the chosen index in the session store and
 * logs an Amplitude event carrying that index and the session language.
 * getBitmapFromVectorDrawable rasterizes a drawable resource into an ARGB bitmap.
 */
package com.torvalin.textrepeater;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.amplitude.api.Amplitude;
import com.teldavo.core.MainActivity;
import com.teldavo.screennavigation.CITCoreActivity;

import java.util.Calendar;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowNotification extends Worker {

    public ShowNotification(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Calendar.getInstance();
        Intent mResultIntent = new Intent(getApplicationContext(), MainActivity.class);
        mResultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mResultIntent.putExtra("Notification", "Clicked");
        PendingIntent resultPendingIntent;
        // From Android 12 (API 31) a PendingIntent must state its mutability, so the immutable
        // flag is set there; older versions pass 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            resultPendingIntent = PendingIntent.getActivity(
                    getApplicationContext(), 0 /* Request code */, mResultIntent,
                    PendingIntent.FLAG_IMMUTABLE);
        } else {
            resultPendingIntent = PendingIntent.getActivity(
                    getApplicationContext(), 0 /* Request code */, mResultIntent,
                    0);
        }

        Random rand = new Random();
        // nextInt(19) yields 0 to 18, and one index picks both title and body, so
        // notification_title and notification_body need at least 19 entries each, paired by
        // position; index 4 shows the fifth title with the fifth body.
        int index = rand.nextInt(19);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext(), "Stylish_Text")
                        .setSmallIcon(R.drawable.app_icon_feedback)
                        .setContentTitle(getApplicationContext().getResources().getStringArray(R.array.notification_title)[index])
                        .setContentText(getApplicationContext().getResources().getStringArray(R.array.notification_body)[index])
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentIntent(resultPendingIntent) // Set the intent that will fire when the user taps the notification
                        .setAutoCancel(true); // Automatically removes the notification when the user taps it

        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(getApplicationContext());
        // The fixed id 9 makes each new notification replace one still showing rather than stack
        // beside it.
        notificationManager.notify(9, mBuilder.build());
        if (getApplicationContext() != null) {
            CITCoreActivity.saveSessionValue(getApplicationContext(), "notification_number", String.valueOf(index), false);

            JSONObject eventProperties = new JSONObject();
            try {
                // NotificationLanguage joins the session language with the index, so "en" and 4
                // give "en4"; if a put fails, the catch only prints and the event below is still
                // logged with whatever properties were added.
                eventProperties.put("Notification", String.valueOf(index)).put("NotificationLanguage", (CITCoreActivity.getSessionValue(getApplicationContext(), "language") + index)).put("Language", CITCoreActivity.getSessionValue(getApplicationContext(), "language"));
            } catch (
                    JSONException e
                    )

            {
                System.err.println("Invalid JSON");
                e.printStackTrace();
            }

            Amplitude.getInstance().logEvent("Notification", eventProperties);
        }
        Log.d("Delay", "Triggered" + index);
        return Result.success();
    }

    private static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = (DrawableCompat.wrap(drawable)).mutate();
        }

        // The bitmap takes the drawable's intrinsic size, so the drawable must report a positive
        // width and height for createBitmap to succeed.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }
}
