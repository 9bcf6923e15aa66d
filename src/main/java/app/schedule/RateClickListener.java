/*
 * Positive-button handler for the rating dialog. It opens the store page for this app's own
 * package name, then increments the stored rated count that RatingDialog compares with its
 * maximum.
 */
package app.schedule;

import android.app.Activity;
import android.content.DialogInterface;

import app.util.AppOpenSettings;
import app.util.IntentUtil;

final class RateClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    RateClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        IntentUtil.openMarketByPackageName(activity, 1, activity.getPackageName());
        AppOpenSettings.countAppRated(activity);
    }
}
