/*
 * Interstitial ad contract, extended with registration of the rewarded-video callback.
 */
package app.ad.rewarded;

import ads.interstitial.InterstitialAdInterface;

public interface RewardedVideoAdInterface extends InterstitialAdInterface {

    void setDelegate(RewardedVideoCallback callback);
}
