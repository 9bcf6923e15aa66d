package ads.adapter;

import android.content.Context;

import ads.interstitial.InterstitialAd2;
import app.ads.mediation.AdInstanceDefinition;

/**
 * Interstitial-only provider that also reports whether it is enabled.
 */
public interface InterstitialAdProvider extends AdapterInitializer {

    boolean isEnabled();

    InterstitialAd2 createInterstitialAd(Context context, AdInstanceDefinition request);

}
