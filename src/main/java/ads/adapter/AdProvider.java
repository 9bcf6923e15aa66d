package ads.adapter;

import android.content.Context;

import ad.banner.BannerAd;
import ads.interstitial.InterstitialAdInterface;
import app.ads.mediation.AdInstanceDefinition;

/**
 * Creates banner, rewarded and interstitial ads; rewarded ads also come back as InterstitialAdInterface.
 */
public interface AdProvider extends AdapterInitializer {

    BannerAd createBannerAd(Context context, AdInstanceDefinition request);

    InterstitialAdInterface createRewardedAd(Context context, AdInstanceDefinition request);

    InterstitialAdInterface createInterstitialAd(Context context, AdInstanceDefinition request);


}
