package app.config;

import android.app.Activity;
import android.content.Context;

import ads.interstitial.InterstitialAdsManager;
import app.ad.meta.BaseAppMetaContext;
import app.util.LogUtil;

final class InterstitialLoadTask implements Runnable {

    final Context appContext;
    final Activity activity;
    final boolean allowAd;

    InterstitialLoadTask(Context appContext, Activity activity, boolean allowAd) {
        this.appContext = appContext;
        this.activity = activity;
        this.allowAd = allowAd;
    }

    @Override
    public void run() {
        InterstitialAdsManager interstitialManager = BaseAppMetaContext.getInstance(appContext).getTrackerManager();
        int resultCode = interstitialManager.showInterstitialAd(activity, 3, allowAd, LogUtil.alogdEnabled ? "Common2048Utils.loadInterstitialAdLaterByInterval" : null);
        if (resultCode != 2) {
            interstitialManager.touchInterstitialAd(appContext, true, LogUtil.alogdEnabled ? "Common2048Utils.loadInterstitialAdLaterByInterval" : null);
        }
    }

}
