/*
 * Adapts a Google Mobile Ads interstitial to the base-class lifecycle. createConcreteNewAd builds
 * a bare InterstitialAd. requestConcreteAd, run on the UI thread, sets the ad unit from mAdId,
 * attaches a listener and loads a default AdRequest. Listener events go to the base-class
 * handlers, and load errors are split into no fill and other failures, with a readable name for
 * the log. Both isLoaded and isLoading ask the SDK object, so both report false once
 * discardConcreteAd has cleared it.
 */
package com.mimetra.ad.interstitial;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialAd extends BaseInterstitialAd {
    static final String TAG = "AdmobInterstitialAd";
    static final String AD_TAG = "Admob";

    private static final long Request_Time_Interval_Admob = 8000;
    private InterstitialAd mInterstitial;

    public AdmobInterstitialAd(Activity activity, String instanceTag, String adId) {
        super(activity, instanceTag, adId);
    }

    @Override
    protected long getRequestTimeInterval() {
        return Request_Time_Interval_Admob;
    }

    @Override
    protected void createConcreteNewAd(Activity activity, String adId){
        // adId is not applied here; the unit id is set from mAdId on each request.
        mInterstitial = new InterstitialAd(activity);
    }

    @Override
    protected void requestConcreteAd(Activity activity, AutoShow autoShow) {
        AdRequest ar = new AdRequest.Builder().build();

        // Set on every request, because request first replaces mInterstitial with a new object.
        mInterstitial.setAdUnitId(mAdId);

        mInterstitial.setAdListener(new AdListenerImpl());
        mInterstitial.loadAd(ar);
    }

    @Override
    protected void showConcreteAd(Activity activity) {
        mInterstitial.show();
    }

    @Override
    public synchronized boolean isLoaded() {
        // The null check covers calls made before the first request and after discard.
        return (mInterstitial != null && mInterstitial.isLoaded());
    }

    @Override
    public synchronized boolean isLoading(){
        // Reads the SDK's own loading flag, not mStatus as the Appodeal and Audience Network
        // classes do.
        return (mInterstitial != null && mInterstitial.isLoading());
    }

    @Override
    public synchronized void discardConcreteAd(){
        // Only drops the reference; the SDK object is not destroyed here.
        mInterstitial = null;
    }

    //////////////////////////////////////////////////////////observer///////////////////////////////

    private class AdListenerImpl extends AdListener {
        @Override
        public void onAdLoaded(){
            AdmobInterstitialAd.this.onAdLoaded();
        }

        @Override
        public void onAdOpened(){
            AdmobInterstitialAd.this.onAdOpened();
        }

        @Override
        public synchronized void onAdLeftApplication(){
            AdmobInterstitialAd.this.onAdLeftApplication();
        }

        @Override
        public synchronized void onAdClosed(){
            AdmobInterstitialAd.this.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int errorCode){
            // No fill becomes FailedNoFill (status NoFill); internal, invalid-request, network and
            // any other codes become FailedOthers (status Failed).
            if(errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                AdmobInterstitialAd.this.onAdFailedToLoad(AdFailType.FailedNoFill, getErrorInfo(errorCode));
            } else {
                AdmobInterstitialAd.this.onAdFailedToLoad(AdFailType.FailedOthers, getErrorInfo(errorCode));
            }
        }

        private String getErrorInfo(int errorCode){
            // Any code other than the four checked below yields NA; for example, a network error
            // gives ERROR_CODE_NETWORK_ERROR.
            String errorInfo = "NA";
            if(errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR){
                errorInfo = "ERROR_CODE_INTERNAL_ERROR";
            } else if(errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST){
                errorInfo = "ERROR_CODE_INVALID_REQUEST";
            } else if(errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR){
                errorInfo = "ERROR_CODE_NETWORK_ERROR";
            } else if(errorCode == AdRequest.ERROR_CODE_NO_FILL){
                errorInfo = "ERROR_CODE_NO_FILL";
            }

            return errorInfo;
        }
    }
}
