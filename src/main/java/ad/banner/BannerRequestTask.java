/*
 * Heavy task that makes a queued banner request. When the task manager runs execute, it calls
 * requestAd with a RequestResultCallback, so the task finishes only once the mediator answers or
 * the request is aborted.
 */
package ad.banner;

import android.content.Context;

import app.core.task.BaseHeavyTask;
import app.util.LogUtil;

class BannerRequestTask extends BaseHeavyTask {
    final BannerAdManager manager;
    final Context context;

    BannerRequestTask(BannerAdManager manager, Context context
            , int type, String from, Context contextForAd) {
        super(context, type, from);
        this.manager = manager;
        this.context = contextForAd;
    }

    @Override
    public void execute() {
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("BannerAdManager", "executeRequestAdTask in heavytask now, Banner Ad");
        }
        manager.requestAd(context, new RequestResultCallback(this));
    }
}
