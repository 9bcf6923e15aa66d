/*
 * Drives one Audience Network interstitial through the base-class request and show cycle. Each
 * request destroys the previous SDK object, builds a new one for the placement id, attaches a
 * listener and starts a load. Listener callbacks are passed to the base-class handlers, which
 * update status and notify mediation. Because discardConcreteAd leaves the field null, isLoaded
 * then reports false. The loading state comes from the base-class status, not from the SDK.
 */
package com.mimetra.ad.adapter.impl.facebook;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.mimetra.ad.interstitial.BaseInterstitialAd;
import com.mimetra.ad.interstitial.InterstitialAdInterface;

class FacebookInterstitialAd extends BaseInterstitialAd {
    static final String TAG = "FacebookInterstitialAd";
    static final String AD_TAG = "FAN";

    /**
     * Returned by getRequestTimeInterval; longer than the 8000 and 6000 returned by the Admob and
     * Appodeal classes.
     */
    private static final long Request_Time_Interval_FAN = 17000;
    private InterstitialAd mInterstitial;

    public FacebookInterstitialAd(Activity activity, String instanceTag, String adId) {
        super(activity, instanceTag, adId);
    }

    @Override
    protected long getRequestTimeInterval() {
        return Request_Time_Interval_FAN;
    }

    @Override
    protected void createConcreteNewAd(Activity activity, String adId){
        // A new SDK object is built for every request, through the base class's
        // createNewAdInstance; the previous one is destroyed first.
        discardConcreteAd();
        mInterstitial = new InterstitialAd(activity, adId);
    }

    @Override
    protected void requestConcreteAd(Activity activity, AutoShow autoShow) {
        // When reached through request, mInterstitial is not null, because request creates it
        // before posting this call to the UI thread.
        mInterstitial.setAdListener(new AdListenerImpl());
        mInterstitial.loadAd();
    }

    @Override
    protected void showConcreteAd(Activity activity) {
        // Needs an earlier request; mInterstitial is null before the first one and after discard.
        mInterstitial.show();
    }

    @Override
    public synchronized boolean isLoaded() {
        return (mInterstitial != null && mInterstitial.isAdLoaded());
    }

    @Override
    public synchronized boolean isLoading() {
        return (mStatus == AdStatus.Loading);
    }

    @Override
    public synchronized void discardConcreteAd(){
        // A second call does nothing more, since the field is already null.
        if (mInterstitial != null) mInterstitial.destroy();
        mInterstitial = null;
    }

    //////////////////////////////////////////////////////////observer///////////////////////////////
    private class AdListenerImpl implements InterstitialAdListener {

        @Override
        public synchronized void onAdLoaded(Ad ad) {
            FacebookInterstitialAd.this.onAdLoaded();
        }

        @Override
        public synchronized void onInterstitialDisplayed(Ad ad) {
            FacebookInterstitialAd.this.onAdOpened();
        }

        @Override
        public synchronized void onInterstitialDismissed(Ad ad) {
            FacebookInterstitialAd.this.onAdClosed();
        }

        @Override
        public synchronized void onAdClicked(Ad ad) {
            FacebookInterstitialAd.this.onAdLeftApplication();
        }

        @Override
        public void onError(Ad ad, AdError error) {
            // A null error is dropped, so status keeps its value and no failure is reported.
            if(error != null) {
                // Only the no-fill code becomes FailedNoFill (status NoFill); any other code
                // becomes FailedOthers (status Failed).
                if (error.getErrorCode() == AdError.NO_FILL_ERROR_CODE) {
                    FacebookInterstitialAd.this.onAdFailedToLoad(AdFailType.FailedNoFill, error.getErrorMessage());
                } else {
                    FacebookInterstitialAd.this.onAdFailedToLoad(AdFailType.FailedOthers, error.getErrorMessage());
                }
            }
        }

    }
}
