/*
 * Runs after a delay set by InterstitialAdsMediator. It sets that mediator's mediationStatus to 5
 * and then asks the app's tracker manager to touch the interstitial ad again, passing true and a
 * reason string.
 */
package app.ads.mediation;

import android.content.Context;

import app.ad.meta.BaseAppMetaContext;
import app.util.LogUtil;

class InterstitialTouchRetryTask implements Runnable {
    final InterstitialAdsMediator owner;
    final long delay;
    final Context context;

    InterstitialTouchRetryTask(InterstitialAdsMediator mediator, long delayMillis, Context ctx) {
        owner = mediator;
        delay = delayMillis;
        context = ctx;
    }

    @Override
    public void run() {
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfoDefault("InterstitialAdsMediator", "onMediationTaskNoFill(), passed delayTimeToTouch [" + delay + "], start touching again. Runnable instance - " + toString());
        }
        // Locks the mediator so the status write and the new touch happen together under the same
        // monitor the mediator's synchronized methods use.
        synchronized (owner) {
            owner.mediationStatus = 5;
            BaseAppMetaContext appMetaContext = BaseAppMetaContext.getInstance(context);
            appMetaContext.getTrackerManager().touchInterstitialAd(context, true, "InterstitialAdsMediator's no-fill's schedule task");
        }
    }
}
