package app.ads;

import android.content.Context;

import ads.adapter.UnityAdsAdapter;
import ads.adapter.AdProvider;
import ads.adapter.OguryAdapter;
import ads.adapter.FacebookANAdapter;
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
        // Types 1, 10 and 7 go to getAdmobAdapter. Types 2, 11 and 9 go to getFanAdapter. Type 4 goes
        // to getOguryAdapter, and types 6 and 8 go to createUnityAdsAdapter. Any other type returns null, so
        // callers must handle null.
        if (item.type == 1) {
            result = getAdmobProvider(ctx).createInterstitialAd(ctx, item);
        }
        else if (item.type == 10) {
            result = getAdmobProvider(ctx).createBannerAd(ctx, item);
        }
        else if (item.type == 7) {
            result = getAdmobProvider(ctx).createRewardedAd(ctx, item);
        }

        else if (item.type == 2) {
            result = getFanProvider(ctx).createInterstitialAd(ctx, item);
        }
        else if (item.type == 11) {
            result = getFanProvider(ctx).createBannerAd(ctx, item);
        }
        else if (item.type == 9) {
            result = getFanProvider(ctx).createRewardedAd(ctx, item);
        }

        else if(item.type == 4) {
            result = getOguryProvider(ctx).createInterstitialAd(ctx, item);
        }
        else if(item.type == 6) {
            result = getUnityProvider(ctx).createInterstitialAd(ctx, item);
        }
        else if(item.type == 8) {
            result = getUnityProvider(ctx).createRewardedAd(ctx, item);
        }

        return result;
    }

    private static FacebookANAdapter getFanProvider(Context ctx) {
        return BaseAppMetaContext.getInstance(ctx).getFanAdapter();
    }

    private static OguryAdapter getOguryProvider(Context ctx) {
        return BaseAppMetaContext.getInstance(ctx).getOguryAdapter();
    }

    /**
     * createUnityAdsAdapter is called on every lookup, unlike the getters used by the other providers.
     */
    private static UnityAdsAdapter getUnityProvider(Context ctx) {
        return BaseAppMetaContext.getInstance(ctx).createUnityAdsAdapter(ctx);
    }

    private static AdProvider getAdmobProvider(Context ctx) {
        return BaseAppMetaContext.getInstance(ctx).getAdmobAdapter();
    }

}
