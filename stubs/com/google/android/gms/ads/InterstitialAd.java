/* Stand-in for the Google Mobile Ads SDK's InterstitialAd: loads, then shows as a plain dialog. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private AdListener listener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /** Sets the ad unit id. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        // The request and ad unit id play no part. Fill or NO_FILL comes from the MobileAds
        // switch.
        MobileAds.load(context, () -> {
            loading = false;
            loaded = true;
            listener.onAdLoaded();
        }, code -> {
            loading = false;
            listener.onAdFailedToLoad(code);
        });
    }

    /** Whether an ad is loaded and not shown yet. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Whether a load is under way. */
    public boolean isLoading() {
        return loading;
    }

    /** Shows the loaded ad. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        MobileAds.showDialog(context, "Close", null, listener::onAdClosed);
        listener.onAdOpened();
    }
}
