/* Stand-in for the Google Mobile Ads SDK's AdListener: the ad events, empty by default. */
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad closed. */
    public void onAdClosed() { }

    /** The ad left the application. */
    public void onAdLeftApplication() { }

    /** The ad loaded. */
    public void onAdLoaded() { }

    /** The ad opened. */
    public void onAdOpened() { }

    public void onAdFailedToLoad(int errorCode) { }
}
