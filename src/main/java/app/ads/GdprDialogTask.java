/*
 * A named task that ConsentManager queues through addToTasks. When execute(activity) is called, it
 * posts a GdprDialogRunnable to the main handler with a 200 ms delay. That runnable removes this
 * task after the dialog is shown.
 */
package app.ads;

import static app.util.LogUtil.alogdEnabled;
import static app.util.LogUtil.logInfo;

import android.app.Activity;
import android.content.Context;

import app.ad.meta.BaseAppMetaTask;
import app.util.ThreadUtil;

class GdprDialogTask extends BaseAppMetaTask {

    final ConsentManager manager;
    final Context context;

    GdprDialogTask(ConsentManager owner, String taskName, Context context) {
        super(taskName);
        this.manager = owner;
        this.context = context;
    }

    @Override
    public void execute(Activity activity) {
        if (alogdEnabled)
            logInfo("MyAdsManager.GDPR", "BaseAppMetaTask.runTask - showGdprConsentDialog");
        // The dialog is shown 200 ms later on ThreadUtil.mainHandler, not inside execute().
        ThreadUtil.mainHandler.postDelayed(new GdprDialogRunnable(this, activity), 200);
    }
}
