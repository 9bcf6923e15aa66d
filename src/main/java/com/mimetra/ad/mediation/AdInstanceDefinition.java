/*
 * Describes one configured interstitial ad slot (network, tag, ids, eCPM, show count) and lazily
 * holds the ad object built for it. getAdInstanceByInstanceTag maps a known tag to a new
 * definition. It returns null for an unknown tag, or when the network's gate fails.
 * getInterstitialAd then has InterstitialAdFactory build the network-specific ad once and keeps
 * it. Two definitions are equal when their tags match, ignoring case.
 */
package com.mimetra.ad.mediation;

import android.app.Activity;

import com.mimetra.ad.interstitial.InterstitialAdInterface;
import com.mimetra.app.BaseApplication;
import com.mimetra.content.AppMetaDataBase;
import com.mimetra.content.ApplicationMetaInfo;

public class AdInstanceDefinition {
	/**
	 * Slot tags, matched ignoring case both here and in InterstitialAdFactory.
	 */
	public static final String instance_tag_admob_1= "admob_1";
	public static final String instance_tag_admob_2= "admob_2";
	public static final String instance_tag_admob_3= "admob_3";
	public static final String instance_tag_admob_4= "admob_4";
	public static final String instance_tag_admob_5= "admob_5";
	public static final String instance_tag_admob_6= "admob_6";
	public static final String instance_tag_fan_1= "fan_1";
	public static final String instance_tag_fan_2= "fan_2";
	public static final String instance_tag_fan_3= "fan_3";
	public static final String instance_tag_appodeal_1= "appodeal_1";

	/**
	 * Network names that InterstitialAdFactory uses to choose how an ad object is built.
	 */
	public static final String AdNetwork_Admob= "admob";
	public static final String AdNetwork_Fan= "fan";
    public static final String AdNetwork_Appodeal= "appodeal";
	
	public String mAdNetwork;
	public String mInstanceTag;
	public String mLogTag;
	public String mAdId;
	public String mAdKey;
	/**
	 * Of the definitions built here, only appodeal_1 sets this to true.
	 */
	public boolean mNeedAlwaysLoaded;
	private InterstitialAdInterface mInterstitialAd;
	/**
	 * Zero until setEcpm is called.
	 */
	public int mEcpm;
	/**
	 * Starts at zero and is raised only by addShowCount.
	 */
	public int mShowCount;
	
	public AdInstanceDefinition(String adNetwork, String instanceTag, String logTag,
								String adId, String adKey,
								boolean needAlwaysLoaded)
	{
		mAdNetwork= adNetwork;
		mInstanceTag= instanceTag;
		mLogTag= logTag;
		mAdId= adId;
		mAdKey= adKey;
		mNeedAlwaysLoaded= needAlwaysLoaded;
		
		mShowCount= 0;
	}
	
	/**
	 * Built with the first caller's activity and cached; later calls return the same object, even
	 * for another activity. A null factory result is not kept, so the next call asks the factory
	 * again.
	 */
	public synchronized InterstitialAdInterface getInterstitialAd(Activity activity)
	{
		if (mInterstitialAd== null)
		{
			mInterstitialAd= InterstitialAdFactory.getInterstitialAdByAdInstanceDefinition(activity, this);
		}
		return mInterstitialAd;
	}
	
	/**
	 * Every definition built here has an empty id and key; the factory looks up the real ids. Fan
	 * tags also need isFbAdApiLevelOk, and appodeal_1 needs mIsAppodealEnable. A failed gate, an
	 * unknown tag or a null tag gives null. Example: "ADMOB_3" gives the admob_3 slot with log tag
	 * "Admob_3".
	 */
	public static AdInstanceDefinition getAdInstanceByInstanceTag(BaseApplication baseApplication, String instanceTag)
	{
		AdInstanceDefinition adInst= null;
		if (instanceTag!= null)
		{
		    // Fetched for every non-null tag, though only the appodeal branch reads it.
		    AppMetaDataBase appMetaData= baseApplication.getAppMetaData();
			if (instanceTag.equalsIgnoreCase(instance_tag_admob_1))
			{
				adInst= new AdInstanceDefinition(AdNetwork_Admob,
					instance_tag_admob_1, "Admob_1", "", "", false);
			}  
			else if (instanceTag.equalsIgnoreCase(instance_tag_admob_2))
			{
				adInst= new AdInstanceDefinition(AdNetwork_Admob,
					instance_tag_admob_2, "Admob_2", "", "", false);
			}
			else if (instanceTag.equalsIgnoreCase(instance_tag_admob_3))
			{
				adInst= new AdInstanceDefinition(AdNetwork_Admob,
						instance_tag_admob_3, "Admob_3", "", "", false);
			}
			else if (instanceTag.equalsIgnoreCase(instance_tag_admob_4))
			{
				adInst= new AdInstanceDefinition(AdNetwork_Admob,
						instance_tag_admob_4, "Admob_4", "", "", false);
			}
			else if (instanceTag.equalsIgnoreCase(instance_tag_admob_5))
			{
				adInst= new AdInstanceDefinition(AdNetwork_Admob,
						instance_tag_admob_5, "Admob_5", "", "", false);
			}
			else if (instanceTag.equalsIgnoreCase(instance_tag_admob_6))
			{
				adInst= new AdInstanceDefinition(AdNetwork_Admob,
						instance_tag_admob_6, "Admob_6", "", "", false);
			}
			else if (instanceTag.equalsIgnoreCase(instance_tag_fan_1))
			{
				if (ApplicationMetaInfo.isFbAdApiLevelOk(baseApplication)) {
					adInst = new AdInstanceDefinition(AdNetwork_Fan,
							instance_tag_fan_1, "Fan_1", "", "", false);
				}
			}
			else if (instanceTag.equalsIgnoreCase(instance_tag_fan_2))
			{
				if (ApplicationMetaInfo.isFbAdApiLevelOk(baseApplication)) {
					adInst = new AdInstanceDefinition(AdNetwork_Fan,
							instance_tag_fan_2, "Fan_2", "", "", false);
				}
			}
			else if (instanceTag.equalsIgnoreCase(instance_tag_fan_3))
			{
				if (ApplicationMetaInfo.isFbAdApiLevelOk(baseApplication)) {
					adInst = new AdInstanceDefinition(AdNetwork_Fan,
							instance_tag_fan_3, "Fan_3", "", "", false);
				}
			}
			else if (instanceTag.equalsIgnoreCase(instance_tag_appodeal_1))
            {
                if (appMetaData.mIsAppodealEnable) {
                    adInst = new AdInstanceDefinition(AdNetwork_Appodeal,
                            instance_tag_appodeal_1, "Appodeal_1", "", "", true);
                }
            }
		}
		return adInst;
	}
	
	/**
	 * Returns this so a call can be chained onto a non-null definition.
	 */
	public AdInstanceDefinition setEcpm(int ecpm)
	{
		mEcpm= ecpm;
		return this;
	}
	
	/**
	 * Compares only the instance tags, ignoring case, so two definitions of the same slot with
	 * different eCPM or show counts are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		return mInstanceTag.equalsIgnoreCase(((AdInstanceDefinition)obj).mInstanceTag);
	}

	/**
	 * Synchronized so increments from concurrent shows are not lost.
	 */
	public synchronized void addShowCount() {
		mShowCount++;
	}
}
