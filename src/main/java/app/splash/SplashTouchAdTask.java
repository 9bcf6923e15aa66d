package app.splash;

import app.ad.meta.BaseAppMetaContext;
import app.util.LogUtil;

/**
 * Posted by SplashLoadCallback 300 ms after startup finishes. It is separate from the jump to the
 * main activity and may run before or after it.
 */
class SplashTouchAdTask implements Runnable {

    final SplashLoadCallback delayRun;
    SplashTouchAdTask(SplashLoadCallback delayRun) {
        this.delayRun = delayRun;
    }

    @Override
    public void run() {
        // show the touch ad
        if (LogUtil.alogdEnabled) LogUtil.logInfo("SplashActivityBase", "SplashScreen, start touch ad");
        BaseAppMetaContext appContext = BaseAppMetaContext.getInstance(delayRun.state.context);
        appContext.getTrackerManager().touchInterstitialAd(delayRun.state.context, true,
                LogUtil.alogdEnabled ? "SplashScreen" : null);
    }
}
