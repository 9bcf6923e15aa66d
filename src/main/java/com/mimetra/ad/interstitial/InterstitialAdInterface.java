/*
 * Declares the contract the mediation layer uses for any interstitial, together with the shared
 * enums for auto-show mode, status, task type and failure kind. BaseInterstitialAd implements it:
 * request starts a load, show displays the ad, and getAdStatus exposes the status that the event
 * handlers set.
 */
package com.mimetra.ad.interstitial;

import android.app.Activity;

import com.mimetra.ad.mediation.MediationListener;

public interface InterstitialAdInterface {
    String TAG = "InterstitialAdInterface";

    void setMediationListener(MediationListener listener);

    enum AutoShow {Yes, No, Launch};
    public enum AdStatus {
        Init,
        Loading,
        Loaded,
        NoFill,
        AskedToShow,
        Showing,
        Failed_NotShow,
        /**
         * Set when the ad is clicked.
         * */
        Clicked,
        Closed,
        Failed,
        Failed_RequestOvertime,
        ;
    }

    enum AdTaskType {
        Normal,
        Launch,
        ;
    }

    /**
     * FailedNoFill leads to status NoFill and FailedOthers leads to status Failed.
     */
    enum AdFailType{
        FailedNoFill,
        FailedOthers
    }

    void request(Activity activity, AutoShow autoShow);
    boolean isLoaded();
    boolean isLoading();
    boolean canRequestNewAd();

    void show(boolean delayALittleBit);

    void setAdLoadTimeout(boolean timeout);

    AdStatus getAdStatus();

    String getInstanceTag();

    /**
     * In BaseInterstitialAd, only the first failure reported within a request takes effect.
     */
    void triggerIfAdFailedToLoad(AdFailType adFailType, String errorMessage);
}
