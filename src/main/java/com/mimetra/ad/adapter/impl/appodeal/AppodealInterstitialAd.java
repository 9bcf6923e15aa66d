/*
 * Connects the base interstitial state machine to Appodeal's static interstitial API. The base
 * class runs requestConcreteAd on the UI thread, which registers a new callback object and asks
 * the SDK to cache an interstitial. SDK callbacks then feed the base-class handlers that set
 * status and notify mediation. The SDK holds the ad, so there is no per-instance object to create
 * or discard, and isLoaded asks the SDK directly.
 */
package com.mimetra.ad.adapter.impl.appodeal;

import android.app.Activity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.mimetra.ad.interstitial.BaseInterstitialAd;
import com.mimetra.ad.interstitial.InterstitialAdInterface;

public class AppodealInterstitialAd extends BaseInterstitialAd {
    static final String TAG = "AppodealInterstitialAd";

    static final String AD_TAG = "FAN";

    public AppodealInterstitialAd(Activity activity, String instanceTag, String adId) {
        super(activity, instanceTag, adId);
    }

    @Override
    protected long getRequestTimeInterval() {
        return 6000;
    }

    /**
     * Left empty because every call goes to the static Appodeal API, so there is nothing to build
     * per request.
     */
    @Override
    protected void createConcreteNewAd(Activity activity, String adUnitId) {
    }

    // ad type 1 is interstitial
    @Override
    protected void requestConcreteAd(Activity activity, AutoShow autoShow) {
        // Callbacks are registered on every request, before cache, so this load's results reach
        // this instance's handlers.
        Appodeal.setInterstitialCallbacks(new AdListenerImpl());
        Appodeal.cache(activity, 1);
    }

    @Override
    protected void showConcreteAd(Activity activity) {
        Appodeal.show(activity, 1);
    }

    @Override
    public synchronized boolean isLoaded() {
        // Reflects the SDK's interstitial cache, not this instance's status, so any cached
        // Appodeal interstitial counts as loaded.
        return Appodeal.isLoaded(1);
    }

    @Override
    public synchronized boolean isLoading() {
        // Unlike isLoaded, this uses the status set by request and by the callbacks.
        return (mStatus == AdStatus.Loading);
    }

    @Override
    public synchronized void discardConcreteAd() {
    }

    //////////////////////////////////////////////////////////observer///////////////////////////////
    private class AdListenerImpl implements InterstitialCallbacks {

        @Override
        public void onInterstitialLoaded(boolean isPrecache) {
            // isPrecache is ignored, so every load is handled the same way.
            AppodealInterstitialAd.this.onAdLoaded();
        }

        @Override
        public void onInterstitialFailedToLoad() {
            // Every Appodeal load failure is reported as no fill, so status becomes NoFill and
            // mediation gets onAdFailedNoFill.
            AppodealInterstitialAd.this.onAdFailedToLoad(AdFailType.FailedNoFill, "onInterstitialFailedToLoad");
        }

        @Override
        public void onInterstitialShown() {
            AppodealInterstitialAd.this.onAdOpened();
        }

        @Override
        public void onInterstitialClicked() {
            // A click is reported as leaving the app, which sets status Clicked.
            AppodealInterstitialAd.this.onAdLeftApplication();
        }

        @Override
        public void onInterstitialClosed() {
            AppodealInterstitialAd.this.onAdClosed();
        }
    }
}
