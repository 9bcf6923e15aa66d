/* Stand-in for the Google Mobile Ads SDK's RewardedVideoAdListener: the rewarded video events. */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    /** The video ad closed. */
    void M();

    /** The video ad opened. */
    void O();

    /** The video ad left the application. */
    void I();

    /** The video ad loaded. */
    void S();

    /** The video started. */
    void q();

    void onRewarded(RewardItem reward);

    void onRewardedVideoCompleted();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
