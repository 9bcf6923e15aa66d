/*
 * Base splash activity. onCreate sets the layout, shows the progress bar, records the start time
 * and posts SplashDelayTask after 10 ms. SplashLoadCallback later posts the touch-ad and
 * main-activity tasks on the same Handler. It also pins AdBaseActivity's ad hooks: no banner or
 * house ad ids, no interstitial, ads removed, ad SDK init on.
 */
package app.splash;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.resources.LayoutRes;
import app.resources.ViewIds;
import app.ad.meta.AdBaseActivity;
import app.util.LogUtil;
import app.view.ViewTracker;

/**
 * All splash screens MUST extend this base activity.
 */
abstract public class SplashActivityBase extends AdBaseActivity {

    /**
     * Invoked from GoToMainTask on the Handler's thread once the minimum wait and startup work are
     * both done.
     */
    abstract protected void gotoMainActivity();


    /**
     * Example: the default -1 gives waitMillis 2000; a subclass returning 500 gets 500.
     */
    private void startSplashTimer(long startMillis) {
        // wait 2 seconds unless a subclass returns its own wait time
        final long waitMillis = getSplashWaitMillis() == -1 ? 2000 : getSplashWaitMillis();

        Context appContext = getApplicationContext();
        // new Handler() binds to the calling thread's Looper, here the main thread in onCreate, so
        // every splash task runs on it.
        final Handler splashHandler = new Handler();

        Runnable delayRun = new SplashDelayTask(this, startMillis, appContext, splashHandler, waitMillis);
        splashHandler.postDelayed(delayRun, 10);
    }

    private void showProgressBar() {
        View progress = findViewById(ViewIds.splash_progressbar);
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // LogUtil is initialised before any code in super.onCreate runs.
        Context appCtx = getApplicationContext();
        LogUtil.init(appCtx);
        super.onCreate(savedInstanceState);

        this.setContentView(LayoutRes.splash_main);
        ViewTracker.getInstance(appCtx).track(getWindow().getDecorView());

        showProgressBar();

        // The start time is taken after the layout is set up, so the wait counts from this point.
        long startMillis = System.currentTimeMillis();
        startSplashTimer(startMillis);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // press BACK nothing happen
    }

    @Override
    protected void onStart() {
        LogUtil.logInfoDefault("SplashActivityBase", "onStart() - " + this.getClass().getSimpleName());
        super.onStart();
    }

    /**
     * -1 selects the 2000 ms default; any other value is used as is, and 0 sends the main task
     * straight away.
     */
    protected long getSplashWaitMillis() {
        return -1;
    }

    @Override
    protected int getAdViewId() {
        return -1;
    }

    @Override
    protected int getHouseAdImageViewId() {
        return -1;
    }

    @Override
    protected boolean isInterstitialEnabled() {
        return false;
    }

    @Override
    protected boolean shouldInitAdSdk() {
        return true;
    }

    @Override
    protected void onAwardAppInstalled(boolean alreadyAwarded, String apkName, boolean installedNow) {
    }

    @Override
    protected boolean hasRemovedAds() {
        return true;
    }

    @Override
    protected boolean isWhiteApp() {
        return false;
    }
}
