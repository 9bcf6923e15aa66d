/* Stand-in for the Google Mobile Ads SDK's AdListener: the ad events, empty by default. */
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad closed. */
    public void a() { }

    /** The ad left the application. */
    public void c() { }

    /** The ad loaded. */
    public void d() { }

    /** The ad opened. */
    public void e() { }

    public void onAdFailedToLoad(int errorCode) { }
}
