/*
 * Runs one MediationTask over a list of banner ad definitions and reports each fill or no-fill to
 * a BannerFillListener. touchBannerAd stores the listener and starts the task unless a request or
 * a scheduled retry is pending. The task calls back through the MediationTaskListener methods,
 * which update the integer status. After each no-fill the mediator counts failures and posts a
 * BannerTouchRetryTask with a growing delay, and it stops scheduling retries after more than 30 in
 * a row. The callbacks that touch the listener or the counter synchronize on the mediator, the
 * same lock the retry task takes.
 */
package app.ads.mediation;

import android.content.Context;

import app.ads.AdInterface;
import app.util.FlurryLogger;
import app.util.LogUtil;
import app.util.ThreadUtil;

import java.util.ArrayList;

/**
 * The Class BannerAdsMediator.
 */
public class BannerAdsMediator extends AdsMediator implements MediationTaskListener {
    /**
     * Stored in status while a retry is scheduled; touchBannerAd returns it while that is the
     * case.
     */
    private static final int BANNER_FILL_STATUS_ADJUSTED_RETRY_REQUESTING = 4;
    /**
     * Package-private so BannerTouchRetryTask can set it; starts at 1 and is logged through
     * MediationTask.getStateName.
     */
    int status;

    /**
     * Replaced on each touchBannerAd call, so only the latest caller is notified; null before the
     * first touch.
     */
    private BannerFillListener listener;
    private MediationTask task;
    /**
     * Consecutive no-fills; onAdLoaded resets it to zero.
     */
    private int unloadCount;
    private Context appContext;

    public BannerAdsMediator(Context context, ArrayList<AdInstanceDefinition> adList) {
        status = 1;
        unloadCount = 0;
        appContext = context.getApplicationContext();
        // With a null or empty list, task stays null: touchBannerAd then returns 2 and
        // applyDefinitionChanges does nothing.
        if (adList != null && adList.size() > 0) {
            task = new MediationTask(appContext, "AdTask-BannerAd", adList, false, 1);
            task.setListener(this);
        }
    }

    @Override
    public void onAdRequesting() {
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("BannerAdsMediator", "BannerAdsMediator.onAdRequesting");
        }
        // Status 2 makes touchBannerAd return 3 without touching the task again.
        status = 2;
    }

    @Override
    public void onAdClicked(AdInterface ad) {
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("BannerAdsMediator", "BannerAdsMediator.onAdClicked");
        }
        // Status 6 is neither 2 nor 4, so the next touchBannerAd goes through to the task.
        status = 6;
    }

    @Override
    public void onAdClosed(AdInterface ad) {
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("BannerAdsMediator", "onAdClosed, [" + (ad != null ? ad.getAdTag() : "null") + "], this should not happen on BannerAd.");
        }
    }

    @Override
    public synchronized void onAdLoaded(AdInterface ai)
    {
        // Restarts the backoff, so the next no-fill waits 22 s again.
        unloadCount = 0;
        status = 3;
        if (listener != null) {
            listener.onFilled(appContext, ai,
                    LogUtil.alogdEnabled ? "filled [" + ai.getAdTag() + "]" : null);
        }
    }

    /**
     * Returns 2 with no task, 3 while requesting, 4 while waiting for a scheduled retry, and
     * otherwise the task's touch result.
     */
    public synchronized int touchBannerAd(Context context, BannerFillListener listener) {
        // 0. check state
        boolean alogdEnabled = LogUtil.alogdEnabled;
        if (task == null) {
            if (alogdEnabled) {
                LogUtil.logInfo("BannerAdsMediator", "-=-=-=-=-=- {{{ touchBannerAd }}} -=-=-=-=-=- Task is NULL, do nothing");
            }
            return 2;
        }
        context = context.getApplicationContext();
        this.listener = listener;
        if (alogdEnabled) {
            LogUtil.logInfo("BannerAdsMediator", "-=-=---=-=- {{{ touchBannerAd }}} -=-=---=-=- mTask's size ["
                    + (task == null ? "null" : task.getAdjustedAdInstances().size())
                    + "], MediationTaskStatus [" + MediationTask.getStateName(status) + "]");
        }
        // 1. while requesting or waiting for a scheduled retry, do not start the task again
        if (status == 2 || status == BANNER_FILL_STATUS_ADJUSTED_RETRY_REQUESTING) {
            if (alogdEnabled) {
                LogUtil.logInfoDefault("BannerAdsMediator", "touchBannerAd, mMediationTaskStatus is [" + MediationTask.getStateName(status) + "]. Do NOTHING and return");
            }
            if (status == 2) {
                return 3;
            }
            if (status == BANNER_FILL_STATUS_ADJUSTED_RETRY_REQUESTING) {
                return 4;
            }
        }
        // Any status other than 2 or 4, such as 1, 3, 5 or 6, hands the call to the task and
        // returns its result.
        return task.touch(context);
    }

    public void applyDefinitionChanges(String debugTag) {
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("BannerAdsMediator", "applyAdInstanceDefinitionsChanges, debugTag [" + debugTag + "]");
        }
        if (task != null) {
            // Not synchronized; debugTag is used only in the log line.
            task.updateAdjustedAdInstances();
        }
    }

    @Override
    public synchronized void onMediationTaskNoFill(Context context) {
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("BannerAdsMediator", "onMediationTaskNoFill");
        }
        if (listener != null) {
            listener.onNoFill(context, "no-fill");
        }
        ++unloadCount;
        // The 31st consecutive no-fill sets status 5 and schedules nothing more. Later touches
        // still reach the task because 5 is neither 2 nor 4.
        if (unloadCount > 30) {
            status = 5;
            FlurryLogger.logEventWithParam("BannerAds", "NotFill", "AdMgr_exceed_Threshold");
        } else {
            status = BANNER_FILL_STATUS_ADJUSTED_RETRY_REQUESTING;
            // 20s plus 2s per consecutive no-fill
            int delayTimeToTouch = unloadCount * 2 * 1000 + 20000;
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfoDefault("BannerAdsMediator", "onMediationTaskNoFill(), mUnloadedTime - " + unloadCount + ", delayTimeToTouch - " + delayTimeToTouch);
            }
            // Status stays 4 until the runnable fires, so touches in between return 4.
            ThreadUtil.mainHandler.postDelayed(new BannerTouchRetryTask(this, delayTimeToTouch, context), delayTimeToTouch);
            FlurryLogger.logEventWithParam("BannerAds", "NotFill", "AdMgr_in_Threshold");
        }
    }

    /**
     * onFilled may receive a null debugMsg when logging is off.
     */
    public interface BannerFillListener {
        void onFilled(Context context, AdInterface ai, String debugMsg);

        void onNoFill(Context context, String debugMsg);
    }
}
