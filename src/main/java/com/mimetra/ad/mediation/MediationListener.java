package com.mimetra.ad.mediation;

import com.mimetra.ad.interstitial.InterstitialAdInterface;

/**
 * This listener sniffs ad status changes which inclde: AdLoaded, failedToLoad
 * and adOpened. And it helps to tell what is to do next...
 *
 */
public interface MediationListener {
    public MediationTask getMediationTask();

    public void onAdLoaded(InterstitialAdInterface adInterface);

    public void onAdOpened(InterstitialAdInterface adInterface);

    public void onAdFailedToLoad(InterstitialAdInterface adInterface, String error);

    /**
     * No-fill is reported apart from other load failures; MediationTask advances the waterfall for
     * both.
     */
    public void onAdFailedNoFill(InterstitialAdInterface adInterface, String error);
}
