/*
 * Handles an alarm broadcast by reading a task type from the intent extras, posting that type's
 * stored notification, and re-arming the alarms. onReceive looks up the type under the key from
 * TaskBase.taskTypeKey, defaulting to -1, and swaps types 1 and 2 for TaskBase.getWorkDayType.
 * scheduleAlarm then loads the settings for the final type, posts and records a notification only
 * when the settings carry a title, and always ends by running AlarmScheduler.
 */
package com.mimetra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;

import app.image.BitmapLoader;
import app.schedule.AlarmScheduler;
import app.schedule.TaskBase;
import app.schedule.plan.NotifySettings;
import app.schedule.plan.NotifyStore;
import app.util.DateUtil;
import app.util.PrefsUtil;

public class AlarmReceiver  extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(intent != null)
        {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                String alarmTime = bundle.getString(".daemontask.plan.alarm.time");                
            }
        }
        // Stays -1 when the intent is null, has no extras, or lacks the key; -1 is then passed on
        // like any other type.
        int taskPlan = -1;
        if(intent != null && intent.getExtras() != null)
        {
            taskPlan = intent.getExtras().getInt(TaskBase.taskTypeKey(context), -1);
        }
        // plans 1 and 2 are replaced by the current workday type
        if( taskPlan == 1 || 
            taskPlan == 2) 
        {
            taskPlan = TaskBase.getWorkDayType(context);
        }
        // Runs for every type, including -1, so the alarms are re-armed on each broadcast.
        scheduleAlarm(context, taskPlan);
    }
	
    /**
     * Posts the notification stored for the type (none for a type without texts), opening the
     * launcher, records the day and re-arms the alarms.
     */
    private void scheduleAlarm(Context context, int type)
    {
        NotifySettings settings = NotifyStore.loadNotifySettings(type, context);
        if (settings.title != null) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // Using the type as request code gives each type its own PendingIntent, and
            // FLAG_UPDATE_CURRENT refreshes an existing one instead of keeping stale extras.
            PendingIntent open = PendingIntent.getActivity(context, type, launch, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(context);
            // Channels exist only from Android O; older versions post without a channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel("time_to_play", settings.title, NotificationManager.IMPORTANCE_DEFAULT));
                builder.setChannelId("time_to_play");
            }
            builder.setSmallIcon(settings.smallIcon)
                    .setLargeIcon(BitmapLoader.loadBitmap(context, settings.largeIcon))
                    .setContentTitle(settings.title)
                    .setContentText(settings.text)
                    .setContentIntent(open)
                    .setAutoCancel(true);
            // The type is also the notification id, so a later alarm of the same type replaces its
            // notification rather than adding a second one.
            manager.notify(type, builder.build());
            // The timestamp is written only when a notification was actually posted.
            PrefsUtil.getPermanentSettings(context).edit()
                    .putString("last_notify_to_play_or_award_day", DateUtil.currentDateTime()).apply();
        }
        // Runs whether or not anything was posted.
        new AlarmScheduler(context).run(context, "receiver");
    }
}
