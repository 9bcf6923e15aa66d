package ads.adapter;

import android.content.Context;

import ad.banner.BannerAd;
import ads.interstitial.InterstitialAd2;
import app.ads.mediation.AdInstanceDefinition;

/**
 * Like AdProvider, plus isEnabled; rewarded ads are also returned as InterstitialAd2 instances.
 */
public interface MultiAdProvider extends AdapterInitializer {

    boolean isEnabled();

    BannerAd createBannerAd(Context context, AdInstanceDefinition request);

    InterstitialAd2 createInterstitialAd(Context context, AdInstanceDefinition request);

    InterstitialAd2 createRewardedAd(Context context, AdInstanceDefinition request);
}
