/*
 * Runnable posted by Common2048Utils.loadInterstitialAdLater. It asks the shared interstitial
 * manager to show an ad for the stored activity. When that show call returns anything other than
 * 2, it then calls touchInterstitialAd with the application context.
 */
package app.config;

import android.app.Activity;
import android.content.Context;

import ads.interstitial.InterstitialAdsManager;
import app.ad.meta.BaseAppMetaContext;
import app.util.LogUtil;

final class InterstitialLoadTask implements Runnable {

    final Context appContext;
    final Activity activity;
    final boolean countTimeInterval;

    InterstitialLoadTask(Context appContext, Activity activity, boolean countTimeInterval) {
        this.appContext = appContext;
        this.activity = activity;
        this.countTimeInterval = countTimeInterval;
    }

    @Override
    public void run() {
        InterstitialAdsManager interstitialManager = BaseAppMetaContext.getInstance(appContext).getTrackerManager();
        // Debug tags are passed only when debug logging is on; otherwise null.
        int shownAdType = interstitialManager.showInterstitialAd(activity, 3, countTimeInterval, LogUtil.alogdEnabled ? "Common2048Utils.loadInterstitialAdLaterByInterval" : null);
        if (shownAdType != 2) {
            interstitialManager.touchInterstitialAd(appContext, true, LogUtil.alogdEnabled ? "Common2048Utils.loadInterstitialAdLaterByInterval" : null);
        }
    }

}
