/*
 * Implements the state machine shared by the interstitial adapters. Subclasses supply the
 * SDK-specific create, request, show and discard steps and a request interval, and call the
 * protected handlers when their SDK reports events. request rebuilds the SDK object, resets the
 * per-request flags, posts the concrete request to the UI thread and marks the ad Loading. The
 * handlers move mStatus through Loaded, Showing, Clicked, Closed, Failed or NoFill, record show
 * data in AdConfig and pass loads, opens and failures to an optional MediationListener. show acts
 * only while the app is in the foreground.
 */
package com.mimetra.ad.interstitial;

import android.app.Activity;

import com.mimetra.ad.AdConfig;
import com.mimetra.ad.mediation.MediationListener;
import com.mimetra.app.BaseApplication;
import com.mimetra.util.ALog;
import com.mimetra.util.ThreadUtil;

public abstract class BaseInterstitialAd implements InterstitialAdInterface {
    static final String TAG = "BaseInterstitialAd";
    protected String mAdId;
    /**
     * Current lifecycle state; request, show and the event handlers write it under the instance
     * lock.
     */
    protected AdStatus mStatus;
    private MediationListener mMediationListener;
    private BaseApplication mBaseApp;
    protected Activity mAct;
    /**
     * Set by each request and read when the ad loads, to decide whether to show it at once.
     */
    protected AutoShow mAutoShow;
    public String mInstanceTag;

    /**
     * Set from outside through setAdLoadTimeout; when true, a load with AutoShow.Yes is not shown.
     */
    private boolean mLoadTimeout;
    /**
     * Lets only the first failure of a request take effect.
     */
    private boolean mAlreadyFailed;

    private static final long Request_Time_Threshold_To_Discard = 60 * 1000;

    public BaseInterstitialAd(Activity activity, String instanceTag, String adId){
        mAct = activity;
        // The activity's Application must be a BaseApplication or this cast throws; it is kept for
        // the foreground check in show.
        mBaseApp = (BaseApplication)mAct.getApplication();
        mInstanceTag = instanceTag;
        mAdId = adId;
        mStatus = AdStatus.Init;
        mAlreadyFailed = false;
    }

    protected abstract long getRequestTimeInterval();
    protected abstract void createConcreteNewAd(Activity activity, String adId);
    protected abstract void requestConcreteAd(Activity activity, AutoShow autoShow);
    protected abstract void showConcreteAd(Activity activity);
    protected abstract void discardConcreteAd();

    private void createNewAdInstance(Activity activity){
        createConcreteNewAd(activity, mAdId);
        // Reset after the subclass builds its object, so a timeout or failure left from the last
        // request cannot block this request's auto-show or failure report.
        mLoadTimeout = false;
        mAlreadyFailed = false;
    }

    @Override
    final public synchronized void request(final Activity activity, AutoShow autoShow) {
        // The newest activity replaces the one given at construction, and show uses it later.
        mAct = activity;

        createNewAdInstance(activity);

        mStatus = AdStatus.Init;

        mAutoShow = autoShow;

        ALog.i(TAG, "##################### request() {"
                + getMediationTaskTagAsPrefix()
                + mInstanceTag
                + "} ##################### "
                + "AdUnitId [" + mAdId + "], "
                + "AutoShow [" + mAutoShow + "]");

        Runnable r = new Runnable() {
            @Override
            public void run() {
                requestConcreteAd(activity, mAutoShow);
            }
        };
        // the concrete request is made on the UI thread
        activity.runOnUiThread(r);

        // Status becomes Loading right after posting, whether or not the concrete request has run
        // yet.
        mStatus = AdStatus.Loading;
        mAlreadyFailed = false;
    }

    @Override
    final public void show(boolean delayALittleBit){
        synchronized (this) {

            final Runnable showAd = new Runnable() {
                @Override
                public void run() {
                    showConcreteAd(mAct);
                }
            };

            synchronized (this) {

                // In the background nothing is shown and status keeps its value, so a Loaded ad
                // stays Loaded.
                boolean isInForeground = mBaseApp.isApplicationRunInForeground();

                if (isInForeground) {
                    ALog.i(TAG, "show() ===============Show Ad {" + getMediationTaskTagAsPrefix() + mInstanceTag + "} ==============autoShow [" + mAutoShow + "], delayALittleBit - " + delayALittleBit);

                    // Set before the show is posted; Showing comes only from the SDK's opened
                    // callback.
                    mStatus = AdStatus.AskedToShow;

                    if (delayALittleBit) {
                        // Posts to the UI handler with a 50 ms delay instead of running at once.
                        ThreadUtil.uiThreadHandler.postDelayed(showAd, 50L);
                    } else {
                        ThreadUtil.runRunnableInActivityOrUiThreadHandler(mAct, showAd);
                    }

                } else {
                    ALog.i(TAG, "show() isInForeground - false, Will NOT show ad");
                }
            }
        }
    }

    public synchronized boolean canRequestNewAd(){
        // True only when no ad is loaded or loading and status is one of the listed states; Loaded
        // and AskedToShow are left out. For example, status Closed with no loaded ad gives true,
        // while AskedToShow gives false.
        if(
                (!isLoaded() && !isLoading()
                        && mStatus != AdStatus.Loading)
                && (
                        mStatus == AdStatus.Clicked
                        || mStatus == AdStatus.Closed
                        || mStatus == AdStatus.Failed
                        || mStatus == AdStatus.Failed_NotShow
                        || mStatus == AdStatus.Failed_RequestOvertime
                        || mStatus == AdStatus.Init
                        || mStatus == AdStatus.NoFill
                        || mStatus == AdStatus.Showing
                )
                ){
            return true;
        }

        return false;
    }

    private synchronized boolean isAdLoadTimeout(){
        return mLoadTimeout;
    }

    @Override
    public synchronized void setAdLoadTimeout(boolean timeout){
        mLoadTimeout = timeout;
    }

    @Override
    public synchronized AdStatus getAdStatus(){
        return mStatus;
    }

    public String getInstanceTag(){
        return mInstanceTag;
    }

    @Override
    public void setMediationListener(MediationListener listener) {
        mMediationListener = listener;
    }

    private String getMediationTaskTagAsPrefix(){
        // Empty when no listener is set, so log lines then start with the instance tag.
        return mMediationListener != null ? mMediationListener.getMediationTask().mTaskTag + "_" : "";
    }

    /////////////////////////////////////callback trigger//////////////////////////////////////

    protected final synchronized void onAdLoaded(){
		ALog.i(TAG, "onAdLoaded() -----------------{"+getMediationTaskTagAsPrefix()+mInstanceTag+"} ----------------- autoShow - "
						+ mAutoShow);

		// Status is set to Loaded before the listener is told and before any auto-show moves it to
		// AskedToShow.
		mStatus = AdStatus.Loaded;
        AdConfig.recordLastLoadedInterstitialTime(mAct);

		if(mMediationListener != null){
			mMediationListener.onAdLoaded(this);
		}

        if (mAutoShow != AutoShow.No) {
            // Yes shows only if no load timeout was flagged for this request; Launch shows only if
            // InterstitialAdManager allows a launch ad; No never shows.
            if ((mAutoShow == AutoShow.Yes && !isAdLoadTimeout())
            ) {
                show(false);
            }

            if ((mAutoShow == AutoShow.Launch)
                && InterstitialAdManager.canShowLaunchAd()) {
                show(false);
            }

        }
	}

	/**
	 * Runs on the SDK's callback thread, under the instance lock like the other status writers.
	 * Records the show time, type and count used by AdConfig.
	 */
	protected final synchronized void onAdOpened() {
		// The logged count is read before recordShowInterstitialCount runs below.
		ALog.i(TAG, "onAdOpened(), ----------------- {" + getMediationTaskTagAsPrefix() + mInstanceTag
				+ "} -----------------  showed count [" + AdConfig.getShowInterstitialCount(mAct) +"]");

		mStatus = AdStatus.Showing;
        AdConfig.recordLastShowInterstitialTime(mAct, "AdListenerImpl.onAdOpened()");
        AdConfig.recordLastShowInterstitialType(mAct, InterstitialAdType.Monetization.toString());
        AdConfig.recordShowInterstitialCount(mAct);

		if(mMediationListener != null)
			mMediationListener.onAdOpened(this);
	}

	protected final synchronized void onAdLeftApplication() {
		ALog.i(TAG, "onAdLeftApplication(), ----------------- {" + getMediationTaskTagAsPrefix() + mInstanceTag
				+ "} ----------------- ");

		// Only status and show time change here; the mediation listener is not told of clicks.
		mStatus = AdStatus.Clicked;
        AdConfig.recordLastShowInterstitialTime(mAct, "AdListenerImpl.onAdLeftApplication()");
	}

	protected final synchronized void onAdClosed() {
		ALog.i(TAG, "onAdClosed(), ----------------- {" + getMediationTaskTagAsPrefix() + mInstanceTag
				+ "} ----------------- ");

		// Closing is not passed to the mediation listener either.
		mStatus = AdStatus.Closed;
        AdConfig.recordLastShowInterstitialTime(mAct, "AdListenerImpl.onAdClosed()");
	}

    protected final synchronized void onAdFailedToLoad(AdFailType adFailType, String errorMessage) {
        // Further failures within the same request are only logged, for example an SDK error after
        // triggerIfAdFailedToLoad has already reported one.
        if(mAlreadyFailed){
            ALog.i(TAG, "onAdFailedToLoad(), ----- {" + getMediationTaskTagAsPrefix() + mInstanceTag
                    + "} ----- AdFailType [" + adFailType + "], errorMessage [" + errorMessage
                    + "], already FAILED, Status - " + mStatus + ", do NOTHING");
        }else{
            ALog.w(TAG, "onAdFailedToLoad(), ----- {" + getMediationTaskTagAsPrefix() + mInstanceTag
                    + "} ----- AdFailType [" + adFailType + "], errorMessage [" + errorMessage
                    + "], mAlreadyFailed [" + mAlreadyFailed + "]");
            mAlreadyFailed = true;

            // FailedOthers leads to Failed and onAdFailedToLoad; the other type, FailedNoFill,
            // leads to NoFill and onAdFailedNoFill.
            if (adFailType == AdFailType.FailedOthers) {
                mStatus = AdStatus.Failed;
                if(mMediationListener != null)
                    mMediationListener.onAdFailedToLoad(this, errorMessage);
            } else {
                mStatus = AdStatus.NoFill;
                if(mMediationListener != null)
                    mMediationListener.onAdFailedNoFill(this, errorMessage);
            }
        }
    }

    @Override
    public final void triggerIfAdFailedToLoad(AdFailType adFailType, String errorMessage){
        // Lets callers outside the subclasses report a failure through the same once-per-request
        // guard.
        onAdFailedToLoad(adFailType, errorMessage);
    }

}
