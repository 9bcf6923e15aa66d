/*
 * Keeps one banner ad for whichever activity is in front and moves it into that activity's
 * container as lifecycle calls arrive. The activity callbacks set adContainer and
 * isBeingDisplayed. touchAdOnActivityStart and the refresh timer call executeRequestAd, which
 * either queues a BannerRequestTask or calls requestAd directly. requestAd asks the banner
 * mediator, which answers through onFilled or onNoFill. A fill goes through onFilledAd, which
 * swaps out the old ad and, while displayed, places the new one with putAdToContainer and arms a
 * RefreshTask. onActivityResume, onActivityPause, touchAdOnActivityStart, onFilledAd and
 * RefreshTask.run lock the manager; the other methods do not.
 */
package ad.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ad.meta.AppMetaDataHandler;
import app.ad.meta.BaseAppMetaContext;
import app.ads.AdInterface;
import app.ads.BaseAd;
import app.ads.BannerManager;
import app.ads.mediation.BannerAdsMediator;
import app.core.task.HeavyTask;
import app.util.FlurryLogger;
import app.util.LogUtil;
import app.util.ThreadUtil;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Banner-Caller-Host
 */
public class BannerAdManager implements BannerAdsMediator.BannerFillListener {
    ///////////////////////////////////////////////////////////////////////
    interface RequestCallback {
        /**
         * Called from onFilled and onNoFill once the mediator answers.
         */
        void onRequestFinished(String strResult);
        /**
         * Called from requestAd when touchBannerAd returns any result other than 1.
         */
        void onRequestAborted(String strResult);
	}

    /**
     * Notified on the main thread, just before the new request, each time a refresh timer fires
     * for the ad still in place.
     */
    public interface RefreshListener {
        void onRefresh();
    }
    ////////////////////////////////////////////////////////////////////////

    private final String tag = "BannerAdManager";
    /**
     * Callback of the most recent requestAd call. A direct request stores null here, so mediator
     * answers after it report to no callback.
     */
    private RequestCallback requestCallback;

    /**
     * Container of the activity now in front. onActivityPause and onActivityDestroy clear it only
     * when they are given this same container.
     */
    private ViewGroup adContainer;
    /**
     * Current banner, shown or waiting to be shown. Package access lets BannerSizeCheckTask clear
     * and replace it.
     */
    BannerAd bannerAd;
    /**
     * True from touchAdOnActivityStart or onActivityResume until onActivityPause. Requests and
     * placement are skipped while it is false.
     */
    boolean isBeingDisplayed = false;
    /**
     * Timer for the current ad. It is replaced on each placement and dropped on pause or
     * destroyAd.
     */
    private RefreshTask refreshTask;
    RefreshListener refreshListener;

    /**
     * isBeingDisplayed is set before the early returns, so a null container still counts as
     * displayed. The current ad is put back and its timer restarted only when isAdValid() is true.
     * onResume reaches it only when banners are enabled.
     */
    public synchronized void onActivityResume(Activity activity, ViewGroup adContainer) {
        // msg stays null unless debug logging is on, and every use of it below checks the same
        // flag.
        String msg = LogUtil.alogdEnabled ? "" : null;

        if (LogUtil.alogdEnabled) {
            msg += "onActivityResume, "
                    + activity.getClass().getSimpleName()
                    + ", adContainer ["
                    + ((adContainer == null) ? "null" : "has") + "]"
                    + ", Ad [" + ((bannerAd == null) ? "null" : bannerAd.getAdTag()) + "]"
                    + ", AdStatus [" + ((bannerAd == null) ? "null" : bannerAd.getState()) + "]"
                    + ", isLoaded [" + ((bannerAd == null) ? "null" : bannerAd.isLoaded()) + "]"
                    + ", isAdValid [" + ((bannerAd == null) ? "null" : bannerAd.isAdValid()) + "]"
                    + ", \n";
        }
        isBeingDisplayed = true;

        // With no container there is nowhere to put the ad, and the container stored by an earlier
        // call is kept.
        if (adContainer == null) {
            return;
        }
        Context context = activity.getApplicationContext();
        this.adContainer = adContainer;

        if (!AppMetaDataHandler.getMeta(context).isBannerAdEnabled(context)) {
            return;
        }
        //resume the last ad(whatever be shown from active-deactive or from onActivityResume()) from CLOSED
        if (bannerAd != null && bannerAd.isAdValid()) {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo(tag, msg
                        + "mBannerAd is NOT null and is NOT ShownOvertime, put it to AdContainer");
            }

            // putAdToContainer relies on this.adContainer, set just above, and on bannerAd,
            // checked non-null.
            putAdToContainer(context);
            // The refresh timer restarts from the full refresh interval on every resume.
            updateRefreshTask(context, bannerAd);
        }

        if (bannerAd != null) {
            bannerAd.onResume(activity);
        }
    }

    public synchronized void onActivityPause(Activity activity, ViewGroup adContainer) {
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo(tag, "onActivityPause, "
                    + activity.getClass().getSimpleName()
                    + ", adContainer ["
                    + ((adContainer == null) ? "null" : "has") + "]");
        }
        // Cleared first, so a fill that arrives while paused stores the ad without showing it, and
        // executeRequestAd quits.
        isBeingDisplayed = false;
        boolean adEnabled = false;
        Context context = null;
        // Without a stored container the enabled check is skipped, so the ad is neither paused nor
        // removed.
        if (this.adContainer != null) {
            context = activity.getApplicationContext();
            adEnabled = AppMetaDataHandler.getMeta(context).isBannerAdEnabled(context);
        }
        if (adEnabled && bannerAd != null) {
            bannerAd.onPause(activity);
            removeAdFromContainer(context, bannerAd);
        }


        // The timer is cancelled in every case; a later resume or a new fill schedules a fresh
        // one.
        cancelRefreshTask();

        // Only the container passed in is cleared, so a pause for one activity leaves a container
        // already set by another in place.
        if (this.adContainer != null && this.adContainer == adContainer)
            this.adContainer = null;
    }

    public void onActivityCreate(Activity activity, ViewGroup adContainer) {
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo(tag, "onActivityCreate, "
                    + activity.getClass().getSimpleName()
                    + ", adContainer ["
                    + ((adContainer == null) ? "null" : "has") + "]"
            );
        }
        // Stored even when null. No ad is placed here; placement waits for start or resume.
        this.adContainer = adContainer;
    }


    /**
     * Marks the banner displayed and requests a new ad unless the current one reports isAdValid()
     * true. Such an ad is left for onActivityResume to show.
     */
    public synchronized void touchAdOnActivityStart(Activity activity, ViewGroup view
            , boolean increaseCounter, String from) {
        String msg = LogUtil.alogdEnabled ? "" : null;

        if (LogUtil.alogdEnabled) {
            msg += "touchAdOnActivityStart, "
                    + activity.getClass().getSimpleName()
                    + ", adContainer ["
                    + ((view == null) ? "null" : "has") + "]"
                    + ", Ad [" + ((bannerAd == null) ? "null" : bannerAd.getAdTag()) + "]"
                    + ", AdStatus [" + ((bannerAd == null) ? "null" : bannerAd.getState()) + "]"
                    + ", isLoaded [" + ((bannerAd == null) ? "null" : bannerAd.isLoaded()) + "]"
                    + ", isAdValid [" + ((bannerAd == null) ? "null" : bannerAd.isAdValid()) + "]"
                    + ", \n"
            ;
        }

        // Set before the enabled check, so the manager counts as displayed even when banners are
        // off.
        isBeingDisplayed = true;
        Context context = activity.getApplicationContext();
        // A null view is stored too; executeRequestAd then quits without requesting.
        this.adContainer = view;

        if (!AppMetaDataHandler.getMeta(context).isBannerAdEnabled(context)) {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo(tag, msg);
            }
            return;
        }
        if (bannerAd == null || !bannerAd.isAdValid()) {
            if (LogUtil.alogdEnabled && bannerAd == null)
                msg += "mBannerAd is null";
            if (LogUtil.alogdEnabled && (bannerAd != null) && !bannerAd.isAdValid())
                msg += "isAdValid is !FALSE!";
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo(tag, msg + ", touch Mediator now");
            }
            executeRequestAd(context, increaseCounter, from);
        }
    }

    /**
     * Each caller checks or has just set adContainer and bannerAd, and both must be non-null here.
     */
    private void putAdToContainer(Context context) {
        // checkSize only turns on logging inside the size check; the check itself does not depend
        // on it.
        boolean checkSize = LogUtil.alogdEnabled;

        adContainer.setVisibility(View.VISIBLE);
        ViewGroup bannerContainer = bannerAd.getBannerContainer();

        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo(tag, "putAdToContainer "
                    + "Ad[" + bannerAd.getAdTag() + "], "
                    + "isAdValid ["
                    + bannerAd.isAdValid() + "], "
                    + "mAdContainer has " + ((adContainer.indexOfChild(bannerContainer) == -1) ? "NO" : "")
                    + " this banner's container");
        }

        // A banner already in this container skips the move and is only brought to the front.
        if (adContainer.indexOfChild(bannerContainer) == -1) {
            ViewGroup parent = (ViewGroup) bannerContainer.getParent();
            // An Android view can have only one parent, so the banner container is first detached
            // from whatever view holds it now. A failure is logged and reported, but placement
            // goes on.
            if (parent != null) {
                Throwable exception = null;
                try {
                    parent.removeView(bannerContainer);
                } catch (Throwable e) {
                    exception = e;
                    e.printStackTrace();
                    LogUtil.logError(tag, e.getLocalizedMessage());
                    FlurryLogger.logException(context, "18032801_2", e);
                }
                if (LogUtil.alogdEnabled) {
                    LogUtil.logInfo(tag, "putAdToContainer"
                            + ", just removed bannerContainer"
                            + ", " + ((exception != null) ? ("meet exception - " + exception.getLocalizedMessage()) : "")
                    );
                }
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (adContainer.getChildCount() > 0) {
                adContainer.removeAllViews();
            }
            adContainer.addView(bannerContainer, params);
            // reportAdOpened runs only when the banner was newly added, not when it was already in
            // place.
            bannerAd.reportAdOpened();
        }
        adContainer.bringChildToFront(bannerContainer);

        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo(tag, "putAdToContainer()"
                    + ", shouldCheckBannerAdSizeValid ["
                    + BaseAppMetaContext.getInstance(context).shouldCheckBannerAdSize() + "]"
            );
        }

        final BaseAppMetaContext metaContext = BaseAppMetaContext.getInstance(context);
        if (metaContext.shouldCheckBannerAdSize()) {
            final View adView = bannerAd.getAdView();

            // No size check is posted when the ad has no view.
            if (adView != null) {
                adView.post(
                        new BannerSizeCheckTask(this
                                , checkSize, metaContext, context));
            }
        }
    }


    /**
     * Quits when no container is known or the banner is not displayed. When metaContext.shouldQueueAdRequests is
     * true, the request is queued as a heavy task of type TASK_BANNER_AD_REQUEST; otherwise it is made at once with
     * no callback.
     */
    public void executeRequestAd(Context context, boolean increaseCounter, String from) {
        // The queued task and the request both hold the application context rather than the
        // passed-in one.
        final Context contextForAd = context.getApplicationContext();
        final BaseAppMetaContext metaContext = BaseAppMetaContext.getInstance(contextForAd);

        if (adContainer == null) {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo(tag, "executeRequestAdTask. mAdContainer==null, quit");
            }
            return;
        }
        if (!isBeingDisplayed) {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo(tag, "executeRequestAdTask. mIsBeingDisplayed is FALSE, quit");
            }
            return;
        }
        if (metaContext.shouldQueueAdRequests(contextForAd)) {
            BannerRequestTask requestTask = new BannerRequestTask(this
                    , contextForAd
                    , HeavyTask.TASK_BANNER_AD_REQUEST
                    , from
                    , contextForAd
            );
            metaContext.getHeavyTaskManager().addTask(requestTask);
            // The task is added in either case. The heavy task manager is told to submit only when
            // increaseCounter is true; otherwise the task stays queued until a later submit.
            if (increaseCounter) {
                metaContext.getHeavyTaskManager().submit();
            }
        } else {
            requestAd(contextForAd, null);
        }
    }

    /**
     * Runs on the caller's thread, either directly from executeRequestAd or from
     * BannerRequestTask.execute.
     */
    void requestAd(Context contextForAd, RequestCallback callback) {
        final Context context = contextForAd.getApplicationContext();

        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo(tag, "-----------------------------"
                    + " requestAd from"
                    + " " + "BannerAdManager"
                    + "-----------------------------");
        }
        // Stored before the mediator is touched, so the fill callbacks find it even if they arrive
        // during touchBannerAd.
        requestCallback = callback;

        // this is passed as the BannerFillListener, so the answer comes back through onFilled or
        // onNoFill.
        int requestResult = BaseAppMetaContext.getInstance(context).getBannerAdsMediator(context).touchBannerAd(context, this);
        String strResult = LogUtil.alogdEnabled ? BaseAd.describeResult(requestResult) : null;
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo(tag, "--- requestAd, requestResult [" + strResult + "]");
        }
        // Any result other than 1 aborts: the callback, if there is one, ends its heavy task with
        // the cancel code.
        if (requestResult != 1) {
            if (requestCallback != null) {
                requestCallback.onRequestAborted(LogUtil.alogdEnabled ? ("request failed, result [" + strResult + "]") : null);
            }
        }
    }

    /**
     * Uses the stored adContainer, which must be non-null here.
     */
    void removeAdFromContainer(Context context, BannerAd ad) {
        ViewGroup container = ad.getBannerContainer();
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfoDefault(tag, "removeAdFromContainer"
                    + ", " + ad.getAdTag()
                    + ", bannerContainer is " + ((container == null) ? "NULL" : "NOT NULL")
            );
        }

        // A banner not in this container is left alone, so a second call does nothing.
        if (adContainer.indexOfChild(container) != -1) {
            try {
                adContainer.removeView(container);
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtil.logError(tag, e.getMessage());
                FlurryLogger.logException(context, "18032801_1", e);
            }
        }
    }

    /**
     * Cancels the refresh timer, detaches the current ad if it is displayed in a known container,
     * calls clearAdResources on it and clears the field. With no current ad, only the timer is cancelled.
     */
    public void destroyAd(Context context) {
        context = context.getApplicationContext();
        cancelRefreshTask();
        if (bannerAd != null) {
            // When paused, onActivityPause has already removed the ad, so removal is tried only
            // while displayed.
            if (isBeingDisplayed && adContainer != null) {
                removeAdFromContainer(context, bannerAd);
            }

            bannerAd.clearAdResources(context);
            bannerAd = null;
        }
    }

    public synchronized void onFilledAd(Context context, AdInterface loaded) {
        if (!AppMetaDataHandler.getMeta(context).isBannerAdEnabled(context)) {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo(tag, "onAdLoaded(),"
                        + "\n" + "--->AppMetaData.isAdBannerEnable is FALSE!!!"
                        + "\n" + "--->Destroy current BannerAd [" + (bannerAd != null ? bannerAd.getAdTag() : "NULL") + "]"
                        + " and loaded BannerAd [" + loaded.getAdTag() + "]" + " Now");
            }
            // When banners were turned off after the request, the current ad and the new one are
            // both cleared and the refresh timer stops.
            destroyAd(context);
            loaded.clearAdResources(context);
            return;
        }

        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo(tag, "onAdLoaded"
                    + "(), mIsBeingDisplayed [" + isBeingDisplayed + "]"
                    + ", mAdContainer" + ((adContainer == null) ? "==" : "!=") + "null"
                    + ", Loaded_Ad [" + ((loaded != null) ? loaded.getAdTag() : "NULL") + "]"
                    + ", Old_Ad [" + ((bannerAd != null) ? bannerAd.getAdTag() : "NULL") + "]"
            );
        }

        //remove current ad-container and add new loaded ad
        if (bannerAd != null) {
            // The old ad is detached only when it can be in the container, and its resources are
            // cleared before the new ad takes its place.
            if (isBeingDisplayed
                    && adContainer != null
                    ) {
                removeAdFromContainer(context, bannerAd);
            }
            bannerAd.clearAdResources(context);
        }

        // The new ad is kept even while paused; onActivityResume places it later if isAdValid() is
        // true.
        bannerAd = (BannerAd) loaded;
        if (isBeingDisplayed
                && adContainer != null
                && bannerAd != null
                ) {
            putAdToContainer(context);//UI, Display Loaded Ad
            updateRefreshTask(context, bannerAd);
        }
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    private void updateRefreshTask(Context context, BannerAd ad) {
        // Only one timer is active at a time, because the earlier one is cancelled before its
        // replacement is built.
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        refreshTask = new RefreshTask(context, ad);
        // The delay is the ad's refresh interval in milliseconds: with 30000, the task runs 30
        // seconds after placement. Zero or less schedules nothing, so the timer never refreshes
        // that ad.
        long timeDelay = ad.getDefinition().getRefreshInterval();
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo(tag, "updateRefreshTask"
                    + ", ******* bannerAd [" + ad.getAdTag() + "]"
                    + ", ecpm [" + ad.getDefinition().getEcpm() + "]"
                    + ", showed-time [" + ad.getShownDuration() + "], threshold [" + ad.getDefinition().getRefreshInterval() + "]"
                    + ", leftTime [" + timeDelay + "]"
            );
        }
        if (timeDelay > 0) {
            refreshTask.timer = ThreadUtil.schedule(refreshTask
                    , timeDelay, TimeUnit.MILLISECONDS
                    , LogUtil.alogdEnabled ? (tag + ".updateRefreshTask") : null
                    );
        }
    }

    public void onActivityDestroy(Activity activity, ViewGroup adContainer, boolean realExit) {
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo(tag, "onActivityDestroy, "
                    + activity.getClass().getSimpleName()
                    + ", adContainer ["
                    + ((adContainer == null) ? "null" : "has") + "]"
                    + ", lastActivity [" + realExit + "]");
        }
        // On realExit the ad is handed the activity through onActivityCreated and the manager
        // forgets it. Otherwise the ad is kept for the next activity.
        if (bannerAd != null) {
            if (realExit) {
                bannerAd.onActivityCreated(activity);
                bannerAd = null;
            }
        }
        // Same rule as in onActivityPause: the stored container is cleared only when it matches
        // the one passed in.
        if (this.adContainer != null && this.adContainer == adContainer)
            this.adContainer = null;
    }

    private void cancelRefreshTask() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    /**
     * Gated by the house banner flag rather than the banner flag, and it needs a container stored
     * earlier, for example by onActivityCreate.
     */
    public void putHouseAdWhenOnCreate(Activity activity, int imgID) {
        if (adContainer == null)
            return;
        Context context = activity.getApplicationContext();
        if (!AppMetaDataHandler.getMeta(context).isHouseBannerAdEnabled(context)) {
            return;
        }

        BannerManager.BannerItem item = BannerManager.getInstance().pickRandom(context);
        if (item == null) {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfoDefault(tag, "putHouseAdWhenOnCreate"
                        + ", No house ad to promo."
                );
            }
            return;
        }

        adContainer.setVisibility(View.VISIBLE);
        // The image view is looked up in the activity by id. When it is missing, the container is
        // still made visible and the show is still logged.
        ImageView iv = activity.findViewById(imgID);
        if (iv != null) {
            // item.imageResId is the drawable resource id.
            iv.setImageResource(item.imageResId);
        }
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfoDefault(tag, "putHouseAdWhenOnCreate"
                    + ", put house ad [" + item.trackingTag + "] to promo."
            );
        }
        FlurryLogger.logPromoAppEvent(context, "HsAdBannerShow", item.trackingTag);
    }

    //Callback
    @Override
    public void onNoFill(Context context, String msg) {
        // A no-fill also ends the pending heavy task with TASK_RESULT_CODE_DONE, the same as a fill.
        if (requestCallback != null) {
            requestCallback.onRequestFinished(msg);
        }
    }

    @Override
    public void onFilled(Context context, AdInterface ad, String msg) {
        // The ad is handled before the callback, so a queued heavy task finishes only after the
        // new ad is stored and, if displayed, placed.
        onFilledAd(context, ad);
        if (requestCallback != null) {
            requestCallback.onRequestFinished(msg);
        }
    }

    /**
     * Timer task bound to the ad it was created for; it takes the manager's lock before comparing
     * or expiring.
     */
    class RefreshTask implements Runnable {
        final BannerAdManager manager = BannerAdManager.this;
        Context context;
        BannerAd bannerAd;
        /**
         * Future from ThreadUtil.schedule. It stays null when the interval was not positive, and
         * cancel then does nothing.
         */
        ScheduledFuture timer;

        RefreshTask(Context context, BannerAd bannerAd) {
            this.context = context.getApplicationContext();
            this.bannerAd = bannerAd;
        }

        void cancel() {
            if (timer != null) {
                // Passing false lets a run that has already started finish; only a pending run is
                // stopped.
                timer.cancel(false);
            }
        }

        @Override
        public void run() {
            synchronized (BannerAdManager.this) {
                // If the ad was replaced since scheduling, the task reschedules for the current ad
                // instead of refreshing; with the ad cleared, it stops.
                if (bannerAd != BannerAdManager.this.bannerAd) {
                    if (LogUtil.alogdEnabled) {
                        LogUtil.logInfo(tag, "RefreshBannerAdTask to run."
                                + "  " + "mBannerAdForRefresh is NOT the same BannerAdManager's mBannerAd"
                                + ", " + "quit RefreshBannerAdTask");
                    }
                    if (BannerAdManager.this.bannerAd != null) {
                        updateRefreshTask(context, BannerAdManager.this.bannerAd);
                    }
                    return;
                }
                // Expiring leaves the ad in the container until a new fill replaces it. The
                // listener call and the new request are posted to the main thread.
                BannerAdManager.this.bannerAd.expire();
                ThreadUtil.mainHandler.post(new RefreshNotifyTask(this));
            }
        }
    }

}
