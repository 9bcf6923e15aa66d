/*
 * Declares a factory contract on top of AdapterInitializer: from a Context and an
 * AdInstanceDefinition, an implementation builds banner, interstitial or rewarded ads. Separately,
 * isEnabled reports whether the provider is enabled.
 */
package ads.adapter;

import android.content.Context;

import ad.banner.BannerAd;
import ads.interstitial.InterstitialAdInterface;
import app.ads.mediation.AdInstanceDefinition;

/**
 * Like AdProvider, plus isEnabled; rewarded ads are also returned as InterstitialAdInterface instances.
 */
public interface FacebookANAdapter extends AdapterInitializer {

    boolean isEnabled();

    BannerAd createBannerAd(Context context, AdInstanceDefinition request);

    InterstitialAdInterface createInterstitialAd(Context context, AdInstanceDefinition request);

    InterstitialAdInterface createRewardedAd(Context context, AdInstanceDefinition request);
}
