/*
 * Turns an AdInstanceDefinition into a network-specific interstitial ad object. It picks a branch
 * by network name, then by tag, to fetch the ad id or app key from AdConfig. Admob ads are
 * constructed directly, while Fan and Appodeal ads come from adapters held by the BaseApplication.
 * The admob and fan branches return null for a tag they do not know, and an unknown network also
 * gives null.
 */
package com.mimetra.ad.mediation;

import android.app.Activity;

import com.mimetra.ad.AdConfig;
import com.mimetra.ad.adapter.AppodealAdapter;
import com.mimetra.ad.adapter.FacebookANAdapter;
import com.mimetra.ad.interstitial.AdmobInterstitialAd;
import com.mimetra.ad.interstitial.InterstitialAdInterface;
import com.mimetra.app.BaseApplication;
import com.mimetra.util.ALog;

public class InterstitialAdFactory {

	final static String TAG= "InterstitialAdFactory";

	public static InterstitialAdInterface getInterstitialAdByAdInstanceDefinition(
			Activity activity, AdInstanceDefinition adInstanceDefinition)
	{
		InterstitialAdInterface iai= null;
		ALog.i(TAG, "Get InterstitialAdInterface for instace [" +
				adInstanceDefinition.mInstanceTag + "]");
		// Network names are compared ignoring case, like the tags.
		if (adInstanceDefinition.mAdNetwork.equalsIgnoreCase(AdInstanceDefinition.AdNetwork_Admob)) {
			String instanceTag= adInstanceDefinition.mInstanceTag;
			String adId= "";
			// Only admob_1 to admob_6 get an id; any other tag returns null before an ad object is
			// constructed.
			if (instanceTag.equalsIgnoreCase(AdInstanceDefinition.instance_tag_admob_1))
                adId= AdConfig.getAdmob_1_InterstitialAdId(activity);
            else if (instanceTag.equalsIgnoreCase(AdInstanceDefinition.instance_tag_admob_2))
                adId= AdConfig.getAdmob_2_InterstitialAdId(activity);
            else if (instanceTag.equalsIgnoreCase(AdInstanceDefinition.instance_tag_admob_3))
                adId= AdConfig.getAdmob_3_InterstitialAdId(activity);
            else if (instanceTag.equalsIgnoreCase(AdInstanceDefinition.instance_tag_admob_4))
                adId= AdConfig.getAdmob_4_InterstitialAdId(activity);
            else if (instanceTag.equalsIgnoreCase(AdInstanceDefinition.instance_tag_admob_5))
                adId= AdConfig.getAdmob_5_InterstitialAdId(activity);
            else if (instanceTag.equalsIgnoreCase(AdInstanceDefinition.instance_tag_admob_6))
                adId= AdConfig.getAdmob_6_InterstitialAdId(activity);
            else return iai;

			iai= new AdmobInterstitialAd(activity, instanceTag, adId);
		}
		else if (adInstanceDefinition.mAdNetwork.equalsIgnoreCase(AdInstanceDefinition.AdNetwork_Fan)){
			String instanceTag= adInstanceDefinition.mInstanceTag;
			String adId= "";
			// Only fan_1 to fan_3 get an id; any other tag returns null before the adapter is
			// asked.
			if (instanceTag.equalsIgnoreCase(AdInstanceDefinition.instance_tag_fan_1))
				adId= AdConfig.getFan_1_InterstitialAdId(activity);
			else if (instanceTag.equalsIgnoreCase(AdInstanceDefinition.instance_tag_fan_2))
				adId= AdConfig.getFan_2_InterstitialAdId(activity);
			else if (instanceTag.equalsIgnoreCase(AdInstanceDefinition.instance_tag_fan_3))
				adId= AdConfig.getFan_3_InterstitialAdId(activity);
			else return iai;

			// The adapter is fetched from the application each time an ad is created.
			FacebookANAdapter mFacebookANAdapter= getFanAdapter(activity);
			iai= mFacebookANAdapter.createFanInterstitialAd(activity, instanceTag, adId);
		}
		else if (adInstanceDefinition.mAdNetwork.equalsIgnoreCase(AdInstanceDefinition.AdNetwork_Appodeal)) {
            String instanceTag= adInstanceDefinition.mInstanceTag;
            // An appodeal definition with any other tag keeps adId null and still reaches the
            // adapter, unlike the admob and fan branches, which return null.
            String adId= null;
            if (instanceTag.equalsIgnoreCase(AdInstanceDefinition.instance_tag_appodeal_1))
                adId= AdConfig.getAppodealAppKey(activity);

            AppodealAdapter mAppodealAdapter= getAppodealAdapter(activity);
            iai= mAppodealAdapter.createAppodealInterstitialAd(activity, instanceTag, adId);
        }

		return iai;
	}

	/**
	 * The cast requires the application class to be a BaseApplication, as in getAppodealAdapter
	 * below.
	 */
	private static FacebookANAdapter getFanAdapter(Activity activity) {
		return ((BaseApplication) activity.getApplication()).getFacebookANAdapter();
	}

    private static AppodealAdapter getAppodealAdapter(Activity activity) {
        return ((BaseApplication) activity.getApplication()).getAppodealAdapter();
    }

}
