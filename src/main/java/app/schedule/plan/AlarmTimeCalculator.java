/*
 * Picks the next notification time from the stored install day, or returns -1 when none applies.
 * Install age, in days or in minutes when meta is missing, is matched against the interval table
 * to get an offset from install. With meta present, Saturday uses a random time today if the last
 * notify day is before today, and other days use a random time on the offset day. A target that
 * matches the last notify day returns -1.
 */
package app.schedule.plan;

import android.content.Context;

import app.meta.ApplicationMetaInfo;
import app.schedule.TaskBase;
import app.util.AppOpenSettings;
import app.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class AlarmTimeCalculator {
    public static long nextNotifyTime(final Context context, int[] dayIntervals) {

        if(ApplicationMetaInfo.isMetaMissing(context) ) {
            // Without meta, the table is read as minutes 2 to 12 instead of days.
            dayIntervals = new int[]{2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        }

        long targetTime = 0L;
        String now = DateUtil.currentDateTime();

        String installDay = AppOpenSettings.getInstallDay(context);
        int daysFromInstall = 0;
        // With no install day, now is saved as the install day and age 0 selects the first
        // interval.
        if (installDay == null) {
            AppOpenSettings.saveInstallDay(context, now);
            installDay = now;
        } else {
            if(!ApplicationMetaInfo.isMetaMissing(context)) {
                daysFromInstall = DateUtil.daysBetweenLogged(installDay, now);
            }
            else
                daysFromInstall = DateUtil.minutesBetween(installDay, now);
            // A negative age, such as an install day later than now, is treated as 0.
            if(daysFromInstall<0)
                daysFromInstall = 0;
        }

        int offset = -1;
        // Takes the first interval minus 1 that is not below the install age, so intervals must be
        // ascending. Example: {1,2,3,5,...} with age 3 gives offset 4, which is install day plus 4.
        for(int i=0; i< dayIntervals.length; i++) {
            int interval = dayIntervals[i] - 1;
            if (daysFromInstall <= interval ) {
                offset = interval;
                break;
            }
        }

        //no more interval found
        if(offset == -1) return -1;


        String lastNotifyToPlayAlertTaskDay = TaskBase.getLastNotifyDay(context);
        boolean hasNotified = false;

        // Day of week comes from the default-locale calendar at the current moment.
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        cal.setTime(date);

        int dow = cal.get(Calendar.DAY_OF_WEEK);

        if(ApplicationMetaInfo.isMetaMissing(context) == false ) {
        if (dow == Calendar.SATURDAY) {//saturday
            // A null last notify day counts as one day ago, so Saturday scheduling proceeds.
            int daysSinceNotify = lastNotifyToPlayAlertTaskDay == null ? 1 : DateUtil.daysBetween(lastNotifyToPlayAlertTaskDay, now);
            if (daysSinceNotify > 0) {
                String datePart = DateUtil.toDateOnly(now);
                targetTime = DateUtil.randomTimeBetween(datePart + " 8:30:00", datePart + " 21:30:00");
            }
        } else {
            String timestamp = DateUtil.addDaysToDate(installDay, true, offset);
            String notifyDay = DateUtil.toDateOnly(timestamp);

            // A null last notify day becomes "", which never equals a date, so scheduling
            // continues.
            String lastNotifyDayOnly = lastNotifyToPlayAlertTaskDay == null ? "" : DateUtil.toDateOnly(lastNotifyToPlayAlertTaskDay);
            if (lastNotifyDayOnly.equalsIgnoreCase(notifyDay))
                hasNotified = true;

            if (hasNotified) return -1;

            // A random moment between 9:00 and 21:00 on the target day.
            targetTime = DateUtil.randomTimeBetween(notifyDay + " 9:00:00", notifyDay + " 21:00:00");
        }
        }
        else{
            // Here offset is minutes after the full install timestamp.
            String notifyTime = DateUtil.addMinutesToDateTime(installDay, offset);

            int minutesToTarget = lastNotifyToPlayAlertTaskDay == null ? 1 : DateUtil.minutesBetween(lastNotifyToPlayAlertTaskDay, notifyTime);
            if (dow == Calendar.SATURDAY) {//saturday
                int daysSinceNotify = lastNotifyToPlayAlertTaskDay == null ? 1 : DateUtil.daysBetween(lastNotifyToPlayAlertTaskDay, now);
                if (daysSinceNotify > 0) {
                    String datePart = DateUtil.toDateOnly(now);
                    DateUtil.randomTimeBetween(datePart + " 9:30:00", datePart + " 21:30:00");
                }
            }

            // A last notify at or after the target moment means that slot is done.
            if(lastNotifyToPlayAlertTaskDay !=null && minutesToTarget<=0)
                hasNotified = true;
            if(hasNotified) return -1;

            // A random moment within two minutes after the target.
            targetTime = DateUtil.randomTimeBetween(notifyTime, DateUtil.addMinutesToDateTime(notifyTime,2));
        }


        return targetTime;
    }
}
