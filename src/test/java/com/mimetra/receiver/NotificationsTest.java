/*
 * Tests the reminder notification path, boot re-arming, two date helpers, the cached file provider
 * and the share screen. Alarms are inspected through ShadowAlarmManager: alarms wraps the
 * application's AlarmManager, and each alarm's PendingIntent is unwrapped to the component it
 * would start. Whether anything is armed depends on the meta config's daemonTaskType. Two tests
 * set that field directly on the object returned by AppMetaDataHandler.getMeta.
 */
package com.mimetra.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.TimeZone;

import app.ad.meta.AppMetaDataHandler;
import app.config.Common2048Utils;
import app.config.StringResources;
import app.schedule.AlarmScheduler;
import app.schedule.TaskBase;
import app.util.DateUtil;
import app.util.FileUtil;
import com.mimetra.facebook.CustomFacebookShareDialog;
import com.mimetra.provider.CachedFileProvider;
import com.mimetra.service.DaemonWorkService;
import game2048.b2048game.twozerofoureight2048.game.MenuActivity;
import game2048.b2048game.twozerofoureight2048.game.R;
import game2048.common.receiver.BootReceiver;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void alarmPostsTheStoredNotificationOpeningTheLauncher() {
        Common2048Utils.scheduleNotifications(app);
        // The app's meta config has daemon type 0: nothing is armed.
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        // The receiver is driven directly with task type 1, stored under the key TaskBase gives
        // for this app, and it posts the notification checked below.
        new AlarmReceiver().onReceive(app, new Intent().putExtra(TaskBase.taskTypeKey(app), 1));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is taken; its title and text come from the notify_to_play
        // strings.
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(StringResources.notify_to_play_title),
                posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(StringResources.notify_to_play_text),
                posted.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        // The notification's content intent starts MenuActivity.
        assertEquals(MenuActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void bootRearmsTheDaemonAlarm() {
        // The meta object is changed in place, so the receiver reads type 1 when it runs.
        AppMetaDataHandler.getMeta(app).daemonTaskType = 1;

        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        // The next alarm's PendingIntent is unwrapped to show that it would start
        // DaemonWorkService.
        Intent armed = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(DaemonWorkService.class.getName(), armed.getComponent().getClassName());
    }

    @Test
    public void serviceRunWithATypeReadAtRunTimeArmsTheNotification() {
        AppMetaDataHandler.getMeta(app).daemonTaskType = 1;

        new AlarmScheduler(app).run(app, new String("service")); // equal text, not the interned literal

        boolean receiverArmed = false;
        // Any armed alarm whose intent targets AlarmReceiver counts, whatever other alarms the run
        // arms.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms())
            receiverArmed |= AlarmReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The type is put back before asserting, so even a failing assertion leaves the shared
        // meta object at 0.
        AppMetaDataHandler.getMeta(app).daemonTaskType = 0;
        assertTrue(receiverArmed);
    }

    @Test
    public void randomTimeOverAMonthStaysInTheRange() {
        long time = DateUtil.randomTimeBetween("2024-01-01 00:00:00", "2024-02-01 00:00:00");
        // The formatted time doubles as the failure message. Starting with the range's first month
        // shows the result never reached the end bound.
        assertTrue(DateUtil.formatTimestamp(time), DateUtil.formatTimestamp(time).startsWith("2024-01-"));
    }

    @Test
    public void daysBetweenCountsTheDayOfASpringClockChange() {
        TimeZone zone = TimeZone.getDefault();
        // This zone moves its clocks forward between the two days, so one of them is 23 hours
        // long. The gap is then 47 hours, which integer division by 24 would turn into 1 instead
        // of the expected 2.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            assertEquals(2, DateUtil.daysBetween("2024-03-09", "2024-03-11"));
        } finally {
            // Restoring the default zone keeps the change from reaching later tests.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void providerServesACachedFileAndRefusesOtherPaths() throws Exception {
        String authority = CachedFileProvider.getAuthority(app);
        // The provider is registered under the authority the app computes, so URIs built from that
        // authority resolve to it.
        Robolectric.setupContentProvider(CachedFileProvider.class, authority);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

        Uri uri = FileUtil.saveBitmapToLocalFile(app, bitmap, "score.png", Bitmap.CompressFormat.PNG);

        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            // The bytes read through the content URI match the length of score.png in the cache
            // directory, where the save helper wrote the bitmap.
            assertEquals(app.getCacheDir().toPath().resolve("score.png").toFile().length(), in.readAllBytes().length);
        }
        // A parent reference, and its URL-encoded form leading into shared_prefs, must both end in
        // FileNotFoundException; fail marks any path that was served.
        for (String path : new String[] {"..", "..%2Fshared_prefs"}) {
            try {
                app.getContentResolver().openInputStream(Uri.parse("content://" + authority + "/" + path));
                fail("served " + path);
            } catch (FileNotFoundException expected) {
            }
        }
    }

    @Test
    public void facebookShareScreenOpens() {
        Intent intent = new Intent(app, CustomFacebookShareDialog.class)
                .putExtra(CustomFacebookShareDialog.KEY_FB_POST_BUILTIN_MESSAGE, "I scored 2048");
        CustomFacebookShareDialog screen = Robolectric.buildActivity(CustomFacebookShareDialog.class, intent).setup().get();

        // The message passed as an extra is shown in the built-in text view.
        assertEquals("I scored 2048", ((TextView) screen.findViewById(R.id.fb_dialog_builtin_text)).getText().toString());
    }
}
