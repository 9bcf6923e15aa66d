/* Stand-in for Facebook Audience Network's RewardedVideoAd: loads, then shows as a plain dialog whose "Watch" button
   plays the video to its end (completion); the dialog's close reports the close. */
package com.facebook.ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {

    /**
     * The placement id is ignored. Every load goes through the shared noFill switch.
     */
    public RewardedVideoAd(Context context, String placementId) {
        super(context);
    }

    /** Shows the loaded ad once; false when none is loaded. */
    public boolean show() {
        if (!take()) return false;
        RewardedVideoAdListener l = listener;
        MobileAds.showDialog(context, "Watch", l::onRewardedVideoCompleted, l::onRewardedVideoClosed);
        return true;
    }
}
