package app.ad.rewarded;

import ads.interstitial.InterstitialAd2;

public interface RewardedVideoAdInterface extends InterstitialAd2 {

    /**
     * Replaces any earlier delegate. Null stops the outcome callbacks.
     */
    void setDelegate(RewardedVideoCallback callback);
}
