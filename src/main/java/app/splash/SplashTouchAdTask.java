/*
 * Posted 300 ms after startup finishes. It asks the tracker manager from BaseAppMetaContext to
 * touch the interstitial ad, passing a debug tag only when logging is enabled.
 */
package app.splash;

import app.ad.meta.BaseAppMetaContext;
import app.util.LogUtil;

class SplashTouchAdTask implements Runnable {

    final SplashLoadCallback callback;
    SplashTouchAdTask(SplashLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // show the touch ad
        if (LogUtil.alogdEnabled) LogUtil.logInfo("SplashActivityBase", "SplashScreen, start touch ad");
        BaseAppMetaContext appContext = BaseAppMetaContext.getInstance(callback.state.context);
        appContext.getTrackerManager().touchInterstitialAd(callback.state.context, true,
                LogUtil.alogdEnabled ? "SplashScreen" : null);
    }
}
