/*
 * Drives a first run through the app to check the daily notification. With an empty language
 * value, a tap on BUTTON1 must enqueue exactly one unique work named "notification" that carries
 * the ShowNotification tag. Running that worker directly must then post notification id 9 on the
 * "Stylish_Text" channel. The title and body are compared with the notification_title and
 * notification_body arrays at the index read back from the "notification_number" session value, so
 * the worker must store that index as it posts. Teardown empties both keys under both flag values
 * so no state reaches other tests.
 */
package com.torvalin.textrepeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestWorkerBuilder;

import com.teldavo.FreshSession;
import com.teldavo.Phone;
import com.teldavo.screennavigation.CITCoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Choosing a language schedules the daily notification; when it fires it posts a title and body of one index. */
@RunWith(RobolectricTestRunner.class)
public class ShowNotificationTest {

    /**
     * Robolectric's application context, used by setup, teardown and the test for session values,
     * WorkManager and the notification service.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void firstRun() throws Exception {
        FreshSession.reset();
        // The empty language value gives the launched activity the first-run state that the test's
        // BUTTON1 tap relies on.
        CITCoreActivity.saveSessionValue(app, "language", "", false);
    }

    @After
    public void clearSession() {
        // Each key is emptied under both values of the last argument, so the cleanup does not
        // depend on which one the app wrote.
        for (String key : new String[]{"language", "notification_number"}) {
            CITCoreActivity.saveSessionValue(app, key, "", true);
            CITCoreActivity.saveSessionValue(app, key, "", false);
        }
    }

    @Test
    public void choosingALanguageSchedulesTheDailyNotificationWhichPostsAMatchingTitleAndBody() throws Exception {
        Activity activity = Phone.launch().get();
        activity.findViewById(R.id.BUTTON1).performClick();
        // Runs 1.5 s of main-looper time so that anything the click posted with a delay up to that
        // long has run before WorkManager is queried.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

        // Blocks up to 10 seconds on the future; a timeout throws and fails the test.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("notification").get(10, TimeUnit.SECONDS);
        assertEquals(1, work.size());
        // ENQUEUED means the work is waiting and has not run on its own, which is why the worker
        // is built and run by hand below.
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        // WorkManager tags each request with its worker's class name by default, so this checks
        // which worker the request will run.
        assertTrue(work.get(0).getTags().contains(ShowNotification.class.getName()));

        // the day has passed: the worker runs
        ShowNotification worker = TestWorkerBuilder.from(app, ShowNotification.class, Executors.newSingleThreadExecutor()).build();
        // The builder needs an executor, but doWork is called here directly on the test thread and
        // must return success.
        assertEquals(ListenableWorker.Result.success(), worker.doWork());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        // getNotification returns null if nothing was posted with id 9, and the next assert
        // reports that case.
        Notification notification = notifications.getNotification(9);
        assertNotNull("notification 9 posted", notification);
        assertEquals("Stylish_Text", notification.getChannelId());
        // On Android 8 and later a notification posted to a channel that was never created is not
        // shown, so the channel must exist too.
        assertNotNull("its channel exists", manager.getNotificationChannel("Stylish_Text"));
        // The index is read after the worker ran; parseInt throws on an empty or non-numeric
        // value, which fails the test. A stored "2" selects the third title and the third body.
        int index = Integer.parseInt(CITCoreActivity.getSessionValue(app, "notification_number"));
        assertEquals(app.getResources().getStringArray(R.array.notification_title)[index],
                String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(app.getResources().getStringArray(R.array.notification_body)[index],
                String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }
}
