/* Stand-in for the Google Mobile Ads SDK's RewardedVideoAd: loads, then shows as a plain dialog whose "Watch" button
   plays the video to its end (reward and completion); the dialog's close reports the close. */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedVideoAd {
    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        // The ad unit id and request are ignored. A fill that arrives while no listener is set
        // leaves the ad unloaded.
        MobileAds.load(context, () -> {
            if (listener == null) return;
            loaded = true;
            listener.onRewardedVideoAdLoaded();
        }, code -> {
            if (listener != null) listener.onRewardedVideoAdFailedToLoad(code);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        RewardedVideoAdListener l = listener;
        MobileAds.showDialog(context, "Watch", () -> {
            l.onRewarded(new RewardItem());
            l.onRewardedVideoCompleted();
        }, l::onRewardedVideoAdClosed);
        l.onRewardedVideoAdOpened();
        l.onRewardedVideoStarted();
    }

    /** Destroys the ad: no more events. */
    public void destroy(Context context) {
        listener = null;
        loaded = false;
    }
}
