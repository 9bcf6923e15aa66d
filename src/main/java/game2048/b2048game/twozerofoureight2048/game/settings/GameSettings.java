/*
 * Configures this app by overriding initAd to assign fixed values to advertising flags, timing
 * values and identifiers inherited from AppMetaDataBase.
 */
package game2048.b2048game.twozerofoureight2048.game.settings;

import android.content.Context;
import app.ad.meta.AppMetaDataBase;

public class GameSettings extends AppMetaDataBase{

    /**
     * Every assignment is unconditional, so each call resets all of these fields to the same
     * constants, whatever they held before.
     */
    @Override
    public void initAd(Context context) {
        isCustomAdFlow               = false;
        isRemoteConfigDisabled       = false;
        isRecoveryAllowed            = false;
        isRewardEnabled              = false;
        isWhiteApp                   = false;
        isCdrDrt                     = false;
        isCdrDrtOa                   = false;
        isAdBannerEnabled            = false;
        isHouseAdBannerEnabled       = false;
        // Only five flags are switched on: the two interstitial flags, the Bbl2nd house ad, Fan
        // and ad retry; banner, native and reward ads stay off.
        isAdInterstitialEnabled      = true;
        isHouseAdInterstitialEnabled = true;
        isAtshInterstitialAd         = false;
        isHouseAdBbl2ndEnabled       = true;
        isNativeAdEnabled            = false;
        isAwdInstEnabled             = false;
        isFanEnabled                 = true;
        isDebugMode                  = false;
        isAppodealEnabled            = false;
        isChartboostEnabled          = false;
        isPollfishEnabled            = false;
        isOfferWallEnabled           = false;
        isGiftEnabled                = false;
        isAutoRefreshEnabled         = false;
        isAdRetryEnabled             = true;
        isCrossPromoEnabled          = false;

        // The two gaps are separate settings of different sizes: 180000 is over five times the
        // 35000 interval.
        timegapShowAd        = 180000;
        intstAdInterval      = 35000;
        daemonTaskType       = 0;
        realProjectTag       = 12;

        shortName            = "2048_1";
    }
}
