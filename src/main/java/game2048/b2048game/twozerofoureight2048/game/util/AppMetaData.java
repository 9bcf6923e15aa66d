/*
 * Fills in the base metadata's flags when its initValue hook runs. Debug mode is off and remote
 * config stays enabled. Banner, interstitial, house, Facebook and Appodeal ads are on, while video
 * and Chartboost ads are off.
 */
package game2048.b2048game.twozerofoureight2048.game.util;

import android.content.Context;

import com.mimetra.content.AppMetaDataBase;

public class AppMetaData extends AppMetaDataBase {

	@Override
	protected void initValue(Context ctx) {
		mIsDebug = false;
		mDisableRemoteConfig = false;
		mIsAmazonApp = false;
		mDaemonTaskType = 0;
		mIsAdBannerEnable = true;
		mIsHouseBannerAdEnable = true;
		mAutoShowInterstitialAd = 2;
		mIsAdInterstitialEnable = true;
		mIsHousePopupAdEnable = true;
		mIsHouseAdBubble2ndEnable = true;
		mIsVideoAdEnable = false;
		mIsFbAdEnable = true;
		mIsChartboostEnable = false;
		mIsAppodealEnable = true;
		
		mShowDebugInfo = false;
		mQuizStageMode = true;
		
		mTagRealProject = 12;

	}

}
