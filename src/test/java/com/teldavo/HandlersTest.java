/*
 * Drives each receiver, service and activity of the framework as the system would: by sending the
 * intent, firing the alarm or starting the service that Robolectric only records. Each test then
 * checks the visible result, such as a notification, a started activity, session values or a
 * callback. The work of the job scheduler, the alarm manager and the fused location provider is
 * done by hand with reflection or shadow calls. The nested classes stand in for a screen that
 * reads an OTP, the contacts provider and the geocoder. The session is reset before each test.
 */
package com.teldavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.Telephony;
import android.widget.TextView;

import com.renmetra.lib.gpslocation.LocationHandler;
import com.renmetra.lib.uicontrols.CITControl;
import com.teldavo.audioplayer.AudioPlayer;
import com.teldavo.batteryutils.CITBatteryDetail;
import com.teldavo.controls.VideoViewContainer;
import com.teldavo.core.MainActivity;
import com.teldavo.gcm.FCMJobIntentService;
import com.teldavo.gcm.GCMIntentService;
import com.teldavo.geocoderutils.GeoCoderService;
import com.teldavo.localnotification.LocalNotification;
import com.teldavo.localnotification.ResetNotificationService;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.reminder.Alarm;
import com.teldavo.reminder.AlarmActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.screennavigation.CITVideoActivity;
import com.torvalin.textrepeater.MessageReceiver;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Each receiver, service and activity of the framework, from the intent the system hands it to its result. The
 * missing device (push server, telephony, GPS, job scheduler) is replaced by the intent / location handed in.
 */
@RunWith(RobolectricTestRunner.class)
public class HandlersTest {

    /** An SMS-DELIVER pdu (GSM 7-bit) from +15551234567: "Your Stylish Text code is 4821". */
    private static final byte[] SMS_PDU = java.util.HexFormat.of().parseHex(
            "00040B915155214365F70000521060120000001ED9775D0E9AD2F3ECF41C0DA296F174D0F84D2E83D273100D278B01");

    /**
     * Application context used for broadcasts, services and the session.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Its shadow is used to fire scheduled alarms and list them.
     */
    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    /**
     * Its shadow lists the notifications posted.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void freshPreferences() throws Exception {
        // Clears the stored session, local notifications and reminders of earlier tests.
        FreshSession.reset();
    }

    /** c2dm RECEIVE → GCMBroadcastReceiver → FCMJobIntentService → NotificationHelper → notification + in-app alert. */
    @Test
    public void push() throws Exception {
        // Launching first registers the activity's gcmMessageReceiver, which later shows the
        // in-app alert.
        ActivityController<MainActivity> phone = Phone.launch();
        // The package is set so the push broadcast goes only to this app. It carries the title and
        // message extras.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("title", "Stylish Text").putExtra("message", "New fonts are here");
        app.sendBroadcast(push);
        // Lets the receiver run and enqueue its job.
        ShadowLooper.idleMainLooper();

        // the job scheduler (not here) runs the enqueued job: hand its work to the service
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        // The pending job must target the FCM work service.
        assertEquals(FCMJobIntentService.class.getName(), job.getService().getClassName());
        FCMJobIntentService service = Robolectric.buildService(FCMJobIntentService.class).create().get();
        // onHandleWork is not public, so reflection calls it with a fresh intent carrying the
        // push's extras, as the scheduler would.
        Method onHandleWork = FCMJobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(service, new Intent(app, FCMJobIntentService.class).putExtras(push.getExtras()));

        // The first posted notification must carry the push's title and message.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Stylish Text", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New fonts are here", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(shown.getSmallIcon()); // a notification without one is refused
        assertTrue(shadowOf(shown.contentIntent).isImmutable()); // Android 12+ refuses a PendingIntent without it
        int flags = 0; // Android 14+ refuses a receiver registered without an exported flag
        // ORs the flags of the registrations that belong to the activity's receiver; other
        // receivers add 0.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            flags |= w.broadcastReceiver == phone.get().gcmMessageReceiver ? w.flags : 0;
        }
        // The not-exported bit must be set on that registration.
        assertTrue((flags & Context.RECEIVER_NOT_EXPORTED) != 0);

        Intent inApp = null; // the push's extras stay inside the app
        // Keeps the last broadcast whose action is "<package>.gcm.actions".
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            inApp = (app.getPackageName() + ".gcm.actions").equals(sent.getAction()) ? sent : inApp;
        }
        // A package on the intent makes it explicit to this app.
        assertEquals(app.getPackageName(), inApp.getPackage());
        ShadowLooper.idleMainLooper(); // the <package>.gcm.actions broadcast reaches the open activity
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The alert's message view shows the push's message text.
        assertEquals("New fonts are here", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }

    /** LocalNotification → AlarmHelper alarm → LocalNMReceiver → GCMIntentService → notification. */
    @Test
    public void localNotification() throws Exception {
        // add returns true once the notification is stored and its alarm is scheduled.
        assertTrue(new LocalNotification(app).add("Make a new nickname", "Stylish Text", "", "Ticker", "", "", "", null, 3));
        ShadowAlarmManager alarms = shadowOf(alarmManager);
        // Fires the next scheduled alarm at once instead of waiting for its time.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();

        // The alarm's receiver starts GCMIntentService; the test builds it and runs handleIntent
        // synchronously.
        Intent work = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), work.getComponent().getClassName());
        Robolectric.buildIntentService(GCMIntentService.class, work).create().handleIntent();
        // Looks up the notification posted with ID 1.
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals("Stylish Text", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Make a new nickname", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** BOOT_COMPLETED → AlarmRestoreOnBoot → ResetNotificationService sets the stored local notification and reminder again. */
    @Test
    public void bootRestoresAlarms() throws Exception {
        // One local notification and one reminder are scheduled, so two alarms must come back
        // after the reboot.
        assertTrue(new LocalNotification(app).add("Make a new nickname", "Stylish Text", "", "", "", "", "", null, 3));
        Alarm reminder = new Alarm.AlarmBuilder(app).setTitle("Daily style").setIdentifier("r1")
                .setDateTime(tomorrowAt("09:30:00"), null).build();
        // Schedules the reminder for tomorrow at 09:30.
        reminder.setAlarm(true);
        ShadowAlarmManager.reset(); // the reboot forgets the alarms

        // The boot broadcast reaches the restore receiver, which starts ResetNotificationService.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ResetNotificationService.class.getName(), start.getComponent().getClassName());
        // Runs the service's onStartCommand with flags 0 and start ID 1.
        Robolectric.buildService(ResetNotificationService.class, start).create().startCommand(0, 1);

        List<ShadowAlarmManager.ScheduledAlarm> restored = shadowOf(alarmManager).getScheduledAlarms();
        // Both alarms are set again. Their order is not fixed, so either one may be the reminder.
        assertEquals(2, restored.size());
        // The reminder's alarm must keep the reminder's own trigger time.
        assertTrue(restored.get(0).triggerAtTime == reminder.getTime() || restored.get(1).triggerAtTime == reminder.getTime());
    }

    /** Alarm (AlarmBuilder → setAlarm) → AlarmReceiver → AlarmActivity showing the reminder. */
    @Test
    public void reminder() throws Exception {
        // The builder takes title, message, identifier and a "yyyy-MM-dd HH:mm:ss" date-time built
        // by tomorrowAt.
        Alarm alarm = new Alarm.AlarmBuilder(app).setTitle("Daily style").setMessage("Make a new nickname")
                .setIdentifier("r1").setDateTime(tomorrowAt("09:30:00"), null).build();
        alarm.setAlarm(true);
        ShadowAlarmManager alarms = shadowOf(alarmManager);
        // Fires the reminder at once; the receiver then starts AlarmActivity.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();

        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A wake lock must be held from the alarm's firing until the screen shows.
        assertTrue("the device stays awake until the alarm shows", ShadowPowerManager.getLatestWakeLock().isHeld());
        // The activity is built from the intent the receiver started.
        ActivityController<AlarmActivity> shown = Robolectric.buildActivity(AlarmActivity.class, open).setup();
        AlarmActivity screen = shown.get();
        // The time appears in 12-hour form with AM or PM.
        assertEquals("09:30 AM", text(screen.findViewById(com.teldavo.cit.R.id.txtTime)));
        assertEquals("Daily style", text(screen.findViewById(com.teldavo.cit.R.id.txtTitle)));
        assertEquals("Make a new nickname", text(screen.findViewById(com.teldavo.cit.R.id.txtMessage)));
        // Pressing close finishes the activity.
        screen.findViewById(com.teldavo.cit.R.id.btnClose).performClick();
        assertTrue(screen.isFinishing());
        // Pausing the activity must release the wake lock, as the next line checks.
        shown.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /** readSmsOtp registers SmsReceiver; an SMS_RECEIVED pdu → its OTP reaches the fragment; MessageReceiver → MessageListener. */
    @Test
    public void smsOtp() throws Exception {
        ActivityController<MainActivity> phone = Phone.launch();
        // Permissions are granted before readSmsOtp registers its receiver.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        OtpScreen screen = new OtpScreen();
        screen.setArguments(new android.os.Bundle());
        // commitNow attaches the fragment synchronously, so readSmsOtp runs on an added fragment.
        phone.get().getSupportFragmentManager().beginTransaction().add(screen, "otp").commitNow();
        screen.readSmsOtp(0, "", "");
        final List<String> messages = new ArrayList<>();
        // MessageReceiver's listener is static. It collects the message text here and is unbound
        // below so it cannot reach other tests.
        MessageReceiver.bindListener(messages::add);

        // The pdus extra is an array of raw PDUs, as in the telephony broadcast.
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", new Object[]{SMS_PDU}));
        ShadowLooper.idleMainLooper();
        // The fragment's onOtpReceived gets a list whose first map holds the code under "otp".
        assertEquals("4821", ((java.util.Map<?, ?>) screen.otp.get(0)).get("otp"));
        // The listener receives the whole message body, not just the code.
        assertTrue(messages.get(0), messages.get(0).contains("Your Stylish Text code is 4821"));
        MessageReceiver.bindListener(null);
        phone.pause().stop(); // the screens' onStop unregister SmsReceiver
    }

    /** A location → LocationHandler → GeoCoderService (the geocoder is the device's) → AddressReceiver → session values. */
    @Test
    @Config(shadows = HandlersTest.GeocoderHere.class)
    public void locationToAddress() throws Exception {
        ActivityController<MainActivity> phone = Phone.launch();
        CITCoreActivity activity = phone.get();
        LocationHandler handler = new LocationHandler(activity, activity.getCoreFragment());
        final List<Object> updates = new ArrayList<>();
        // The listener records the latitude value it is handed, which arrives as a string.
        handler.setLocationListner((event, control, data) -> updates.add(data.get("latitude")));
        Location here = new Location("fused");
        here.setLatitude(37.422);
        here.setLongitude(-122.084);
        // The private field holds the listener the handler gives the fused provider; reflection
        // calls it directly.
        Field listener = LocationHandler.class.getDeclaredField("reqLocationListner");
        listener.setAccessible(true); // what the fused location provider (not here) calls
        ((com.google.android.gms.location.LocationListener) listener.get(handler)).onLocationChanged(here);
        // Exactly one update, with the latitude as the string "37.422".
        assertEquals(Collections.singletonList("37.422"), updates);

        // The location change also starts GeoCoderService. Earlier started services without a
        // component are skipped.
        Intent lookup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (lookup.getComponent() == null) { // (the launch's push registration comes first)
            lookup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals(GeoCoderService.class.getName(), lookup.getComponent().getClassName());
        // Runs the geocoder service synchronously. Its result is broadcast and handled once the
        // looper idles.
        Robolectric.buildIntentService(GeoCoderService.class, lookup).create().handleIntent();
        ShadowLooper.idleMainLooper();
        // The latitude is stored in the session as text.
        assertEquals("37.422", CITCoreActivity.getSessionValue(activity, "current_location_latitude"));
        // The address joins GeocoderHere's parts with ", " in the order number, street, locality,
        // county, state, postal code, country. It is trimmed before comparing.
        assertEquals("1600, Amphitheatre Parkway, Mountain View, Santa Clara County, California, 94043, United States",
                CITCoreActivity.getSessionValue(activity, "current_location_address").trim());
        assertEquals("94043", CITCoreActivity.getSessionValue(activity, "current_location_postal_code"));
    }

    /** ContactUtility reads a contact's postal address from the contacts provider (the device's: here one address). */
    @Test
    public void contactAddress() throws Exception {
        // Registers ContactsHere under the contacts authority, so ContactUtility's queries reach
        // it.
        Robolectric.setupContentProvider(ContactsHere.class, ContactsContract.AUTHORITY);
        // Any contact ID works, because the provider returns the same row for every query.
        JSONObject address = new ContactUtility(Robolectric.setupActivity(Activity.class), null, null).getAddress("7");
        assertEquals("Springfield", address.getString("City"));
        assertEquals("United States", address.getString("Country"));
        // "US" is not in the provider's row, so ContactUtility works it out itself.
        assertEquals("US", address.getString("CountryCode"));
    }

    /** AudioPlayer (ActionHandler.playAudio) asked to play a file that is not there reports a play error. */
    @Test
    public void audioFileNotFound() {
        final List<String> events = new ArrayList<>();
        // The callback records only the status string of each event.
        AudioPlayer.getInstance(Robolectric.setupActivity(Activity.class), (status, player, isError, reason, params) -> events.add(status))
                .play(new java.io.File(app.getCacheDir(), "missing.mp3").getPath(), false);
        // Exactly one event, the play error, and nothing else.
        assertEquals(Collections.singletonList("play_error"), events);
    }

    /** CITCoreFragment.sendEmail -> EmailUtility: the e-mail apps' chooser with the mail, its attachment a content URI. */
    @Test
    public void emailWithAttachment() throws Exception {
        MainActivity activity = Phone.launch().get();
        // A one-byte file in the cache directory, so its content can be checked through the URI.
        java.io.File picture = new java.io.File(activity.getCacheDir(), "nickname.png");
        java.nio.file.Files.write(picture.toPath(), new byte[]{42});
        // The picture's path is passed as the attachment.
        activity.getCoreFragment().sendEmail(0, "friend@example.com", "", "", "My nickname", "Stylish", picture.getPath(), null);

        // The started activity is the chooser, which wraps the mail intent in EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("My nickname", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // With a single attachment, EXTRA_STREAM is one Uri, not a list.
        Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", attached.getScheme()); // Android 7+ refuses to hand a file URI to another app
        // Reading the first byte through the content resolver returns 42, so the content URI leads
        // to the written file.
        assertEquals(42, app.getContentResolver().openInputStream(attached).read());
    }

    /** A battery-changed broadcast → CITBatteryDetail → the callback with state and level. */
    @Test
    public void battery() {
        final String[] got = new String[2];
        // Holds the last state and level the callback received.
        CITBatteryDetail battery = new CITBatteryDetail((state, level, other) -> {
            got[0] = state;
            got[1] = level;
        });
        battery.registerBroadcast(app);
        // Level 57, charging and plugged into AC must report "CHARGING" and "57".
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        ShadowLooper.idleMainLooper();
        assertEquals("CHARGING", got[0]);
        assertEquals("57", got[1]);
        // Discharging and unplugged (EXTRA_PLUGGED 0) must report "UNPLUGGED".
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("UNPLUGGED", got[0]);
        // Unregisters so the receiver does not outlive the test.
        battery.unRegisterBroadcast(app);
    }

    /** CITVideoActivity started with a video URI prepares it and plays it. */
    @Test
    public void video() {
        Uri clip = Uri.parse("https://media.example/intro.mp4");
        // ShadowMediaPlayer can only prepare sources it has info for: here a duration of 5000 ms
        // and a preparation delay of 10 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, clip), new ShadowMediaPlayer.MediaInfo(5000, 10));
        CITVideoActivity screen = Robolectric.buildActivity(CITVideoActivity.class,
                new Intent(app, CITVideoActivity.class).setData(clip)).setup().get();
        // Idling 100 ms is longer than the 10 ms preparation delay, so the player is prepared and
        // started.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        android.view.ViewGroup root = (android.view.ViewGroup) screen.findViewById(android.R.id.content);
        // The player container is the first child of the content root's first child.
        VideoViewContainer player = (VideoViewContainer) ((android.view.ViewGroup) root.getChildAt(0)).getChildAt(0);
        assertTrue(player.getVideoTextureView().isDataSourceSet());
        // The start button shows the pause icon, meaning the video is playing.
        assertEquals(android.R.drawable.ic_media_pause,
                shadowOf(((android.widget.ImageButton) player.getVideoTextureView().getStartButtonView()).getDrawable()).getCreatedFromResId());
    }

    /** A screen that reads an SMS OTP. */
    public static class OtpScreen extends CITCoreFragment {
        /**
         * Collects every OTP payload the framework delivers to this screen.
         */
        final List<Object> otp = new ArrayList<>();

        @Override
        public void onOtpReceived(CITControl control, ArrayList<Object> data) {
            otp.addAll(data);
        }
    }

    /** The device's contacts provider (not here): one postal address for every contact. */
    public static class ContactsHere extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Returns the same single row for any URI or selection, with the postal columns
            // ContactUtility reads.
            MatrixCursor rows = new MatrixCursor(new String[]{StructuredPostal.STREET, StructuredPostal.CITY,
                    StructuredPostal.REGION, StructuredPostal.COUNTRY, StructuredPostal.POSTCODE});
            rows.addRow(new Object[]{"742 Evergreen Terrace", "Springfield", "Oregon", "United States", "97403"});
            return rows;
        }

        @Override
        public boolean onCreate() {
            // Returning true lets Robolectric set the provider up.
            return true;
        }

        /**
         * The write and type operations are not used by the tests and return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The device's geocoder (not here): answers every location with one address. */
    @Implements(Geocoder.class)
    public static class GeocoderHere {
        /**
         * Replaces Geocoder.getFromLocation and ignores its arguments.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setSubThoroughfare("1600");
            address.setThoroughfare("Amphitheatre Parkway");
            address.setLocality("Mountain View");
            address.setSubAdminArea("Santa Clara County");
            address.setAdminArea("California");
            address.setPostalCode("94043");
            address.setCountryName("United States");
            return Collections.singletonList(address);
        }
    }

    /**
     * Returns tomorrow's date as "yyyy-MM-dd", a space, then the given time. A day ahead keeps the
     * alarm in the future whatever the current time is.
     */
    private static String tomorrowAt(String time) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        return new java.text.SimpleDateFormat("yyyy-MM-dd ", Locale.US).format(day.getTime()) + time;
    }

    /**
     * Reads a view's text as a String for the comparisons.
     */
    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }
}
