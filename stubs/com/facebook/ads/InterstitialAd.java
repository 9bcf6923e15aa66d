/* Stand-in for Facebook Audience Network's InterstitialAd: loads, then shows as a plain dialog. */
package com.facebook.ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {

    /**
     * The placement id is ignored, while the real SDK requests ads for it.
     */
    public InterstitialAd(Context context, String placementId) {
        super(context);
    }

    /** Shows the loaded ad once; false when none is loaded. */
    public boolean show() {
        if (!take()) return false;
        InterstitialAdListener l = listener;
        MobileAds.showDialog(context, "Close", null, () -> l.onInterstitialDismissed(this));
        l.onInterstitialDisplayed(this);
        return true;
    }
}
