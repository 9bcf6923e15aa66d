/* Stand-in for the Google Mobile Ads SDK's AdMobAdapter: the key under which AdMob network extras are passed. */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
