/*
 * Decides from counters in AppOpenSettings whether this app open should show a rate prompt. When
 * it should, it builds an AlertDialog whose buttons are RateClickListener and CancelClickListener.
 * Prompts stop for good once the rated count reaches maxRateTimes.
 */
package app.schedule;

import android.app.Activity;
import android.app.AlertDialog;

import app.resources.StringIds;
import app.util.AppOpenSettings;
import app.util.FlurryLogger;
import app.util.LogUtil;

public class RatingDialog {
    public static void showRatingIfNeeded(final Activity activity, int firstRateOpenTime, int secondRateOpenTime, int laterRateOpenStepTime, int maxRateTimes, boolean texttype) {
        int ratedTimes = AppOpenSettings.getAppRatedCount(activity);
        int appOpenTimes = AppOpenSettings.getAppOpenTimes(activity);

        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("RequestRating", "Rate times - " + ratedTimes + ", open time - " + appOpenTimes);
        }

        if (ratedTimes >= maxRateTimes) {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo("RequestRating", "Don't ask rating. Since the rate times is " + ratedTimes);
            }
            return;
        }

        // The first prompt fires on exactly firstRateOpenTime and does not return. If the same
        // open also passes the later checks, lastRateOpenTime now equals appOpenTimes, the
        // difference is 0, and no second dialog appears.
        if (appOpenTimes == firstRateOpenTime) {
            AppOpenSettings.saveLastRateOpenTime(activity, appOpenTimes);
            showRatingDialog(activity,texttype);
        }

        if (appOpenTimes <= secondRateOpenTime) {
            return;
        }

        // After secondRateOpenTime, only multiples of the step are considered. For example, with
        // second 5 and step 3, that is opens 6, 9 and 12. The step must be nonzero or this throws
        // ArithmeticException.
        if (appOpenTimes % laterRateOpenStepTime != 0) {
            return;
        }

        int lastRateOpenTime = AppOpenSettings.getLastRateOpenTime(activity);

        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("RequestRating", "app open times - " + appOpenTimes + ", last-ask-rate-open-time - " + lastRateOpenTime);
        }

        // At least two opens must separate prompts, counted from the last saved prompt open.
        if (appOpenTimes - lastRateOpenTime >= 2) {
            AppOpenSettings.saveLastRateOpenTime(activity, appOpenTimes);
            showRatingDialog(activity,texttype);
        }

        return;
    }

    private static void showRatingDialog(final Activity activity,boolean texttype) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(StringIds.rate);
        // texttype selects the five-stars message; otherwise the alternative rate text is used.
        if(texttype)

            builder.setMessage(StringIds.rate_5_stars);
        else
            builder.setMessage(StringIds.rate_content_2);
        builder.setPositiveButton(StringIds.rate, new RateClickListener(activity));
        builder.setNegativeButton(StringIds.later, new CancelClickListener());

        AlertDialog ratingDialog = builder.create();
        // An ArrayIndexOutOfBoundsException from show is logged and reported through FlurryLogger,
        // not rethrown, so the caller continues.
        try {
            ratingDialog.show();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            LogUtil.logError("RequestRating", e.getLocalizedMessage());
            FlurryLogger.logException(activity, "18052405-2", e);
        }
    }
}
