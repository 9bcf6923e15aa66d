/* Stand-in for Facebook Audience Network's InterstitialAd: loads, then shows as a plain dialog. */
package com.facebook.ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public class InterstitialAd implements Ad {
    private final Context context;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean invalidated;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        AudienceNetworkAds.load(context, this, listener, () -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows the loaded ad once; false when none is loaded. */
    public boolean show() {
        if (!loaded || invalidated) return false;
        loaded = false;
        invalidated = true;
        InterstitialAdListener l = listener;
        MobileAds.showDialog(context, "Close", null, () -> l.onInterstitialDismissed(this));
        l.onInterstitialDisplayed(this);
        return true;
    }

    @Override
    public void destroy() {
        invalidated = true;
        loaded = false;
    }

    @Override
    public boolean isAdInvalidated() {
        return invalidated;
    }
}
