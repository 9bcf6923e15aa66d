/* Stand-in for Facebook Audience Network's RewardedVideoAd: loads, then shows as a plain dialog whose "Watch" button
   plays the video to its end (completion); the dialog's close reports the close. */
package com.facebook.ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public class RewardedVideoAd implements Ad {
    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean invalidated;

    public RewardedVideoAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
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
        RewardedVideoAdListener l = listener;
        MobileAds.showDialog(context, "Watch", l::onRewardedVideoCompleted, l::onRewardedVideoClosed);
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
