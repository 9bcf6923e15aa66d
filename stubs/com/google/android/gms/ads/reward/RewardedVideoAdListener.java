/* Stand-in for the Google Mobile Ads SDK's RewardedVideoAdListener: the rewarded video events. */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    /** The video ad closed. */
    void onRewardedVideoAdClosed();

    /** The video ad opened. */
    void onRewardedVideoAdOpened();

    /** The video ad left the application. */
    void onRewardedVideoAdLeftApplication();

    /** The video ad loaded. */
    void onRewardedVideoAdLoaded();

    /** The video started. */
    void onRewardedVideoStarted();

    void onRewarded(RewardItem reward);

    void onRewardedVideoCompleted();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
