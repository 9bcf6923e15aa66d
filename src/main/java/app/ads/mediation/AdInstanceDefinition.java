/*
 * Holds the settings of one ad slot: network type code, format, tag, ad unit id, eCPM, refresh
 * interval and banner size. It also creates and caches the slot's AdInterface through
 * InterstitialAdFactory. createInstanceByTag matches a tag without regard to case against a fixed
 * list and gives each match a type/format pair and an ad id read from AdConfig; some tags are also
 * gated by flags from BaseAppMetaContext or the app metadata. A matched tag with no ad id yields
 * one shared fallback object whose isValid is false, while a null, unknown or gated-off tag yields
 * null. Equality and hashing go by tag alone, and debug builds rewrite the tag when the ad object
 * is built, which changes both.
 */
package app.ads.mediation;

import android.content.Context;

import app.ad.meta.AppMetaDataBase;
import app.ad.meta.AppMetaDataHandler;
import app.ad.meta.BaseAppMetaContext;
import app.ads.AdConfig;
import app.ads.AdInterface;
import app.ads.InterstitialAdFactory;
import app.util.LogUtil;

import java.util.Locale;

/**
 * The Class AdInstanceDefinition.
 * Maps an ad instance tag to its ad network type, format and ad unit id.
 */
public class AdInstanceDefinition {

    /**
     * One shared object handed out whenever a matched tag has no ad id, so setters called on it
     * are seen by every later caller that gets it.
     */
    private static AdInstanceDefinition sFallbackInstance;

    /**
     * Builds the fallback lazily on first use and returns the same object on every later call.
     */
    private static AdInstanceDefinition getFallbackInstance() {
        if (sFallbackInstance == null) {
            sFallbackInstance = new AdInstanceDefinition(0, 1, "", "", "", "", false);
        }
        // Needed on every call because the constructor sets valid to true; this makes isValid
        // false for the fallback.
        sFallbackInstance.valid = false;
        return sFallbackInstance;
    }

    public static final String TAG = "AdInstanceDefinition";
    private String extraInfo;
    private String adId;
    /** min 15*1000 ms. */
    private long refreshInterval = 0;
    /**
     * Raised only by incrementLoadAttempts; in this class only the constructor sets it to zero.
     */
    public int loadAttempts;

    private String displayName;
    private boolean keepOnFail;
    /**
     * Cached by getAdInterface and replaced unconditionally by createAdInterface.
     */
    private AdInterface adInterface;
    public int type;
    private int format;
    /**
     * Public and rewritten in debug builds by the counter suffix, so equals and hashCode results
     * change after the ad object is built.
     */
    public String tag;
    /** Banner ad size; only 0 and 1 are accepted. */
    private int adSize;
    /**
     * Volatile, so a value written through setEcpm on one thread is visible to getRefreshInterval
     * and describe on another.
     */
    private volatile int ecpm;
    /**
     * Number used to generate a suffix for the ad instance tag.
     * In debug mode, a suffix is generated when creating the AdInterface instance.
     */
    private int duplicateCount = 0;
    /**
     * True for every constructed instance; only getFallbackInstance clears it.
     */
    private boolean valid;

    private AdInstanceDefinition(int adType, int adFormat, String adTagId, String name, String id, String info, boolean keepAdOnFail) {
        type = adType;
        format = adFormat;
        tag = adTagId;
        displayName = name;
        adId = id;
        extraInfo = info;
        loadAttempts = 0;
        keepOnFail = keepAdOnFail;
        valid = true;
        // Instances of type 10 start with adSize 0; setAdSize can later switch it to 1, which
        // isFullSize reports.
        if (type == 10) {
            adSize = 0;
        }
    }

    /**
     * Always builds a new ad and replaces adInterface, unlike getAdInterface. In debug builds the
     * tag's counter suffix is swapped: "admob_1 (1)" with duplicateCount 1 becomes "admob_1 (2)".
     */
    AdInterface createAdInterface(Context context) {
        if (LogUtil.alogdEnabled) {
            // Parentheses are escaped because replaceAll takes a regex. On the first call
            // duplicateCount is 0, nothing matches, and "admob_1" becomes "admob_1 (1)".
            String regex = " \\(" + duplicateCount + "\\)";
            tag = tag.replaceAll(regex, "");
            ++duplicateCount;
            tag += (" (" + duplicateCount + ")");
        }
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo(TAG, "createNewAdInterface for [" + tag + "]");
        }
        // The factory receives this definition, so it sees the tag as just rewritten.
        adInterface = InterstitialAdFactory.createAd(context.getApplicationContext(), this);
        return adInterface;
    }

    /**
     * @param context context can be application context
     * @return the ad interface
     */
    public AdInterface getAdInterface(Context context) {
        // Builds only on the first call; later calls return the cached ad and leave the tag and
        // counter unchanged.
        if (adInterface == null) {
            if (LogUtil.alogdEnabled) {
                String regex = " \\(" + duplicateCount + "\\)";
                tag = tag.replaceAll(regex, "");
                ++duplicateCount;
                tag += (" (" + duplicateCount + ")");
            }
            adInterface = InterstitialAdFactory.createAd(context.getApplicationContext(), this);
        }
        return adInterface;
    }

    public String getAdId() {
        return adId;
    }

    public int getEcpm() {
        return ecpm;
    }

    /**
     * Shows the stored refreshInterval, not getRefreshInterval's result, so an unset interval
     * prints "[0s]," even though ads refresh at 35 to 45 seconds.
     */
    public String describe() {
        return String.format(Locale.getDefault(), "ad_tag %s ecpm %s rfsh %s adsize %s ad_id %s isBanner %s",
                "[" + tag + "],", "[" + ecpm + "],", "[" + refreshInterval/1000 + "s],",
                "[" + adSize + "],", "[" + adId + "],", "[" + String.valueOf(isBanner()).toUpperCase() + "],");
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by tag alone, ignoring case. Null or another type is never equal.
        return o instanceof AdInstanceDefinition && tag.equalsIgnoreCase(((AdInstanceDefinition) o).tag);
    }

    @Override
    public int hashCode() {
        // Lower-cases with Locale.ROOT so tags that equals treats as the same, such as "ADMOB_1"
        // and "admob_1", also hash alike.
        return tag.toLowerCase(Locale.ROOT).hashCode();
    }

    /**
     * Padded version of describe.
     * @return a string
     */
    public String describePadded() {
        // Fixed widths line up columns when instances are logged one per line; a longer value
        // widens its own column and pushes the rest to the right.
        return String.format(Locale.getDefault(), "ad_tag %-15s ecpm %-6s rfsh %-9s adsize %-4s ad_id %-44s isBanner %s",
                "[" + tag + "],", "[" + ecpm + "],", "[" + refreshInterval/1000 + "s],", "[" + adSize + "],", "[" + adId + "],", "[" + String.valueOf(isBanner()).toUpperCase() + "],");
    }

    public long getRefreshInterval() {
        // A stored value of at least 15000 ms wins. Otherwise eCPM picks the interval: ecpm 35
        // gives 45000, 25 gives 40000, 12 gives 35000, and 5 gives 40000.
        return (this.refreshInterval >= 15 * 1000) ? this.refreshInterval : (ecpm >= 30 ? 45 * 1000 : ecpm >= 20 ? 40 * 1000 : ecpm >= 10 ? 35 * 1000 : 40 * 1000);
    }

    public boolean isFullSize() {
        return adSize == 1;
    }

    public boolean isBanner() {
        return format == 1;
    }

    public boolean isValid() {
        return valid;
    }

    /** Interval in seconds; values below 15 are ignored. */
    public void setRefreshInterval(int requestedInterval) {
        // Input is in seconds and stored in milliseconds: 30 becomes 30000. A value of 10 is
        // dropped and the previous interval stays.
        if (requestedInterval >= 15) {
            this.refreshInterval = requestedInterval * 1000;
        }
    }

    /**
     * Same as createInstanceByTag with keepOnFail false.
     */
    public static AdInstanceDefinition createInstance(Context context, String tag) {
        return createInstanceByTag(context.getApplicationContext(), tag, false);
    }

    /**
     * An explicit adId is used as given; only a null one is looked up in AdConfig. The result
     * always has keepOnFail false and the fixed tag "admob_bar_auto_refresh", which
     * createInstanceByTag does not recognise.
     */
    public static AdInstanceDefinition createAutoRefreshInstance(Context context, String adId) {
        context = context.getApplicationContext();
        if (adId == null) {
            adId = AdConfig.getAdmobBannerAutoRefreshId(context);
            if (adId == null) {
                if (LogUtil.alogdEnabled) {
                    LogUtil.showErrorToast(context, TAG, "admob_bar_auto_refresh has no adId! ****************");
                }
                return getFallbackInstance();
            }
        }
        return new AdInstanceDefinition(10, 1, "admob_bar_auto_refresh",
                "Admob_Bar_Auto_Refresh", adId, "", false);
    }

    /**
     * Branches are tried in order and the first match returns. Every instance built here gets its
     * tag from a lower-case literal, so "Fan_Bar_1" yields tag "fan_bar_1".
     */
    public static AdInstanceDefinition createInstanceByTag(Context context, String tag, boolean keepOnFail) {
        if (tag == null) {
            return null;
        }
        context = context.getApplicationContext();
        AppMetaDataBase metaData = AppMetaDataHandler.getMeta(context);
        BaseAppMetaContext appMetaContext = BaseAppMetaContext.getInstance(context);
        if (tag.equalsIgnoreCase("admob_1")) {
            String adIdInterstitial1 = AdConfig.getAdmobInterstitial1Id(context);
            if (adIdInterstitial1 == null) {
                if (LogUtil.alogdEnabled) {
                    LogUtil.showErrorToast(context, TAG, "admob_1 has no adId! ****************");
                }
                return getFallbackInstance();
            }
            return new AdInstanceDefinition(1, 2, "admob_1",
                    "Admob_1", adIdInterstitial1, "", keepOnFail);
        }
        if (tag.equalsIgnoreCase("admob_2")) {
            String adIdInterstitial2 = AdConfig.getAdmobInterstitial2Id(context);
            if (adIdInterstitial2 == null) {
                if (LogUtil.alogdEnabled) {
                    LogUtil.showErrorToast(context, TAG, "admob_2 has no adId! ****************");
                }
                return getFallbackInstance();
            }
            return new AdInstanceDefinition(1, 2, "admob_2",
                    "Admob_2", adIdInterstitial2, "", keepOnFail);
        }
        if (tag.equalsIgnoreCase("admob_3")) {
            String adIdInterstitial3 = AdConfig.getAdmobInterstitial3Id(context);
            if (adIdInterstitial3 == null) {
                if (LogUtil.alogdEnabled) {
                    LogUtil.showErrorToast(context, TAG, "admob_3 has no adId! ****************");
                }
                return getFallbackInstance();
            }
            return new AdInstanceDefinition(1, 2, "admob_3",
                    "Admob_3", adIdInterstitial3, "", keepOnFail);
        }
        // When Fan ads are disabled this condition is false and no later branch matches "fan_1",
        // so the method returns null rather than the invalid fallback.
        if (tag.equalsIgnoreCase("fan_1") && appMetaContext.isFanAdEnabled()) {
            String adIdFanInterstitial1 = AdConfig.getFanInterstitial1Id(context);
            if (adIdFanInterstitial1 == null) {
                if (LogUtil.alogdEnabled) {
                    LogUtil.showErrorToast(context, TAG, "fan_1 has no adId! ****************");
                }
                return getFallbackInstance();
            }
            return new AdInstanceDefinition(2, 2, "fan_1",
                    "Fan_1", adIdFanInterstitial1, "", keepOnFail);
        }
        if (tag.equalsIgnoreCase("fan_2") && appMetaContext.isFanAdEnabled()) {
            String adIdFanInterstitial2 = AdConfig.getFanInterstitial2Id(context);
            if (adIdFanInterstitial2 == null) {
                if (LogUtil.alogdEnabled) {
                    LogUtil.showErrorToast(context, TAG, "fan_2 has no adId! ****************");
                }
                return getFallbackInstance();
            }
            return new AdInstanceDefinition(2, 2, "fan_2",
                    "Fan_2", adIdFanInterstitial2, "", keepOnFail);
        }
        if (tag.equalsIgnoreCase("fan_3") && appMetaContext.isFanAdEnabled()) {
            String adIdFanInterstitial3 = AdConfig.getFanInterstitial3Id(context);
            if (adIdFanInterstitial3 == null) {
                if (LogUtil.alogdEnabled) {
                    LogUtil.showErrorToast(context, TAG, "fan_3 has no adId! ****************");
                }
                return getFallbackInstance();
            }
            return new AdInstanceDefinition(2, 2, "fan_3",
                    "Fan_3", adIdFanInterstitial3, "", keepOnFail);
        }
        // Outside debug mode this tag returns null. In debug mode both a key and isOguryEnabled
        // are required, and failing either gives the fallback, unlike the Fan tags, whose enabled
        // check sits in the outer condition.
        if (tag.equalsIgnoreCase("ogury_1") && metaData.isDebugMode)
        {
            String adIdOgury = AdConfig.getOguryPresageKey(context);
            if (adIdOgury != null && appMetaContext.isOguryEnabled()) {
                return new AdInstanceDefinition(4, 2, "ogury_1",
                        "Ogury_1", adIdOgury, "", keepOnFail);
            }
            if (LogUtil.alogdEnabled) {
                LogUtil.showErrorToast(context, TAG, "ogury_1 has no adId or isOgurySuitable() is false! ****************");
            }
            return getFallbackInstance();
        }
        // createUnityAdsAdapter is called only to test for non-null. Both Unity tags use the same game
        // id.
        if (tag.equalsIgnoreCase("unityva_1") && appMetaContext.createUnityAdsAdapter(context) != null) {
            String adIdUnity = AdConfig.getUnityAdsGameId(context);
            if (adIdUnity == null) {
                if (LogUtil.alogdEnabled) {
                    LogUtil.showErrorToast(context, TAG, "unityva_1 has no adId! ****************");
                }
                return getFallbackInstance();
            }
            return new AdInstanceDefinition(6, 2, "unityva_1",
                    "UnityVa_1", adIdUnity, "", keepOnFail);
        }
        // Uses the same game id as unityva_1 but a different type and format pair.
        if (tag.equalsIgnoreCase("unity_rwva_1") && appMetaContext.createUnityAdsAdapter(context) != null) {
            String adIdUnityRwv = AdConfig.getUnityAdsGameId(context);
            if (adIdUnityRwv == null) {
                if (LogUtil.alogdEnabled) {
                    LogUtil.showErrorToast(context, TAG, "unity_rwva_1 has no adId! ****************");
                }
                return getFallbackInstance();
            }
            return new AdInstanceDefinition(8, 3, "unity_rwva_1",
                    "Unity_Rwv_1", adIdUnityRwv, "", keepOnFail);
        }
        if (tag.equalsIgnoreCase("fan_rwva_1") && appMetaContext.isFanAdEnabled()) {
            String adIdFanRwv = AdConfig.getFanRewardedVideo1Id(context);
            if (adIdFanRwv == null) {
                if (LogUtil.alogdEnabled) {
                    LogUtil.showErrorToast(context, TAG, "fan_rwva_1 has no adId! ****************");
                }
                return getFallbackInstance();
            }
            return new AdInstanceDefinition(9, 3, "fan_rwva_1",
                    "Fan_Rwv_1", adIdFanRwv, "", keepOnFail);
        }
        if (tag.equalsIgnoreCase("admob_rwva_1")) {
            String adIdAdmobRwv = AdConfig.getAdmobRewardedVideo1Id(context);
            if (adIdAdmobRwv == null) {
                if (LogUtil.alogdEnabled) {
                    LogUtil.showErrorToast(context, TAG, "admob_rwva_1 has no adId! ****************");
                }
                return getFallbackInstance();
            }
            return new AdInstanceDefinition(7, 3, "admob_rwva_1",
                    "Admob_Rwv_1", adIdAdmobRwv, "", keepOnFail);
        }
        // The three admob_bar tags build type 10 with format 1, so isBanner is true and the
        // constructor starts adSize at 0.
        if (tag.equalsIgnoreCase("admob_bar_1")) {
            String adIdAdmobBanner = AdConfig.getAdmobBanner1Id(context);
            if (adIdAdmobBanner == null) {
                if (LogUtil.alogdEnabled) {
                    LogUtil.showErrorToast(context, TAG, "admob_bar_1 has no adId! ****************");
                }
                return getFallbackInstance();
            }
            return new AdInstanceDefinition(10, 1, "admob_bar_1",
                    "Admob_Bar_1", adIdAdmobBanner, "", keepOnFail);
        }
        if (tag.equalsIgnoreCase("admob_bar_2")) {
            String adIdAdmobBanner = AdConfig.getAdmobBanner2Id(context);
            if (adIdAdmobBanner == null) {
                if (LogUtil.alogdEnabled) {
                    LogUtil.showErrorToast(context, TAG, "admob_bar_2 has no adId! ****************");
                }
                return getFallbackInstance();
            }
            return new AdInstanceDefinition(10, 1, "admob_bar_2",
                    "Admob_Bar_2", adIdAdmobBanner, "", keepOnFail);
        }
        if (tag.equalsIgnoreCase("admob_bar_3")) {
            String adIdAdmobBanner = AdConfig.getAdmobBanner3Id(context);
            if (adIdAdmobBanner == null) {
                if (LogUtil.alogdEnabled) {
                    LogUtil.showErrorToast(context, TAG, "admob_bar_3 has no adId! ****************");
                }
                return getFallbackInstance();
            }
            return new AdInstanceDefinition(10, 1, "admob_bar_3",
                    "Admob_Bar_3", adIdAdmobBanner, "", keepOnFail);
        }
        // Fan banner tags use type 11 with format 1, so isBanner is true, but the constructor's
        // adSize step does not apply to them.
        if (tag.equalsIgnoreCase("fan_bar_1") && appMetaContext.isFanAdEnabled()) {
            String adIdFanBanner = AdConfig.getFanBanner1Id(context);
            if (adIdFanBanner == null) {
                if (LogUtil.alogdEnabled) {
                    LogUtil.showErrorToast(context, TAG, "fan_bar_1 has no adId! ****************");
                }
                return getFallbackInstance();
            }
            return new AdInstanceDefinition(11, 1, "fan_bar_1",
                    "Fan_Bar_1", adIdFanBanner, "", keepOnFail);
        }
        if (tag.equalsIgnoreCase("fan_bar_2") && appMetaContext.isFanAdEnabled()) {
            String adIdFanBanner = AdConfig.getFanBanner2Id(context);
            if (adIdFanBanner == null) {
                if (LogUtil.alogdEnabled) {
                    LogUtil.showErrorToast(context, TAG, "fan_bar_2 has no adId! ****************");
                }
                return getFallbackInstance();
            }
            return new AdInstanceDefinition(11, 1, "fan_bar_2",
                    "Fan_Bar_2", adIdFanBanner, "", keepOnFail);
        }
        if (tag.equalsIgnoreCase("fan_bar_3") && appMetaContext.isFanAdEnabled()) {
            String adIdFanBanner = AdConfig.getFanBanner3Id(context);
            if (adIdFanBanner == null) {
                if (LogUtil.alogdEnabled) {
                    LogUtil.showErrorToast(context, TAG, "fan_bar_3 has no adId! ****************");
                }
                return getFallbackInstance();
            }
            return new AdInstanceDefinition(11, 1, "fan_bar_3",
                    "Fan_Bar_3", adIdFanBanner, "", keepOnFail);
        }
        if (tag.equalsIgnoreCase("fan_bar_4") && appMetaContext.isFanAdEnabled()) {
            String adIdFanBanner = AdConfig.getFanBanner4Id(context);
            if (adIdFanBanner == null) {
                if (LogUtil.alogdEnabled) {
                    LogUtil.showErrorToast(context, TAG, "fan_bar_4 has no adId! ****************");
                }
                return getFallbackInstance();
            }
            return new AdInstanceDefinition(11, 1, "fan_bar_4",
                    "Fan_Bar_4", adIdFanBanner, "", keepOnFail);
        }
        // Reached for unknown tags and for tags whose gate condition failed above.
        if (LogUtil.alogdEnabled) {
            LogUtil.logError(TAG, "can NOT find AdInstanceDefinition of instanceTag [" + tag + "], maybe it's wrong or it's disabled (java or json file). Please check!");
        }
        return null;
    }

    /**
     * Returns this so it can be chained, but only on a result already checked for null, since
     * createInstanceByTag can return null.
     */
    public AdInstanceDefinition setEcpm(int value) {
        ecpm = value;
        return this;
    }

    public boolean shouldKeepOnFail() {
        return keepOnFail;
    }

    void incrementLoadAttempts() {
        ++loadAttempts;
    }

    /**
     * Replaces the configured id; equality is unaffected because it goes by tag alone.
     */
    public void setAdId(String instanceAdId) {
        adId = instanceAdId;
    }

    /**
     * Sets the ad size; only meaningful for banner ads.
     *
     * @param adSize the adSize to set, 0 or 1
     */
    public void setAdSize(int adSize) {
        // Any other value is ignored: setAdSize(2) keeps the previous size.
        if (adSize == 1 || adSize == 0) {
            this.adSize = adSize;
        }
    }
}
