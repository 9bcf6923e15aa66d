/*
 * Keeps process-wide ad bookkeeping (ad type, last shown time, show count) in static fields, and
 * reads ad unit ids and SDK keys from string resources. The three fields live only in memory, so
 * they start at -1, 0 and 0 in each process, and reset returns them to those values together. Each
 * id getter reads one string resource and returns null when it equals FAKE_ID, ignoring case. It
 * shows an error toast only when LogUtil.alogdEnabled is set, so callers must treat null as "not
 * configured".
 */
package app.ads;

import android.content.Context;

import app.config.StringResources;
import app.util.LogUtil;

/**
 * All members are static, so every caller in the process reads and writes the same three values.
 */
public class AdConfig {

    // current ad type, -1 when not set
    private static int adType = -1;
    /**
     * Wall-clock milliseconds from the last recordShownTime call; 0 means nothing was recorded
     * since the process started or since reset.
     */
    private static long lastShownMillis = 0;
    /**
     * Only ever incremented by one or set back to 0 by reset; nothing caps it.
     */
    private static int showCount = 0;

    /**
     * Stores any value without checking it; -1 is the value reset writes to mean "not set".
     */
    public static void setAdType(Context ctx, int adType) {
        AdConfig.adType = adType;
    }

    public static int getAdType(Context ctx) {
        return adType;
    }

    /**
     * Goes through setAdType for the type, then clears the time and the count, so all three fields
     * go back to -1, 0 and 0 at once.
     */
    public static void reset(Context ctx) {
        setAdType(ctx, -1);
        lastShownMillis = 0;
        showCount = 0;
    }

    public static long getLastShownMillis(Context ctx) {
        return lastShownMillis;
    }

    /**
     * Only overwrites the time; the count changes only through incrementShowCount, so callers
     * update the two separately.
     */
    public static void recordShownTime(Context ctx) {
        lastShownMillis = System.currentTimeMillis();
    }

    public static int getShowCount(Context ctx) {
        return showCount;
    }

    public static void incrementShowCount(Context ctx) {
        showCount++;
    }

    /**
     * Example: a resource value of FAKE_ID or fake_id gives null; any other value is returned
     * unchanged.
     */
    public static String getAdmobBanner1Id(Context ctx) {
        String id = ctx.getString(StringResources.ad_banner_admob_1_id);

        // Context.getString throws if the resource id does not exist, so this check only ever sees
        // resolved text.
        if (id.equalsIgnoreCase("FAKE_ID")) {
            // The toast appears only in debug runs; otherwise the null return is the only signal
            // that the id is missing.
            if (LogUtil.alogdEnabled) LogUtil.showErrorToast(ctx, "AdConfig", "R.string.ad_banner_admob_1_id has NOT been setup.");
            return null;
        }

        return id;
    }

    /**
     * Same null-on-FAKE_ID rule as getAdmobBanner1Id, applied to the first interstitial resource.
     */
    public static String getAdmobInterstitial1Id(Context ctx) {
        String id = ctx.getString(StringResources.ad_interstitial_admob_1_id);

        if (id.equalsIgnoreCase("FAKE_ID")) {
            if (LogUtil.alogdEnabled) LogUtil.showErrorToast(ctx, "AdConfig", "R.string.ad_interstitial_admob_1_id has NOT been setup.");
            return null;
        }

        return id;
    }

    /**
     * Same rule, applied to the first rewarded video resource.
     */
    public static String getAdmobRewardedVideo1Id(Context ctx) {
        String id = ctx.getString(StringResources.ad_rewardedvideo_admob_1_id);

        if (id.equalsIgnoreCase("FAKE_ID")) {
            if (LogUtil.alogdEnabled) LogUtil.showErrorToast(ctx, "AdConfig", "R.string.ad_rewardedvideo_admob__id has NOT been setup.");
            return null;
        }

        return id;
    }

    /**
     * Second banner id, with the same FAKE_ID check and null result.
     */
    public static String getAdmobBanner2Id(Context ctx) {
        String id = ctx.getString(StringResources.ad_banner_admob_2_id);

        if (id.equalsIgnoreCase("FAKE_ID")) {
            if (LogUtil.alogdEnabled) LogUtil.showErrorToast(ctx, "AdConfig", "R.string.ad_banner_admob_2_id has NOT been setup.");
            return null;
        }

        return id;
    }

    /**
     * Second interstitial id, with the same FAKE_ID check and null result.
     */
    public static String getAdmobInterstitial2Id(Context ctx) {
        String id = ctx.getString(StringResources.ad_interstitial_admob_2_id);

        if (id.equalsIgnoreCase("FAKE_ID")) {
            if (LogUtil.alogdEnabled) LogUtil.showErrorToast(ctx, "AdConfig", "R.string.ad_interstitial_admob_2_id has NOT been setup.");
            return null;
        }

        return id;
    }

    /**
     * Third banner id; callers get null when it is not configured.
     */
    public static String getAdmobBanner3Id(Context ctx) {
        String id = ctx.getString(StringResources.ad_banner_admob_3_id);

        if (id.equalsIgnoreCase("FAKE_ID")) {
            if (LogUtil.alogdEnabled) LogUtil.showErrorToast(ctx, "AdConfig", "R.string.ad_banner_admob_3_id has NOT been setup.");
            return null;
        }

        return id;
    }

    /**
     * Third interstitial id; callers get null when it is not configured.
     */
    public static String getAdmobInterstitial3Id(Context ctx) {
        String id = ctx.getString(StringResources.ad_interstitial_admob_3_id);

        if (id.equalsIgnoreCase("FAKE_ID")) {
            if (LogUtil.alogdEnabled) LogUtil.showErrorToast(ctx, "AdConfig", "R.string.ad_interstitial_admob_3_id has NOT been setup.");
            return null;
        }

        return id;
    }

    /**
     * Id for the auto-refresh banner, under the same null-on-FAKE_ID contract.
     */
    public static String getAdmobBannerAutoRefreshId(Context ctx) {
        String id = ctx.getString(StringResources.ad_banner_admob_auto_refresh_id);

        if (id.equalsIgnoreCase("FAKE_ID")) {
            if (LogUtil.alogdEnabled) LogUtil.showErrorToast(ctx, "AdConfig", "R.string.ad_banner_admob_auto_refresh_id has NOT been setup.");
            return null;
        }

        return id;
    }

    /**
     * Returns an app key rather than a unit id, but under the same null-on-FAKE_ID contract as the
     * ids.
     */
    public static String getAppodealAppKey(Context ctx) {
        String id = ctx.getString(StringResources.ad_appodeal_app_key);

        if (id.equalsIgnoreCase("FAKE_ID")) {
            if (LogUtil.alogdEnabled) LogUtil.showErrorToast(ctx, "AdConfig", "R.string.ad_appodeal_app_key has NOT been setup.");
            return null;
        }

        return id;
    }

    /**
     * Game id read from resources; null when it equals FAKE_ID in any letter case.
     */
    public static String getUnityAdsGameId(Context ctx) {
        String id = ctx.getString(StringResources.ad_unityads_game_id);

        if (id.equalsIgnoreCase("FAKE_ID")) {
            if (LogUtil.alogdEnabled) LogUtil.showErrorToast(ctx, "AdConfig", "R.string.ad_unityads_game_id has NOT been setup.");
            return null;
        }

        return id;
    }

    /**
     * Key read from resources; null when it equals FAKE_ID in any letter case.
     */
    public static String getOguryPresageKey(Context ctx) {
        String id = ctx.getString(StringResources.ad_ogury_presage_key);

        if (id.equalsIgnoreCase("FAKE_ID")) {
            if (LogUtil.alogdEnabled) LogUtil.showErrorToast(ctx, "AdConfig", "R.string.ad_ogury_presage_key has NOT been setup.");
            return null;
        }

        return id;
    }

    /**
     * First getFan banner id, with the same FAKE_ID check and null result.
     */
    public static String getFanBanner1Id(Context ctx) {
        String id = ctx.getString(StringResources.ad_banner_fan_1_id);

        if (id.equalsIgnoreCase("FAKE_ID")) {
            if (LogUtil.alogdEnabled) LogUtil.showErrorToast(ctx, "AdConfig", "R.string.ad_banner_fan_1_id has NOT been setup.");
            return null;
        }

        return id;
    }

    /**
     * First getFan interstitial id, with the same FAKE_ID check and null result.
     */
    public static String getFanInterstitial1Id(Context ctx) {
        String id = ctx.getString(StringResources.ad_interstitial_fan_1_id);

        if (id.equalsIgnoreCase("FAKE_ID")) {
            if (LogUtil.alogdEnabled) LogUtil.showErrorToast(ctx, "AdConfig", "R.string.ad_interstitial_fan_1_id has NOT been setup.");
            return null;
        }

        return id;
    }

    /**
     * First getFan rewarded video id; null when not configured.
     */
    public static String getFanRewardedVideo1Id(Context ctx) {
        String id = ctx.getString(StringResources.ad_rewardedvideo_fan_1_id);

        if (id.equalsIgnoreCase("FAKE_ID")) {
            if (LogUtil.alogdEnabled) LogUtil.showErrorToast(ctx, "AdConfig", "R.string.ad_rewardedvideo_fan_1_id has NOT been setup.");
            return null;
        }

        return id;
    }

    /**
     * Second getFan banner id; null when not configured.
     */
    public static String getFanBanner2Id(Context ctx) {
        String id = ctx.getString(StringResources.ad_banner_fan_2_id);

        if (id.equalsIgnoreCase("FAKE_ID")) {
            if (LogUtil.alogdEnabled) LogUtil.showErrorToast(ctx, "AdConfig", "R.string.ad_banner_fan_2_id has NOT been setup.");
            return null;
        }

        return id;
    }

    /**
     * Second getFan interstitial id; null when not configured.
     */
    public static String getFanInterstitial2Id(Context ctx) {
        String id = ctx.getString(StringResources.ad_interstitial_fan_2_id);

        if (id.equalsIgnoreCase("FAKE_ID")) {
            if (LogUtil.alogdEnabled) LogUtil.showErrorToast(ctx, "AdConfig", "R.string.ad_interstitial_fan_2_id has NOT been setup.");
            return null;
        }

        return id;
    }

    /**
     * Third getFan banner id; null when not configured.
     */
    public static String getFanBanner3Id(Context ctx) {
        String id = ctx.getString(StringResources.ad_banner_fan_3_id);

        if (id.equalsIgnoreCase("FAKE_ID")) {
            if (LogUtil.alogdEnabled) LogUtil.showErrorToast(ctx, "AdConfig", "R.string.ad_banner_fan_3_id has NOT been setup.");
            return null;
        }

        return id;
    }

    /**
     * Third getFan interstitial id; null when not configured.
     */
    public static String getFanInterstitial3Id(Context ctx) {
        String id = ctx.getString(StringResources.ad_interstitial_fan_3_id);

        if (id.equalsIgnoreCase("FAKE_ID")) {
            if (LogUtil.alogdEnabled) LogUtil.showErrorToast(ctx, "AdConfig", "R.string.ad_interstitial_fan_3_id has NOT been setup.");
            return null;
        }

        return id;
    }


    /**
     * Fourth getFan banner id, under the same null-on-FAKE_ID contract as the others.
     */
    public static String getFanBanner4Id(Context ctx) {
        String id = ctx.getString(StringResources.ad_banner_fan_4_id);

        if (id.equalsIgnoreCase("FAKE_ID")) {
            if (LogUtil.alogdEnabled) LogUtil.showErrorToast(ctx, "AdConfig", "R.string.ad_banner_fan_4_id has NOT been setup.");
            return null;
        }

        return id;
    }
}
