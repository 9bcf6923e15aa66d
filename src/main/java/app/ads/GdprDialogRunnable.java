/*
 * Shows the consent dialog on the given activity and then removes its task from the pending tasks.
 * If showing throws, the error is logged and reported, and the task is not removed.
 */
package app.ads;

import static app.util.LogUtil.logError;

import android.app.Activity;

import app.util.FlurryLogger;

import com.mimetra.ad.view.GdprConsentDialog;

class GdprDialogRunnable implements Runnable {

    final GdprDialogTask dialogTask;
    final Activity activity;

    GdprDialogRunnable(GdprDialogTask owner, Activity activity) {
        this.dialogTask = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            new GdprConsentDialog(activity, null).show();
            dialogTask.removeFromTasks(dialogTask.context);
        } catch (Exception e) {
            e.printStackTrace();
            logError("MyAdsManager.GDPR", e.getLocalizedMessage());
            FlurryLogger.logException(activity.getApplicationContext(), "18052407", e);
        }
    }

}
