/*
 * Abstract base for interstitial ads: it builds BaseAd with the application context, turns caching
 * on and maps ad-type codes to readable names.
 */
package ads.interstitial;

import android.content.Context;

import app.ads.BaseAd;
import app.ads.mediation.AdInstanceDefinition;

// 接口的抽象类实现
public abstract class InterstitialAdBase extends BaseAd implements InterstitialAdInterface {

	public InterstitialAdBase(Context context, AdInstanceDefinition adInstanceDefinition) {
		super(context.getApplicationContext(), adInstanceDefinition);
	}

	/**
	 * Codes not listed here, such as 0, fall through to AdType_Unknown; for example,
	 * describeAdType(3) returns AdType_All.
	 */
	public static String describeAdType(int adType) {
		switch (adType) {
			case -1:
				return "AdType_NotShowBefore";
			case 1:
				return "AdType_HouseAd";
			case 2:
				return "AdType_Monetization";
			case 3:
				return "AdType_All";
			case 4:
				return "AdType_None";
		}
		
		return "AdType_Unknown";
	}

	@Override
	protected boolean isCacheEnabled() {
		return true;
	}
}
