package app.ads;

import android.content.Context;

import ads.adapter.ActivityAdProvider;
import ads.adapter.AdProvider;
import ads.adapter.InterstitialAdProvider;
import ads.adapter.MultiAdProvider;
import app.ads.mediation.AdInstanceDefinition;
import app.ad.meta.BaseAppMetaContext;
import app.util.LogUtil;

/**
 * Maps AdInstanceDefinition.type to the provider that builds the ad. Rewarded, banner and other
 * ads are made here too, not only interstitials.
 */
public class InterstitialAdFactory {

    /**
     * Creates the ad instance that matches the type of the given definition.
     *
     * @return the ad, or null when the type is not supported
     */
    public static AdInterface createAd(Context ctx, AdInstanceDefinition item) {

        if (LogUtil.alogdEnabled) LogUtil.logInfo("InterstitialAdFactory", "Get AdInterface for instance [" + item.tag + "]");
        // Providers always get the application context, never the caller's activity.
        ctx = ctx.getApplicationContext();

        AdInterface result = null;
        // Types 1, 10 and 7 go to getAdProvider. Types 2, 11 and 9 go to getAdConfig. Type 4 goes
        // to getAdFlags, and types 6 and 8 go to createAdConfig. Any other type returns null, so
        // callers must handle null.
        if (item.type == 1) {
            result = getQuaternaryProvider(ctx).createInterstitialAd(ctx, item);
        }
        else if (item.type == 10) {
            result = getQuaternaryProvider(ctx).createBannerAd(ctx, item);
        }
        else if (item.type == 7) {
            result = getQuaternaryProvider(ctx).createRewardedAd(ctx, item);
        }

        else if (item.type == 2) {
            result = getPrimaryProvider(ctx).createInterstitialAd(ctx, item);
        }
        else if (item.type == 11) {
            result = getPrimaryProvider(ctx).createBannerAd(ctx, item);
        }
        else if (item.type == 9) {
            result = getPrimaryProvider(ctx).createRewardedAd(ctx, item);
        }

        else if(item.type == 4) {
            result = getSecondaryProvider(ctx).createInterstitialAd(ctx, item);
        }
        else if(item.type == 6) {
            result = getTertiaryProvider(ctx).createInterstitialAd(ctx, item);
        }
        else if(item.type == 8) {
            result = getTertiaryProvider(ctx).createRewardedAd(ctx, item);
        }

        return result;
    }

    private static MultiAdProvider getPrimaryProvider(Context ctx) {
        return BaseAppMetaContext.getInstance(ctx).getAdConfig();
    }

    private static InterstitialAdProvider getSecondaryProvider(Context ctx) {
        return BaseAppMetaContext.getInstance(ctx).getAdFlags();
    }

    /**
     * createAdConfig is called on every lookup, unlike the getters used by the other providers.
     */
    private static ActivityAdProvider getTertiaryProvider(Context ctx) {
        return BaseAppMetaContext.getInstance(ctx).createAdConfig(ctx);
    }

    private static AdProvider getQuaternaryProvider(Context ctx) {
        return BaseAppMetaContext.getInstance(ctx).getAdProvider();
    }

}
