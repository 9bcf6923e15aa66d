package ads.adapter;

import android.app.Activity;
import android.content.Context;

import ads.interstitial.InterstitialAd2;
import app.ads.mediation.AdInstanceDefinition;

/**
 * Inherits initialize2 through BaseAdProvider; loading here takes an Activity and an ad tag.
 */
public interface ActivityAdProvider extends BaseAdProvider {

    boolean isEnabled();

    void loadAd(Activity activity, String adTag);

    InterstitialAd2 createInterstitialAd(Context context, AdInstanceDefinition request);

    InterstitialAd2 createRewardedAd(Context context, AdInstanceDefinition request);

}
