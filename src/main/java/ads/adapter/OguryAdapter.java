/*
 * Declares an interstitial factory contract: from a Context and an AdInstanceDefinition, an
 * implementation builds one InterstitialAdInterface, alongside the inherited initialization.
 */
package ads.adapter;

import android.content.Context;

import ads.interstitial.InterstitialAdInterface;
import app.ads.mediation.AdInstanceDefinition;

/**
 * Interstitial-only provider that also reports whether it is enabled.
 */
public interface OguryAdapter extends AdapterInitializer {

    boolean isEnabled();

    InterstitialAdInterface createInterstitialAd(Context context, AdInstanceDefinition request);

}
