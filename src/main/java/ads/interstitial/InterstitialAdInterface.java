/*
 * Interstitial ad contract that adds no members to AdInterface.
 */
package ads.interstitial;

import app.ads.AdInterface;

public interface InterstitialAdInterface extends AdInterface {
}
