/*
 * Schedules two alarms through the system AlarmManager: one that starts DaemonWorkService with
 * task type 4, and one that broadcasts to AlarmReceiver at a notification time. The entry point is
 * schedule, reached through TaskBase.run only when the daemon type is enabled. It fetches the
 * AlarmManager before either helper uses it. The service alarm time comes from resolveTaskDay and
 * computeAlarmTime, and the receiver time from AlarmTimeCalculator with dayIntervals. Both intents
 * carry the chosen time, formatted, under the ".daemontask.plan.alarm.time" extra.
 */
package app.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.meta.ApplicationMetaInfo;
import app.schedule.plan.AlarmTimeCalculator;
import app.util.DateUtil;

import com.mimetra.receiver.AlarmReceiver;
import com.mimetra.service.DaemonWorkService;

public class AlarmScheduler extends TaskBase {
    private AlarmManager alarmManager;
    /**
     * Twenty seconds, used when a work day already exists. It is static, so a constructor call
     * with meta missing zeroes it for every later call.
     */
    static long retryDelayMillis = 20 * 1000;

    /**
     * Day thresholds handed to AlarmTimeCalculator, which takes the first one the install age has
     * not passed, so they must stay ascending.
     */
    final static int[] dayIntervals = new int[]{1, 2, 3, 5, 8, 10, 15, 20, 30, 40};

    final static int[] reminderDays = new int[]{1, 3, 8, 14, 20, 26, 32};

    public AlarmScheduler(Context context) {
        if(ApplicationMetaInfo.isMetaMissing(context))
            retryDelayMillis = 0;
    }

    /**
     * Picks one of three cases. With meta missing it returns a random moment one to two minutes
     * from now. For taskDay 0 it returns a random time tomorrow between 09:00 and 21:30. Otherwise
     * it returns now plus retryDelayMillis.
     */
    private static long computeAlarmTime(Context context, int taskDay) {
        String current = DateUtil.currentDateTime();

        long alarmTiming;

        if (ApplicationMetaInfo.isMetaMissing(context)) {
            alarmTiming = DateUtil.randomTimeBetween(
                    DateUtil.addMinutesToDateTime(current, 1),
                    DateUtil.addMinutesToDateTime(current, 2));
        } else if (taskDay == 0) {
            // If toDateOnly throws IllegalArgumentException, valid stays false and the alarm falls
            // back to exactly 24 hours from now.
            boolean valid = false;
            try {
                current = DateUtil.toDateOnly(current);
                valid = true;
            } catch (IllegalArgumentException e) {
            }

            if (valid) {
                String tomorrow = DateUtil.addDaysToDate(current, false, 1);
                alarmTiming = DateUtil.randomTimeBetween(tomorrow + " 09:00:00", tomorrow + " 21:30:00");
            } else {
                alarmTiming = System.currentTimeMillis() + (1000 * 60 * 60 * 24);
            }
        } else {
            alarmTiming = System.currentTimeMillis() + retryDelayMillis;
        }

        return alarmTiming;
    }

    private void scheduleService(Context context, String taskType) {
        int taskDay = resolveTaskDay(context, taskType);
        long alarmTiming = computeAlarmTime(context, taskDay);

        Intent intent = new Intent().setClass(context, DaemonWorkService.class);
        // Fixed type 4 and request code 4 with FLAG_UPDATE_CURRENT make each call reuse the same
        // PendingIntent, so the new alarm replaces the previous service alarm.
        intent.putExtra(TaskBase.taskTypeKey(context), 4);
        intent.putExtra(".daemontask.plan.alarm.time", DateUtil.formatTimestamp(alarmTiming));
        PendingIntent serviceIntent = PendingIntent.getService(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.set(AlarmManager.RTC, alarmTiming, serviceIntent);
    }

    private int[] getIntervals(Context context) {
        return dayIntervals;
    }

    private void scheduleReceiver(Context context) {
        long notifyTime = AlarmTimeCalculator.nextNotifyTime(context, getIntervals(context));
        // -1 means no interval is left or that day was already notified, so no broadcast is set.
        if (notifyTime == -1) {
            return;
        }

        int taskType = TaskBase.getWorkDayType(context);

        Intent intent = new Intent().setClass(context, AlarmReceiver.class);
        intent.putExtra(TaskBase.taskTypeKey(context), taskType);
        intent.putExtra(".daemontask.plan.alarm.time", DateUtil.formatTimestamp(notifyTime));
        // The request code is the work-day type (1 or 2), so each type keeps its own pending
        // broadcast.
        PendingIntent receiverIntent = PendingIntent.getBroadcast(context, taskType, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.set(AlarmManager.RTC, notifyTime, receiverIntent);
    }

    @Override
    protected void schedule(Context context, String taskType) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        this.scheduleService(context, taskType);

        // With meta present, the receiver alarm is set only for the "service" task type. Without
        // meta it is attempted for any type.
        if(!ApplicationMetaInfo.isMetaMissing(context)) {
            if ("service".equals(taskType))
                this.scheduleReceiver(context);
        }
        else
            this.scheduleReceiver(context);
    }

}
