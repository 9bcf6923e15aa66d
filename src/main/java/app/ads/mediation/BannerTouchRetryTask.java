/*
 * Runs on the main handler after a BannerAdsMediator no-fill delay. It sets the mediator's status
 * to 5, which ends the waiting state 4 that made touchBannerAd return early, then asks the app's
 * banner ad manager to request an ad again.
 */
package app.ads.mediation;

import android.content.Context;

import app.ad.meta.BaseAppMetaContext;
import app.util.LogUtil;

class BannerTouchRetryTask implements Runnable {
    final BannerAdsMediator owner;
    final long delay;
    final Context context;

    BannerTouchRetryTask(BannerAdsMediator mediator, long delayMillis, Context ctx) {
        owner = mediator;
        delay = delayMillis;
        context = ctx;
    }

    @Override
    public void run() {
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfoDefault("BannerAdsMediator", "onMediationTaskNoFill(), passed delayTimeToTouch [" + delay + "], start touching again. Runnable instance - " + toString());
        }
        // Takes the mediator's own lock, so this write cannot interleave with its synchronized
        // callbacks.
        synchronized (owner) {
            owner.status = 5;
            BaseAppMetaContext appMetaContext = BaseAppMetaContext.getInstance(context);
            appMetaContext.getBannerAdManager().executeRequestAd(context, true, "BannerAdsMediator's no-fill's schedule task");
        }
    }
}
