/*
 * Runs a waterfall over one sorted list of ad definitions. `touch` checks the network and how many
 * ads are already loaded. If more are needed, it re-sorts the list and walks down from the top to
 * the first ad able to request, then attaches a listener and starts the request. When a load fails
 * or gets no fill, the listener waits until at least `Threshold_Interval_Ad_Request` ms have
 * passed since the last request. It then moves on to the next ad, or calls `touch` again if the
 * failed ad was last in the list. An optional watchdog, run `Threshold_Check_Ad_Loading_Status`
 * seconds after each request, turns an ad that is still loading into a no-fill failure, which
 * enters that same retry path. `mActivity` and `mLastRequestAdTime` are shared state across these
 * callbacks.
 */
package com.mimetra.ad.mediation;

import android.app.Activity;
import android.os.Handler;

import com.mimetra.ad.interstitial.InterstitialAdInterface;
import com.mimetra.util.ALog;
import com.mimetra.util.NetworkUtil;
import com.mimetra.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MediationTask {
    public String mTaskTag;
    static final String TAG = "MediationTask";
    /**
     * In seconds. It is the delay before the watchdog checks whether a requested ad is still
     * loading.
     */
    static final long Threshold_Check_Ad_Loading_Status = 22;
    /**
     * In milliseconds. It is the minimum gap kept between a request and the follow-up request
     * after that request fails.
     */
    static final long Threshold_Interval_Ad_Request = 2500;

    /**
     * Stays -1 until the first request, so only real requests set the start of the retry delay.
     */
    long mLastRequestAdTime = -1;
    /**
     * Updated on each online touch and used for later requests and retries made from callbacks.
     */
    Activity mActivity;
    boolean mWatchAdLoadingStatus;
    boolean mShowedOnLauchTask;
    InterstitialAdInterface.AutoShow mAutoShow;
    private ArrayList<AdInstanceDefinition> mAdInstances;

    public MediationTask(String taskTag, ArrayList<AdInstanceDefinition> adInstances,
                         InterstitialAdInterface.AutoShow autoShow, boolean watchAdLoadingStatus) {
        // The tag is wrapped in braces once here, and every log line from this task uses that
        // wrapped form.
        mTaskTag = "{" + taskTag + "}";
        mAdInstances = adInstances;
        mAutoShow = autoShow;
        mWatchAdLoadingStatus = watchAdLoadingStatus;
        mShowedOnLauchTask = false;
    }

    public synchronized void setAdInstances(ArrayList<AdInstanceDefinition> adInstances) {
        mAdInstances = adInstances;
    }

    public synchronized ArrayList<AdInstanceDefinition> getAdInstances() {
        return mAdInstances;
    }

    /**
     * When there is no connection the method only logs, and `mActivity` keeps its previous value.
     */
    public synchronized void touch(Activity activity) {
        if (!NetworkUtil.haveInternet(activity)) {
            ALog.i(TAG, mTaskTag + "---------------------- touch----------NO internet, do NOTHING---------------");
        } else {
            ALog.i(TAG, mTaskTag + "---------------------- touch-------------------------");
            mActivity = activity;
            if (canRequestNewAd(activity)) {
                requestAds(activity);
            }
        }
    }

    /**
     * Decides from the number of loaded ads and the size of the set whether a new request is needed.
     */
    private synchronized boolean canRequestNewAd(Activity activity) {
        // Only the loaded count decides the result; the loading count goes into the log only.
        // Examples: a list of 4 with one ad loaded gets a request, but with two loaded it gets
        // none. A list of 8 allows up to two loaded ads. An empty list matches no branch, so it
        // returns false.
        boolean canRequest = false;
        int loadedCount = 0;
        int loadingCount = 0;
        String log = "canRequestNewAd() -- " + mTaskTag;
        for (AdInstanceDefinition adInDf : mAdInstances) {
            InterstitialAdInterface adInterface = adInDf.getInterstitialAd(activity);
            log += " [" + adInDf.mInstanceTag + "](" + adInterface.getAdStatus();
            if (adInterface.isLoading() || adInterface.getAdStatus() == InterstitialAdInterface.AdStatus.Loading) {
                loadingCount++;
                log += ", LOADING";
            }
            if (adInterface.isLoaded()) {
                loadedCount++;
                log += ", LOADED";
            }
            log += "), ";
        }

        String forDebug = null;
        final int size = mAdInstances.size();
        // This `if` is not joined to the `else` chain below, but the size conditions never
        // overlap, so at most one branch sets the result.
        if (size == 1 && loadedCount < 1) {
            canRequest = true;
            forDebug = "size==1 && loadedCount<1";
        }
        if (size == 2 && loadedCount < 1) {
            canRequest = true;
            forDebug = "size==2 && loadedCount<1";
        } else if (6 >= size && size >= 3 && loadedCount <= 1) {
            canRequest = true;
            forDebug = "6>=size && size>=3 && loadedCount<=1";
        } else if (size >= 7 && loadedCount <= 2) {
            canRequest = true;
            forDebug = "size>=7 && loadedCount<=2";
        }
        log += "Loading-" + loadingCount + ", Loaded-" + loadedCount + ". To Request-" + canRequest + ", condition: ["
                + forDebug + "]";
        ALog.i(TAG, log);
        return canRequest;
    }

    /**
     * Sorting first puts the highest-ECPM, least-shown ad at index 0. Through `touch`, this runs
     * only when `canRequestNewAd` returned true, which never happens for an empty list, so
     * `get(0)` has an element.
     */
    private synchronized void requestAds(Activity activity) {
        this.mActivity = activity;
        mAdInstances = InterstitialAdsMediator.resortAdInstances(mAdInstances);
        InterstitialAdsMediator.printAdInstanceSet(activity, mAdInstances, mTaskTag);
        AdInstanceDefinition adInstanceDefinition = mAdInstances.get(0);
        startRequestingFromThisAd(adInstanceDefinition);
    }

    /**
     * Find a ad to work, and then request ad from this ad
     */
    protected synchronized void startRequestingFromThisAd(AdInstanceDefinition adInstanceDefinition) {
        if (adInstanceDefinition != null) {
            InterstitialAdInterface adInterfaceToRequestAd = null;
            AdInstanceDefinition adDefToWorkOn = null;
            boolean canWork = false;
            String toLog = "Task " + mTaskTag + ", TO GET AD, Start from " + adInstanceDefinition.mInstanceTag
                    + ", go through ";
            for (Iterator it = mAdInstances.iterator(); it.hasNext(); ) {
                adDefToWorkOn = (AdInstanceDefinition) it.next();
                if (adDefToWorkOn == adInstanceDefinition) {
                    canWork = true;
                }
                if (!canWork) {
                    continue;
                }
                toLog += adDefToWorkOn.mInstanceTag + ", ";
                InterstitialAdInterface adInterface = adDefToWorkOn.getInterstitialAd(mActivity);
                if (adInterface.canRequestNewAd()) {
                    adInterfaceToRequestAd = adInterface;
                    break;
                }
            }

            if (adInterfaceToRequestAd != null) {
                ALog.i(TAG, toLog + ". Get next ad [" + adInterfaceToRequestAd.getInstanceTag() + "] to work");
                // The watchdog and listener are attached before the request so that early
                // callbacks reach this task. The time is recorded just before the request so the
                // failure delay is measured from it.
                startCheckingAdLoadingStatus(adDefToWorkOn, adInterfaceToRequestAd);
                adInterfaceToRequestAd.setMediationListener(new MediationListenerImpl(this, adDefToWorkOn));
                mLastRequestAdTime = System.currentTimeMillis();
                adInterfaceToRequestAd.request(mActivity, this.mAutoShow);
            } else {
                ALog.i(TAG, "Task " + mTaskTag + ", going to the end of the waterfall, " + "NO ads can request new ad");
            }
        }
    }

    /**
     * Does nothing when the task was built without status watching. The check is scheduled on a
     * shared single-thread executor.
     */
    private void startCheckingAdLoadingStatus(AdInstanceDefinition adInstanceDefinition,
                                              InterstitialAdInterface adInterface) {
        if (mWatchAdLoadingStatus) {
            ScheduledThreadPoolExecutor executor = ThreadUtil.getSingleThreadExecutor();
            ALog.i(TAG, "~~~~~ Start checking ad loading status for  " + mTaskTag + "_" + adInterface.getInstanceTag());
            executor.schedule(new CheckAdLoading(adInstanceDefinition, adInterface), Threshold_Check_Ad_Loading_Status,
                    TimeUnit.SECONDS);
        }
    }

    /**
     * Walks `mAdInstances` by identity and returns the element after `currentAdToWork`. Returns
     * null if that element is last or not found.
     */
    AdInstanceDefinition getNextAdInTheList(ArrayList<AdInstanceDefinition> adInstances,
                                            AdInstanceDefinition currentAdToWork) {
        boolean foundCurrent = false;
        AdInstanceDefinition adToWork = null;
        Iterator it = mAdInstances.iterator();
        for (; it.hasNext(); ) {
            AdInstanceDefinition ad = (AdInstanceDefinition) it.next();
            if (ad == currentAdToWork) {
                foundCurrent = true;
                break;
            }
        }
        if (foundCurrent) {
            if (it.hasNext()) {
                adToWork = (AdInstanceDefinition) it.next();
            }
        }
        return adToWork;
    }

    /**
     * Compares by identity with the current last element.
     */
    boolean isTheLastOne(AdInstanceDefinition adInstanceDefinition) {
        return adInstanceDefinition == mAdInstances.get(mAdInstances.size() - 1);
    }

    /**
     * MediationListener定义收到广告加载/失败/显示的处理逻辑<br>
     * （比如：广告加载成功后要做什么；广告加载失败后要做什么；广告打开了要做什么）
     */
    private class MediationListenerImpl implements MediationListener {
        public MediationTask mMediationTask;
        AdInstanceDefinition mAdInstanceDefinition;

        public MediationListenerImpl(MediationTask mediationTask, AdInstanceDefinition adInstanceDefinition) {
            mMediationTask = mediationTask;
            mAdInstanceDefinition = adInstanceDefinition;
        }

        @Override
        public MediationTask getMediationTask() {
            return mMediationTask;
        }

        @Override
        public void onAdLoaded(InterstitialAdInterface adInterface) {
        }

        @Override
        public void onAdOpened(InterstitialAdInterface adInterface) {
            // The increment raises this ad's show count, which ranks it below equal-ECPM ads on
            // the next sort.
            mAdInstanceDefinition.addShowCount();
        }

        @Override
        public void onAdFailedToLoad(final InterstitialAdInterface adInterface, String error) {
            // Example: a failure 1000 ms after the request waits 1500 ms before retrying. A
            // failure 3000 ms after the request posts the retry at once.
            final long passed = System.currentTimeMillis() - mLastRequestAdTime;
            final Runnable r = new Runnable() {
                public void run() {
                    if (isTheLastOne(mAdInstanceDefinition)) {
                        ALog.i(TAG, "onAdFailedToLoad, {" + mTaskTag + "__" + adInterface.getInstanceTag()
                                + "}, it's the LAST one in the Mediation Ads.");
                        // The last ad in the waterfall has failed, so `touch` is used to restart
                        // from the top, but only if the loaded-count rule allows a new request.
                        touch(mMediationTask.mActivity);
                    } else {
                        startRequestingFromThisAd(
                                mMediationTask.getNextAdInTheList(mMediationTask.mAdInstances, mAdInstanceDefinition));
                    }
                }
            };
            ALog.i(TAG, "onAdFailedToLoad() -----------------{" + mTaskTag + "__" + adInterface.getInstanceTag()
                    + "} ----------- pass last request time - " + passed + ", ----------- wait time - "
                    + (Threshold_Interval_Ad_Request - passed));
            // `new Handler()` binds to the calling thread's Looper, so the retry runs on that
            // thread.
            Handler handler = new Handler();
            if (passed < Threshold_Interval_Ad_Request) {
                handler.postDelayed(r, Threshold_Interval_Ad_Request - passed);
            } else {
                handler.post(r);
            }
        }

        @Override
        public void onAdFailedNoFill(final InterstitialAdInterface adInterface, String error) {
            long passed = System.currentTimeMillis() - mLastRequestAdTime;
            final Runnable r = new Runnable() {
                public void run() {
                    if (isTheLastOne(mAdInstanceDefinition)) {
                        ALog.i(TAG, "onAdFailedNoFill, {" + mTaskTag + "__" + adInterface.getInstanceTag()
                                + "}, it's the LAST one in the Mediation Ads.");
                        // Same restart as in `onAdFailedToLoad`: after the last ad, `touch`
                        // re-evaluates from the top of the list.
                        touch(mMediationTask.mActivity);
                    } else {
                        ALog.i(TAG, "onAdFailedNoFill, {" + mTaskTag + "__" + adInterface.getInstanceTag()
                                + "}, find the next one in the Mediation Ads.");
                        startRequestingFromThisAd(
                                mMediationTask.getNextAdInTheList(mMediationTask.mAdInstances, mAdInstanceDefinition));
                    }
                }
            };
            ALog.i(TAG, "onAdFailedNoFill() -----------------{" + mTaskTag + "__" + adInterface.getInstanceTag()
                    + "} ----------- pass last request time - " + passed + ", ----------- wait time - "
                    + (Threshold_Interval_Ad_Request - passed));
            Handler handler = new Handler();
            if (passed < Threshold_Interval_Ad_Request) {
                handler.postDelayed(r, Threshold_Interval_Ad_Request - passed);
            } else {
                handler.post(r);
            }
        }

    }

    /**
     * Runs on the executor thread after the threshold. An ad still in Init or Loading is marked
     * timed out and reported through its own failure trigger as FailedNoFill. `isLastOne` is only
     * logged here.
     */
    class CheckAdLoading implements Runnable {
        static final String TAG = "CheckAdLoading";

        AdInstanceDefinition mAdInstanceDefinition;
        InterstitialAdInterface mAd;

        public CheckAdLoading(AdInstanceDefinition adInstanceDefinition, InterstitialAdInterface adInterface) {
            mAdInstanceDefinition = adInstanceDefinition;
            mAd = adInterface;
        }

        @Override
        public void run() {
            final String adLog = mAd != null
                    ? mTaskTag + "_" + mAd.getInstanceTag() + ", " + mAd.getAdStatus()
                    : "ad is NULL";
            ALog.i(TAG, "passed " + Threshold_Check_Ad_Loading_Status + " seconds, now to check ad status: " + adLog);
            boolean isLastOne = isTheLastOne(mAdInstanceDefinition);
            if (mAd != null && //check null pointer
                    (mAd.getAdStatus() == InterstitialAdInterface.AdStatus.Loading
                            || mAd.getAdStatus() == InterstitialAdInterface.AdStatus.Init)//check ad status which has the impression of load timeout.
                    ) {
                String toLog = "<<<<<<<<<<<<<<<-Setting " + mTaskTag + "_" + mAd.getInstanceTag() +
                        " to TimeOut!->>>>>>>>>>>>>> isLastOne - " + isLastOne;
                ALog.i(TAG, toLog);
                mAd.setAdLoadTimeout(true);
                mAd.triggerIfAdFailedToLoad(InterstitialAdInterface.AdFailType.FailedNoFill,
                        mAd.getInstanceTag() + " loaded ad too long, passed "
                                + Threshold_Check_Ad_Loading_Status + " seconds, "
                                + "trigger it's AdFailedToLoad method.");
            }
        }
    }

}
