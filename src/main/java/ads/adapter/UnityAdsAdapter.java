/*
 * Declares interstitial and rewarded factories that share one return type and both take a Context
 * with an AdInstanceDefinition. isEnabled and loadAd are declared separately from these factories.
 */
package ads.adapter;

import android.app.Activity;
import android.content.Context;

import ads.interstitial.InterstitialAdInterface;
import app.ads.mediation.AdInstanceDefinition;

/**
 * Inherits initialize through BaseAdProvider; loading here takes an Activity and the Unity Ads game id.
 */
public interface UnityAdsAdapter extends BaseAdProvider {

    boolean isEnabled();

    void loadAd(Activity activity, String gameId);

    InterstitialAdInterface createInterstitialAd(Context context, AdInstanceDefinition request);

    InterstitialAdInterface createRewardedAd(Context context, AdInstanceDefinition request);

}
