/*
 * Ties an activity's lifecycle to the app's ad machinery. onCreate sets the window mode and reads
 * from the BaseAppMetaContext singleton which banner path to use; a subclass then calls
 * handleBannerAd() after setContentView to set up or hide the banner container. Each later
 * lifecycle step calls the matching BaseActivityHelper method first, then drives the banner
 * through mBannerAd or the shared AdsKeeper, keyed by the getAdViewId() container. onStart also
 * grants install awards, requests an interstitial and touches rewarded video ads, and onResume
 * records this activity as current for the next interstitial check.
 */
package app.ad.meta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.resources.ViewIds;
import app.ads.AdsKeeper;
import app.ads.BannerManager;
import ad.banner.BannerAdManager;
import ads.interstitial.InterstitialAdBase;
import app.image.BitmapLoader;
import app.ads.resource.PromoAppUtils;
import app.promo.model.PromoApp;
import app.util.FlurryLogger;
import app.util.LogUtil;

import java.util.ArrayList;

/**
 * Base activity for screens with ads. When hasRemovedAds() is true, the lifecycle methods still
 * call BaseActivityHelper but skip all banner, tracker and award work. Otherwise the banner is
 * driven by mBannerAd when mHasBannerAd is true, and by the shared AdsKeeper when it is false.
 */
public abstract class AdBaseActivity extends Activity {

    /**
     * Assigned only in the hiding branch of handleBannerAd(): it is the container found by
     * getAdViewId(), or null when the layout has none. Nothing else in this class reads it.
     */
    View mAdView;
    /** Whether banners are handled by mBannerAd instead of AdsKeeper */
    boolean mHasBannerAd;
    /**
     * Holds the result of getBannerAdManager(). This class never sets it back to null, not after
     * destroyAd and not in onDestroy.
     */
    protected BannerAdManager mBannerAd;

    /**
     * Called from onStart through checkAwardHintForDownloadApp, once for each promo app on the
     * award list that is now installed; from there alreadyInstalled is always true.
     */
    protected abstract void onAwardAppInstalled(boolean alreadyInstalled, String awardedAppName, boolean isHighPriority);
    /**
     * Id of the banner container. Every banner step looks it up again with findViewById. When the
     * layout lacks it, handleBannerAd() returns after assigning mBannerAd, and the other steps
     * pass a null container on.
     */
    protected abstract int getAdViewId();
    /**
     * Handed to mBannerAd or AdsKeeper only when handleBannerAd() sets up a banner.
     */
    protected abstract int getHouseAdImageViewId();
    /** Whether the activity allows to support interstitial ad */
    protected abstract boolean isInterstitialEnabled();
    /**
     * Whether this activity shows a banner ad.
     * If it is false, the ad view is hidden.
     */
    protected boolean hasBannerAdInThisActivity() {
        return true;
    }
    /**
     * When true, onCreate initialises LogUtil with the application context; it has no other effect
     * here.
     */
    protected boolean shouldInitAdSdk() {
        return false;
    }
    protected abstract boolean isWhiteApp();
    /**
     * Read in workOnInterstitialAd, next to isInterstitialEnabled(), to decide on the interstitial
     * request.
     */
    protected boolean isNotWhiteApp() {
        return ! isWhiteApp();
    }

    /**
     * When false, workOnInterstitialAd still requests an interstitial but never calls
     * touchInterstitialAd.
     */
    protected boolean shouldTouchInterstitialAd() {
        return true;
    }

    /**
     * Read once in onCreate, before any content is set; true removes the title bar and sets the
     * full-screen flags.
     */
    protected boolean shouldHideTitleBar() {
        return true;
    }

    /**
     * Only the mBannerAd path reads this, in onDestroy; AdsKeeper removal does not take it.
     */
    protected boolean isBannerKeptOnDestroy() { return false; }

    /**
     * Called again at each lifecycle step rather than cached, and also passed to every
     * BaseActivityHelper call.
     */
    protected boolean hasRemovedAds() {
        return false;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("SimpleBaseActivity", "onCreate, " + getClass().getSimpleName());
        }
        // Android only accepts requestWindowFeature before any content is added to the window, so
        // this must stay ahead of a subclass's setContentView, which runs after super.onCreate
        // returns.
        if (shouldHideTitleBar()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        Context applicationContext = getApplicationContext();
        if (shouldInitAdSdk()) {
            LogUtil.init(applicationContext);
        }
        /** Make sure the meta context exists */
        BaseAppMetaContext.getInstance(applicationContext);
        // handleCreate runs after the meta context exists and before mHasBannerAd is read,
        // whatever hasRemovedAds() returns.
        BaseActivityHelper.handleCreate(this, savedInstanceState, hasRemovedAds());
        // This is set once per creation, and every later lifecycle method branches on it. When it
        // is true, mBannerAd is assigned only in handleBannerAd() or onDestroy(). onStart,
        // onResume and onPause use mBannerAd without a null check, so a subclass must call
        // handleBannerAd() before the activity starts.
        mHasBannerAd = BaseAppMetaContext.getInstance(applicationContext).usesBannerAdManager();
        if (hasRemovedAds()) { }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Context applicationContext = getApplicationContext();
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("SimpleBaseActivity", "onResume, " + getClass().getSimpleName());
        }
        // onStart runs before onResume. So when workOnInterstitialAd() runs from onStart,
        // isCurrentActivity(this) still sees the name recorded by the last resumed activity, and
        // this line then records this activity.
        BaseAppMetaContext.getInstance(applicationContext).setCurrentActivityName(this);
        // runAppMetaTasks runs only after this activity has been recorded as current.
        BaseAppMetaContext.getInstance(applicationContext).runAppMetaTasks(this);
        BaseActivityHelper.handleResume(this, hasRemovedAds());
        if (hasRemovedAds()) { }
        else {
            // The tracker hears of the resume here but hears of the end only in onDestroy, through
            // onActivityPaused; onPause sends it nothing.
            BaseAppMetaContext.getInstance(applicationContext).getTrackerManager().onActivityResumed(this);
            if (hasBannerAdInThisActivity()) {
                if (mHasBannerAd) {
                    // The container may be null if the layout lacks getAdViewId(); it is passed on
                    // unchecked.
                    ViewGroup container = findViewById(getAdViewId());
                    // The manager receives the container looked up now, not the one seen in
                    // handleBannerAd().
                    mBannerAd.onActivityResume(this, container);
                }
                else {
                    // The shared banner view is attached to this activity's container before it is
                    // resumed, because AdsKeeper moves one banner between activities.
                    AdsKeeper.getInstance().attachBannerView(this, getAdViewId(), "onResume(), "
                            + getClass().getSimpleName());
                    AdsKeeper.getInstance().resumeBanner(this, getAdViewId());
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("SimpleBaseActivity", "onStart, " + getClass().getSimpleName());
        }
        // handleStart always runs. The award check, banner and interstitial steps below run only
        // while ads are not removed.
        BaseActivityHelper.handleStart(this, hasRemovedAds());
        if (hasRemovedAds()) {
            return;
        }
        // This runs on every start, so a promo app installed while the user was away is awarded on
        // return.
        checkAwardHintForDownloadApp();
        // When hasBannerAdInThisActivity() is false, the banner touch is skipped, but the
        // interstitial and rewarded steps below still run.
        if (hasBannerAdInThisActivity()) {
            if (mHasBannerAd) {
                ViewGroup container = findViewById(getAdViewId());
                // The tag is built only when debug logging is on and is null otherwise, as
                // elsewhere in this class.
                String tag = LogUtil.alogdEnabled ? (getClass().getSimpleName() + "'s onStart") : null;
                mBannerAd.touchAdOnActivityStart(this, container, false, tag);
            }
        }
        // Passing true means returning to the same activity does not request another interstitial.
        workOnInterstitialAd(true);
        // Rewarded video ads are touched on every start, even when workOnInterstitialAd returned
        // early.
        BaseAppMetaContext.getInstance(getApplicationContext()).getRewardedVideoMediator(getApplicationContext())
                .touchRewardedVideoAds(getApplicationContext());
        // The heavy task manager is submitted last, after all ad steps of this start have been
        // issued.
        BaseAppMetaContext.getInstance(getApplicationContext()).getHeavyTaskManager().submit();
    }

    /**
     * Does nothing for a white app or when ads are disabled. Otherwise it requests an interstitial
     * only if checkSameActivity is false or the previous activity differs from this one. It then
     * calls touchAd unless the resulting type is 2.
     */
    protected void workOnInterstitialAd(boolean checkSameActivity) {
        Context applicationContext = getApplicationContext();
        // This app-wide meta flag returns before touchAd. The per-activity isNotWhiteApp() test
        // below instead sets type 4, and so still reaches touchAd.
        if (AppMetaDataHandler.getMeta(applicationContext).isWhiteApp) {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo("SimpleBaseActivity", "workOnInterstitialAd() isWhiteApp - TRUE. "
                        + "Not work on interstitial ad");
            }
            return;
        }

        // Likewise, interstitials disabled in meta return before touchAd, while a false
        // isInterstitialEnabled() below falls through with type 4.
        if ( ! AppMetaDataHandler.getMeta(applicationContext).isInterstitialAdEnabled(applicationContext)) {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo("SimpleBaseActivity", "workOnInterstitialAd() BaseAppMetaContext.isAdsEnable - FALSE. "
                        + "Not work on interstitial ad");
            }
            return;
        }

        int showInterstitialAdType;
        /**
         * When checkSameActivity is set and the previous activity is this one,
         * no interstitial ad is requested.
         */
        boolean previousIsThis = BaseAppMetaContext.getInstance(applicationContext).isCurrentActivity(this);
        if (LogUtil.alogdEnabled) {
            // By De Morgan's law this is the same test as the if below.
            boolean required = !(checkSameActivity && previousIsThis);
            LogUtil.logInfo("SimpleBaseActivity", String.format("workOnInterstitialAd, isPreviousActivityTheSameAsThis (%s) - %s, "
                    + "checkSameActivity - %s, will %swork on interstitial ad!", getClass().getSimpleName(), previousIsThis,
                    checkSameActivity, (required? "" : "NOT ")));
        }
        if ( (! checkSameActivity) || ( ! previousIsThis)) {
            if (isNotWhiteApp() && isInterstitialEnabled()) {
                String tag = LogUtil.alogdEnabled ? "SimpleBaseActivity.workOnInterstitialAd" : null;
                // The returned type is used only to decide on touchAd below.
                showInterstitialAdType = BaseAppMetaContext.getInstance(applicationContext).getTrackerManager()
                        .showInterstitialAd(this, 3, true, tag);
            }
            else {
                /** White app or interstitial ad disabled in this activity: nothing is requested */
                showInterstitialAdType = 4;
            }

        }
        else {
            // This is the same value as when nothing is requested, so both skipped cases lead to
            // touchAd.
            showInterstitialAdType = 4;
        }

        if (shouldTouchInterstitialAd()) {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo("SimpleBaseActivity", ((showInterstitialAdType == 2)? "NOT " : "")
                        + "to call touchAd, because showInterstitialAdType [" + InterstitialAdBase.describeAdType(showInterstitialAdType) + "]");
            }
            // Every result except 2 leads to touchAd, including 4, where no interstitial was
            // requested.
            if (showInterstitialAdType != 2) {
                String tag = LogUtil.alogdEnabled ? (getClass().getSimpleName() + "'s onStart") : null;
                BaseAppMetaContext.getInstance(applicationContext).getTrackerManager()
                        .touchInterstitialAd(applicationContext, false, tag);
            }
        }
    }

    /**
     * Must run after setContentView, because it looks up getAdViewId(). If no such view exists it
     * only assigns mBannerAd and returns. It either requests a banner or hides the ad view.
     */
    protected void handleBannerAd() {
        Context applicationContext = getApplicationContext();
        ViewGroup container = findViewById(getAdViewId());
        // onStart, onResume and onPause use mBannerAd even when there is no container.
        if (mHasBannerAd) mBannerAd = BaseAppMetaContext.getInstance(applicationContext).getBannerAdManager();
        if (container == null) {
            /**
             * container can be null when there is NO view with id getAdViewId() in the activity
             */
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo("SimpleBaseActivity", "handleBannerAd() -- "
                        + "No View match getAdViewId() in Activity - " + getClass().getSimpleName()
                        + ", do NOTHING.");
            }
            return;
        }
        if (mHasBannerAd) {
            // onActivityCreate runs before the enable checks, so the manager is told of every
            // activity that has a container, even one whose ad view is then hidden.
            mBannerAd.onActivityCreate(this, container);
        }
        boolean isBannerAdEnabled = AppMetaDataHandler.getMeta(applicationContext).isBannerAdEnabled(applicationContext);
        boolean isInterstitialAdEnabled = AppMetaDataHandler.getMeta(applicationContext).isInterstitialAdEnabled(applicationContext);
        // The container is set up even when only interstitials are enabled. AdsKeeper receives
        // isBannerAdEnabled and decides itself, while the mBannerAd path does not consult the
        // banner flag.
        boolean adShowable = isBannerAdEnabled || isInterstitialAdEnabled;
        if (LogUtil.alogdEnabled) {
            String log = "handleBannerAd(), adShowable is " + adShowable
                    + ", hasBannerAdInThisActivity() - " + hasBannerAdInThisActivity();
            LogUtil.logInfo("SimpleBaseActivity", log);
        }
        // Example: banner off and interstitial on gives adShowable true, so a banner is set up.
        // Both off, or hasBannerAdInThisActivity() false, hides the view instead.
        if (hasBannerAdInThisActivity() && adShowable) {
            String debugTag = LogUtil.alogdEnabled ? "handleBannerAd(), " + getClass().getSimpleName() : null;
            if (mHasBannerAd) {
                mBannerAd.putHouseAdWhenOnCreate(this, getHouseAdImageViewId());
            }
            else {
                AdsKeeper.getInstance().putAdsHere(this, getAdViewId()
                        , getHouseAdImageViewId()
                        , isBannerAdEnabled
                        , debugTag);
            }
        }
        else if ( ! hasBannerAdInThisActivity() || ( ! adShowable)) {
            // The else-if test is the exact negation of the if above, so every case that sets up
            // no banner reaches this hiding step.
            mAdView = findViewById(getAdViewId());
            if (mAdView != null) {
                mAdView.setVisibility(View.GONE);
            }
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo("SimpleBaseActivity", "handleBannerAd() mAdView - " + mAdView);
            }
        }
    }



    @Override
    protected void onStop() {
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("SimpleBaseActivity", "onStop, " + getClass().getSimpleName());
        }
        // Helper teardown runs before super.onStop, reversing the order used in onStart.
        BaseActivityHelper.handleStop(this, hasRemovedAds());
        super.onStop();
    }


    @Override
    protected void onPause() {
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("SimpleBaseActivity", "onPause, " + getClass().getSimpleName());
        }
        BaseActivityHelper.handlePause(this, hasRemovedAds());
        // The banner is paused before super.onPause, while the activity is still in the resumed
        // state.
        if (hasRemovedAds()) {}
        else if (hasBannerAdInThisActivity()) {
            if (mHasBannerAd) {
                ViewGroup container = findViewById(getAdViewId());
                mBannerAd.onActivityPause(this, container);
            }
            else {
                // AdsKeeper pauses by activity and view id, matching the resumeBanner call in
                // onResume.
                AdsKeeper.getInstance().pauseBanner(this, getAdViewId());
            }
        }
        super.onPause();
    }

    /**
     * Only ever hides ads; nothing here makes the container visible again.
     */
    protected void onIapRemoveAdsStateChange() {
        Context applicationContext = getApplicationContext();
        final ViewGroup container = (ViewGroup) findViewById(getAdViewId());
        // Ad presence comes from isReady() on the meta context, not from the banner and
        // interstitial meta flags that handleBannerAd() reads.
        boolean isAdsEnable = BaseAppMetaContext.getInstance(applicationContext).isReady(applicationContext);
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfoDefault("SimpleBaseActivity", "onIapRemoveAdsStateChange(), isAdsEnable - " + isAdsEnable);
        }
        // While the meta context reports ready, the ad view is left untouched. Otherwise the
        // container is hidden and the banner destroyed.
        if (isAdsEnable) {
            return;
        }
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        // mBannerAd stays null when handleBannerAd() never ran or mHasBannerAd is false.
        if (mBannerAd != null) {
            // destroyAd receives the application context, and mBannerAd is not cleared, so
            // onDestroy later still calls onActivityDestroy on the same object.
            mBannerAd.destroyAd(getApplicationContext());
        }
    }

    @Override
    protected void onDestroy() {
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("SimpleBaseActivity", "onDestroy, " + getClass().getSimpleName());
        }
        Context applicationContext = getApplicationContext();
        BaseActivityHelper.handleDestroy(this, hasRemovedAds());
        if (hasRemovedAds()) { }
        else {
            // This is the tracker's only pause notice in this class, so it comes once per destroy,
            // however many pause and resume cycles came before.
            BaseAppMetaContext.getInstance(applicationContext).getTrackerManager().onActivityPaused(this);
            if (mHasBannerAd) {
                // This fetches the recorder if handleBannerAd() never assigned it, so
                // onActivityDestroy still runs for this activity.
                if (mBannerAd == null) {
                    mBannerAd = BaseAppMetaContext.getInstance(applicationContext).getBannerAdManager();
                }
                ViewGroup container = findViewById(getAdViewId());
                mBannerAd.onActivityDestroy(this, container, isBannerKeptOnDestroy());
            }
            else {
                AdsKeeper.getInstance().removeBannerAd(this, getAdViewId());
            }
            // root_view is one fixed id for all subclasses; a layout without it gives a null
            // rootView here.
            View rootView = findViewById(ViewIds.root_view);
            if (LogUtil.alogdEnabled) {
                LogUtil.logDebug("SimpleBaseActivity", "root view is : " + rootView);
            }
            // Bitmaps are recycled only after the banner has been detached from this activity's
            // views.
            BitmapLoader.recycleViews(rootView);
        }
        // super.onDestroy comes last, after the banner is removed and the bitmaps are recycled.
        super.onDestroy();
    }


    /**
     * The public void (View) signature is what an android:onClick attribute in layout XML
     * requires.
     */
    public void onClickHouseBannerAd(View banner) {
        // getSelected() is null-checked only for the log line; onBannerClick is called either way.
        if (LogUtil.alogdEnabled && BannerManager.getInstance().getSelected() != null) {
            LogUtil.logInfoDefault("SimpleBaseActivity", "promo the house ad -- "
                    + BannerManager.getInstance().getSelected().packageName);
        }
        BannerManager.getInstance().onBannerClick(this);
    }

    /** Check the currently installed app status */
    private void checkAwardHintForDownloadApp() {
        Context applicationContext = getApplicationContext();
        // isAwdInstEnabled is read from the app-wide meta, so this check is switched on or off for
        // all activities together.
        if (! AppMetaDataHandler.getMeta(applicationContext).isAwdInstEnabled) {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo("SimpleBaseActivity", "checkAwardHintForDownloadApp() -- "
                        + "Award install app is disabled, so it does not check the app to be awarded.");
            }
            return;
        }

        // A null list means there is nothing to award. Each installed app has its award state set
        // to 2, and the subclass is notified with alreadyInstalled set to true.
        ArrayList<PromoApp> promoApps = PromoAppUtils.getToAwardPromoApps(applicationContext);
        if (promoApps == null) {
            return;
        }
        for (PromoApp promoApp : promoApps) {
            // Apps not yet installed are left unmarked here, so they are checked again on the next
            // start.
            if (promoApp.isInstalled(applicationContext)) {
                PromoAppUtils.markAwardState(applicationContext, promoApp, 2);

                // The event is logged before the subclass callback, with the app's short name
                // rather than appName.
                FlurryLogger.logPromoAppEvent(applicationContext, "HsAdInstalled1st", promoApp.getShortName());
                onAwardAppInstalled(true, promoApp.appName, promoApp.isHighPriority());
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to super; nothing here reacts to results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        try {
            // super.onBackPressed can throw IllegalStateException once state has been saved.
            // finish() closes the activity instead.
            super.onBackPressed();
        } catch (IllegalStateException e) {
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only forwards to super; focus changes do not touch ads here.
        super.onWindowFocusChanged(hasFocus);
    }

}
