/*
 * Base for scheduling tasks: run calls the subclass's schedule only when the meta config's daemon
 * type is nonzero. Static helpers read and write permanent SharedPreferences, holding the last
 * work day that resolveTaskDay turns into elapsed time and the last notify day that
 * AlarmTimeCalculator reads. getWorkDayType and taskTypeKey supply the type value and extra key
 * placed on alarm intents.
 */
package app.schedule;

import android.content.Context;
import android.content.SharedPreferences;

import app.ad.meta.AppMetaDataHandler;
import app.meta.ApplicationMetaInfo;
import app.util.AppOpenSettings;
import app.util.DateUtil;
import app.util.PrefsUtil;

public abstract class TaskBase {

    /**
     * Returns 1 when the last award day is today or later, otherwise 2. A missing or empty award
     * day also gives 2.
     */
    public static int getWorkDayType(Context context) {
        int taskDay = 2;

        String lastAwardDay = AppOpenSettings.getLastAwardDay(context);
        if(lastAwardDay != null && lastAwardDay.equalsIgnoreCase("") == false) {
            int interval = DateUtil.daysBetweenLogged(lastAwardDay, DateUtil.currentDateTime());
            if (interval <= 0) {
                taskDay = 1;
            } else {
                taskDay = 2;
            }
        }

        return taskDay;
    }

    /**
     * Prefixed with the package name so the extra key is unique to this app.
     */
    public static String taskTypeKey(Context context) {
        return context.getPackageName() + ".daemontask.task.type";
    }

    public static void saveLastWorkDay(Context context) {
        String currentTimeStamp = DateUtil.currentDateTime();
        SharedPreferences prefs = PrefsUtil.getPermanentSettings(context);
        prefs.edit().putString("last_work_day_dws", currentTimeStamp).apply();
    }

    public static String getLastNotifyDay(Context context) {
        SharedPreferences prefs = PrefsUtil.getPermanentSettings(context);
        return prefs.getString("last_notify_to_play_or_award_day", null);
    }

    /**
     * Final so no subclass can bypass the enabled check.
     */
    final public void run(Context context, String taskType) {
        if (this.isEnabled(context))
            this.schedule(context, taskType);
    }

    abstract void schedule(Context context, String taskType);

    /** Daemon type 0 in the meta config means the app uses no notifications. */
    private boolean isEnabled(Context context) {
        return AppMetaDataHandler.getMeta(context).daemonTaskType != 0;
    }

    /**
     * Returns 0 only on a first run (no saved work day) for a type other than "receiver" with meta
     * present, which computeAlarmTime treats as "tomorrow". Otherwise it returns days, or minutes
     * when meta is missing, since the last work day. taskType must be non-null.
     */
    static int resolveTaskDay(Context context, String taskType) {
        int taskDay = 1;

        SharedPreferences prefs = PrefsUtil.getPermanentSettings(context);

        String lastWorkDay = prefs.getString("last_work_day_dws", null);

        if (lastWorkDay == null) {
            if (!taskType.equalsIgnoreCase("receiver")&&!ApplicationMetaInfo.isMetaMissing(context))
                taskDay = 0;
        } else {
            String currentDateTime = DateUtil.currentDateTime();
            int daysBetween = 0;
            if(ApplicationMetaInfo.isMetaMissing(context))
                daysBetween = DateUtil.minutesBetween(lastWorkDay, currentDateTime);
            else
                daysBetween = DateUtil.daysBetween(lastWorkDay, currentDateTime);
            if (daysBetween < 0) {
                // A negative gap (last work day in the future) resets the saved day to now and
                // keeps the result at 1.
                TaskBase.saveLastWorkDay(context);
            } else {
                taskDay = daysBetween;
            }
        }
        return taskDay;
    }

    public interface Marker{

    }
}
