package ads.adapter;

import android.content.Context;

import ad.banner.BannerAd;
import ads.interstitial.InterstitialAd2;
import app.ads.mediation.AdInstanceDefinition;

/**
 * Creates banner, rewarded and interstitial ads; rewarded ads also come back as InterstitialAd2.
 */
public interface AdProvider extends AdapterInitializer {

    BannerAd createBannerAd(Context context, AdInstanceDefinition request);

    InterstitialAd2 createRewardedAd(Context context, AdInstanceDefinition request);

    InterstitialAd2 createInterstitialAd(Context context, AdInstanceDefinition request);


}
