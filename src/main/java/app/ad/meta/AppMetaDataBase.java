/*
 * Holds an app's ad configuration and decides whether banner, house banner and interstitial ads
 * may be shown. applyMetaData fills the fields from a JSON object: some absent keys keep the
 * current value, others reset to 0. It also parses two comma-separated parameter strings. The
 * enable checks combine a flag from that JSON with static per-device flags computed once from
 * Build values, a switch from ClientDevicesConfig and the readiness reported by
 * BaseAppMetaContext. The time-based gates compare the current time with the first hard open or
 * last update time, and they remember a true result for the life of the instance.
 */
package app.ad.meta;

import android.content.Context;
import android.os.Build;

import app.ads.resource.ClientDevicesConfig;
import app.meta.ProjectRegistry;
import app.util.AppOpenSettings;
import app.util.AppUtils;
import app.util.LogUtil;
import app.util.MiscUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class defines some AD common attributes. It is one part of AppMetaData
 * class.
 */
public abstract class AppMetaDataBase {

    /**
     * Short name of the app; "n_" means it has not been defined.
     */
    protected String shortName = "n_";

    /**
     * Six integers read from prj_custom_int_1 to prj_custom_int_6 in applyMetaData; unlike most
     * fields, a missing key resets each one to 0 rather than keeping the earlier value.
     */
    public int customInt1;
    public int customInt2;
    public boolean isCdrDrt;
    public boolean isCdrDrtOa;
    public int customInt3;
    public int customInt4;
    public int customInt5;
    public int customInt6;
    public boolean isWhiteApp;

    public boolean isRecoveryAllowed;

    public boolean isChartboostEnabled;

    public boolean isDebugMode;

    /**
     * Filled from intst_ad_intvl multiplied by 1000, so the default 300000 matches a JSON value of
     * 300; when the key is absent, the current value is kept unscaled.
     */
    public int intstAdInterval = 300000;

    public boolean isAutoRefreshEnabled = true;

    public boolean isAdRetryEnabled = true;

    public boolean isFirstAdDelayed;

    /**
     * Read from daemon_task_type; a missing key resets it to 0.
     */
    public int daemonTaskType;

    /**
     * The meta data version.
     */
    int mdVersion = 100;

    public boolean isPollfishEnabled;

    public boolean isHouseAdInterstitialEnabled = true;

    public boolean isHouseAdBbl2ndEnabled;

    public int houseNativeAdType;

    public int interstitialAdType;

    protected boolean isAtshInterstitialAd;

    public boolean isFanEnabled = true;

    /**
     * Returns true only when all four conditions hold: the JSON flag isAdInterstitialEnabled, the
     * static device flag set by initDeviceFlag, ClientDevicesConfig not disabling interstitials,
     * and BaseAppMetaContext reporting ready. The device flags are computed lazily on the first
     * call of this method or isBannerAdEnabled.
     */
    public boolean isInterstitialAdEnabled(Context context) {
        if(!AppMetaDataBase.init){
            initDeviceFlag();
        }

        boolean isDisableInterstitialAdForClientDevice = ClientDevicesConfig.isDisableInterstitialAd();
        boolean isAdsEnableFromAppMetaContext = BaseAppMetaContext.getInstance(context).isReady(context);

        // Both external lookups above have already run by this point, so they are made on every
        // call even when the local flag is false.
        boolean r =
                this.isAdInterstitialEnabled
                        && specialCheckInterstitial
                        && !isDisableInterstitialAdForClientDevice
                        && isAdsEnableFromAppMetaContext;

        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo(TAG, "isAdInterstitialEnable(), --- [" + String.valueOf(r).toUpperCase() + "]" +
                            "\nmIsAdInterstitialEnable [" + isAdInterstitialEnabled + "], " +
                            "mSpecialCheckForInterstitialEnable [" + specialCheckInterstitial + "], " +
                            "isDisableInterstitialAdForClientDevice [" + isDisableInterstitialAdForClientDevice + "], " +
                            "isAdsEnableFromAppMetaContext [" + isAdsEnableFromAppMetaContext + "]"
            );
        }

        return r;
    }

    /**
     * Static, so the checks in initDeviceFlag run once per process and their result is shared by
     * every instance.
     */
    private static boolean init = false;

    private static boolean specialCheckInterstitial = true;
    private static boolean specialCheckBanner = true;

    /**
     * Case-insensitive prefix test against Build.DEVICE, then Build.PRODUCT; either match is
     * enough, and a null value counts as no match. For example, OnePlus matches a device named
     * oneplus7.
     */
    private static boolean deviceStartsWith(String input) {
        if (Build.DEVICE != null && Build.DEVICE.toLowerCase().startsWith(input.toLowerCase())) return true;
        return Build.PRODUCT != null && Build.PRODUCT.toLowerCase().startsWith(input.toLowerCase());
    }

    /**
     * Whole-name, case-insensitive comparison against Build.DEVICE or Build.PRODUCT; a null value
     * does not match.
     */
    private static boolean isDeviceOrProductMatch(String deviceName) {
        if (Build.DEVICE != null && Build.DEVICE.toLowerCase().equalsIgnoreCase(deviceName)) return true;
        return Build.PRODUCT != null && Build.PRODUCT.toLowerCase().equalsIgnoreCase(deviceName);
    }

    private static boolean isSdkVersion(int sdkVersion) {
        return Build.VERSION.SDK_INT == sdkVersion;
    }

    /**
     * Sets init first and resets both flags to true, then clears them for particular builds. On
     * API level 19, banners are turned off for every device and interstitials for three named
     * devices. On API level 21, one named device loses both.
     */
    private static void initDeviceFlag() {
        init = true;
        specialCheckInterstitial = true;
        specialCheckBanner = true;

        if (Build.VERSION.SDK_INT == 19) {
            specialCheckBanner = false;
            if ((isDeviceOrProductMatch("luv90ss") ||
                    isDeviceOrProductMatch("htc_v01a_dug") ||
                    isDeviceOrProductMatch("j13g"))) {
                specialCheckInterstitial = false;
            }
        }

        if (Build.VERSION.SDK_INT == 21) {
            if (isDeviceOrProductMatch("hermes")) {
                specialCheckInterstitial = false;
                specialCheckBanner = false;
            }
        }
    }

    /**
     * Same four-part test as isInterstitialAdEnabled, but it uses the banner flag,
     * specialCheckBanner and the client-device banner switch.
     */
    public final boolean isBannerAdEnabled(Context context) {
        if (!init) {
            initDeviceFlag();
        }

        boolean isDisableBannerAdForClientDevice = ClientDevicesConfig.isDisableBannerAd();
        boolean isAdsEnableFromAppMetaContext = BaseAppMetaContext.getInstance(context).isReady(context);
        boolean r = this.isAdBannerEnabled
                && specialCheckBanner
                && !isDisableBannerAdForClientDevice
                && isAdsEnableFromAppMetaContext;

        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo(TAG, "isAdBannerEnable(), --- [" + String.valueOf(r).toUpperCase() + "]" +
                    "\nmIsAdBannerEnable [" + isAdBannerEnabled + "], " +
                    "mSpecialCheckFor3rdPartyBannerEnable [" + specialCheckBanner + "], " +
                    "isDisableBannerAdForClientDevice [" + isDisableBannerAdForClientDevice + "], " +
                    "isAdsEnableFromAppMetaContext [" + isAdsEnableFromAppMetaContext + "]"
            );
        }

        return r;
    }

    public boolean isAwdInstEnabled;

    public boolean isOfferWallEnabled;
    public boolean isGiftEnabled;

    /**
     * Unlike the other two checks, this one ignores the device flags and ClientDevicesConfig; only
     * the house banner flag and BaseAppMetaContext readiness decide.
     */
    public final boolean isHouseBannerAdEnabled(Context context) {
        boolean isAdsEnableFromAppMetaContext = BaseAppMetaContext.getInstance(context).isReady(context);

        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo(TAG, "isHouseBannerAdEnable(), mIsHouseBannerAdEnable - "
                    + this.isHouseAdBannerEnabled + ", isAdsEnableFromAppMetaContext - " + isAdsEnableFromAppMetaContext);
        }

        return this.isHouseAdBannerEnabled && isAdsEnableFromAppMetaContext;
    }

    public boolean isExitAdEnabled;

    private boolean isVideoAdEnabled;

    protected boolean isNativeAdEnabled = true;

    public boolean isAppodealEnabled;

    protected boolean isAdBannerEnabled = true;

    protected boolean isHouseAdBannerEnabled = true;

    protected boolean isAdInterstitialEnabled = true;

    public int realProjectTag = 0;

    protected boolean isCustomAdFlow;

    protected boolean isHouseAdFlow;

    public boolean isRemoteConfigDisabled;

    public boolean isCrossPromoEnabled;

    public boolean testRemoteConfig;

    public boolean isRewardEnabled;

    /**
     * Answers whether at least timegapShowAd milliseconds have passed since the first hard open
     * recorded by MiscUtil. A true result is cached in timeGapPassed; a false one is recomputed on
     * each call. Example: timegap_showad 60 gives 60000, and an app first opened 45 seconds ago
     * yields 45000 < 60000, so the result is false.
     */
    public final boolean passTimeGapToShowAd(Context ctx) {
        if (timeGapPassed) return true;

        // A gap of 0, which is also the value before any JSON is applied, passes without setting
        // the cache.
        if (timegapShowAd == 0) {
            return true;
        }

        long curTime = System.currentTimeMillis();

        long timePass = curTime - MiscUtil.getFirstHardOpenTimes(ctx);
        timeGapPassed = timePass >= timegapShowAd;
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo(TAG, "passTimeGapToShowAdSinceFirstAppOpen, "
                    + "AppFirstHardOpenTime[" + AppUtils.formatDateTime(MiscUtil.getFirstHardOpenTimes(ctx)) + "], "
                    + "\npassFirstOpenTime [" + AppUtils.formatDuration(timePass) + "], "
                    + "Defined Time Gap [" + timegapShowAd + "], passed [" + timeGapPassed + "]");
        }
        return timeGapPassed;
    }

    private boolean timeGapPassed = false;

    private final int defaultTimeoutSeconds = 300;

    protected int timegapShowAd;

    /**
     * Applies the attributes found in the given JSON object.
     *
     * @param json          a full json jsonString or a jsonString-part(tag->value, tag ---> value)
     * @param swallowErrors If false, an exception is rethrown as RuntimeException, else it is only logged
     * @param jsonString    used for logcat only
     */
    void applyMetaData(Context context, JSONObject json, boolean swallowErrors, String jsonString) {
        // Each getter receives the current field value as its default, so a partial JSON object
        // only overwrites the keys it contains, apart from fields given a literal 0. Assignments
        // happen in order: if a key throws, the fields set above it keep their new values and the
        // two parse helpers below do not run.
        try {
            this.isWhiteApp = getBooleanOrDefault(json, "is_white_app", this.isWhiteApp, false);
            this.isCdrDrt = getBooleanOrDefault(json, "is_cdr_drt", this.isCdrDrt, false);
            this.isCdrDrtOa = getBooleanOrDefault(json, "is_cdr_drt_oa", this.isCdrDrtOa, false);
            this.isAdBannerEnabled = getBooleanOrDefault(json, "is_ad_bnr_enb", this.isAdBannerEnabled, false);
            this.isHouseAdBannerEnabled = getBooleanOrDefault(json, "is_house_ad_bnr_enb", this.isHouseAdBannerEnabled, false);
            this.isAdInterstitialEnabled = getBooleanOrDefault(json, "is_ad_intst_enb", this.isAdInterstitialEnabled, false);
            this.isHouseAdInterstitialEnabled = getBooleanOrDefault(json, "is_house_ad_intst_enb", this.isHouseAdInterstitialEnabled, false);
            // required is true for these two keys only, so a missing or non-integer
            // hs_nativ_ad_type or intst_ad_type_swt sends control to the catch block.
            this.houseNativeAdType = getIntValue(json, "hs_nativ_ad_type", this.houseNativeAdType, true);
            this.interstitialAdType = getIntValue(json, "intst_ad_type_swt", this.interstitialAdType, true);
            this.isAtshInterstitialAd = getBooleanOrDefault(json, "is_atsh_inadt", this.isAtshInterstitialAd, false);
            this.isHouseAdBbl2ndEnabled = getBooleanOrDefault(json, "is_house_ad_bbl_2nd_enb", this.isHouseAdBbl2ndEnabled, false);
            this.isVideoAdEnabled = getBooleanOrDefault(json, "is_video_ad_enb", this.isVideoAdEnabled, false);
            this.isNativeAdEnabled = getBooleanOrDefault(json, "is_native_ad_enb", this.isNativeAdEnabled, false);
            this.isAwdInstEnabled = getBooleanOrDefault(json, "is_awd_inst_enb", this.isAwdInstEnabled, false);
            // Both values are scaled by 1000: timegap_showad 30 becomes 30000, matching the
            // millisecond difference used in passTimeGapToShowAd.
            this.timegapShowAd = getIntValueWithDefault(json, "timegap_showad", 1000, this.timegapShowAd, false);
            this.intstAdInterval = getIntValueWithDefault(json, "intst_ad_intvl", 1000, this.intstAdInterval, false);
            this.daemonTaskType = getIntValue(json, "daemon_task_type", 0, false);
            this.mdVersion = getIntValue(json, "md_version", this.mdVersion, false);
            this.customInt1 = getIntValue(json, "prj_custom_int_1", 0, false);
            this.customInt2 = getIntValue(json, "prj_custom_int_2", 0, false);
            this.customInt3 = getIntValue(json, "prj_custom_int_3", 0, false);
            this.customInt4 = getIntValue(json, "prj_custom_int_4", 0, false);
            this.customInt5 = getIntValue(json, "prj_custom_int_5", 0, false);
            this.customInt6 = getIntValue(json, "prj_custom_int_6", 0, false);

            // These run last and handle their own errors, falling back to fixed defaults instead
            // of failing the whole apply step.
            parseLaunchIntAdParam(json);
            parseHouseAdParams(context, json);
        } catch (Exception e) {
            if (LogUtil.alogfEnabled) {
                LogUtil.logWarning(TAG, "apply JsonString [" + jsonString + "]  to AppMetaData object error! "
                        + e.getLocalizedMessage());
            }
            LogUtil.logError(TAG, e.getMessage());
            // With swallowErrors false, the failure surfaces as a RuntimeException that keeps the
            // original exception as its cause.
            if(swallowErrors==false) {
              throw new RuntimeException("apply JsonString [" + jsonString + "]  to AppMetaData object error! "
                + e.getLocalizedMessage(), e);
            }
            // Returning here skips the success log and leaves whatever fields were assigned before
            // the failure.
            return;
        }

        if (LogUtil.alogfEnabled) {
            LogUtil.logInfo(TAG, "apply JsonString [" + jsonString + "] to AppMetaData object SUCCESS! ");

            String logStr = "" +
                    "is_white_app [" + this.isWhiteApp + "], " +
                    "is_cdr_drt [" + this.isCdrDrt + "], " +
                    "is_cdr_drt_oa [" + this.isCdrDrtOa + "], " +
                    "is_ad_bnr_enb [" + this.isAdBannerEnabled + "], " +
                    "is_house_ad_bnr_enb [" + this.isHouseAdBannerEnabled + "],\n" +
                    "is_ad_intst_enb [" + this.isAdInterstitialEnabled + "], " +
                    "is_house_ad_intst_enb [" + this.isHouseAdInterstitialEnabled + "], " +
                    "hs_nativ_ad_type [" + this.houseNativeAdType + "], " +
                    "intst_ad_type_swt [" + this.interstitialAdType + "], " +
                    "is_atsh_inadt [" + this.isAtshInterstitialAd + "], \n" +
                    "is_house_ad_bbl_2nd_enb [" + this.isHouseAdBbl2ndEnabled + "], " +
                    "is_video_ad_enb [" + this.isVideoAdEnabled + "], " +
                    "is_native_ad_enb [" + this.isNativeAdEnabled + "], " +
                    "is_awd_inst_enb [" + this.isAwdInstEnabled + "], " +
                    "timegap_showad [" + this.timegapShowAd + "], \n" +
                    "intst_ad_intvl [" + this.intstAdInterval + "], " +
                    "daemon_task_type [" + this.daemonTaskType + "], " +
                    "md_version [" + this.mdVersion + "], " +
                    "prj_custom_int_1 [" + this.customInt1 + "], " +
                    "prj_custom_int_2 [" + this.customInt2 + "], \n" +
                    "prj_custom_int_3 [" + this.customInt3 + "], " +
                    "prj_custom_int_4 [" + this.customInt4 + "], " +
                    "prj_custom_int_5 [" + this.customInt5 + "], " +
                    "prj_custom_int_6 [" + this.customInt6 + "], " +
                    "launch_int_ad_param [" + launchIntAdParam + "], \n" +
                    "mFirstIntAdMode [" + firstIntAdMode + "], " +
                    "mSecondsBeforeAll1stIntAd [" + secondsBeforeFirstIntAd + "], " +
                    "house_ad_params [" + houseAdParams + "], " +
                    "";

            logStr = "debug info:\n" + logStr;

            LogUtil.logInfo(TAG, logStr);
        }
    }

    /**
     * With required true, a missing or wrong-type key is rethrown after logging. Otherwise
     * the default is returned.
     */
    private static boolean getBooleanOrDefault(JSONObject json, String key, boolean defaultValue, boolean required) throws JSONException {
        // org.json getBoolean throws JSONException for a missing key or a value it cannot read as
        // a boolean. In both cases the error is logged, and the default is returned unless
        // required is true.
        boolean r = defaultValue;
        try {
            r = json.getBoolean(key);
        } catch (JSONException e) {
            LogUtil.logError(TAG, e.getLocalizedMessage());
            if (required) {
                throw e;
            }
        }
        return r;
    }

    static int getIntValue(JSONObject json, String key, int defValue, boolean required) throws JSONException {
        return getIntValueWithDefault(json, key, 1, defValue, required);
    }

    /**
     * Reads an integer and multiplies it by multipleNumber, e.g. 5 with multiplier 1000 gives
     * 5000. On a missing or unreadable key, defValue is returned unscaled, or the JSONException is
     * rethrown when required is true.
     */
    private static int getIntValueWithDefault(JSONObject json, String key, int multipleNumber, int defValue, boolean required) throws JSONException {
        int r = defValue;
        try {
            int i = json.getInt(key);
            r = i * multipleNumber;
        } catch (JSONException e) {
            LogUtil.logError(TAG, e.getLocalizedMessage());
            if (required) {
                throw e;
            }
        }
        return r;
    }

    private String launchIntAdParam;

    /**
     * A missing key falls back to the string 2,30. The text is split on commas: the first part
     * becomes firstIntAdMode and the second secondsBeforeFirstIntAd, so 0,45 gives mode 0 and 45
     * seconds.
     */
    private void parseLaunchIntAdParam(JSONObject json) {
        try {
            launchIntAdParam = json.getString("launch_int_ad_param");
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.logError(TAG, e.getLocalizedMessage());
            launchIntAdParam = "2,30";
        }

        try {
            String[] strings = launchIntAdParam.split(",");
            firstIntAdMode = Integer.parseInt(strings[0]);
            secondsBeforeFirstIntAd = Integer.parseInt(strings[1]);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError(TAG, e.getLocalizedMessage());
            firstIntAdMode = modeTwo;
            secondsBeforeFirstIntAd = 30;
        }
    }

    private int secondsBeforeFirstIntAd = 20;

    /**
     * Values parsed from "house_ad_params", e.g. "0,0".
     */
    private int houseAdParam1;
    private int houseAdParam2;

    private String houseAdParams;

    /**
     * Same pattern as parseLaunchIntAdParam with fallback 0,0, except that a missing key also
     * raises an error toast through LogUtil.
     */
    private void parseHouseAdParams(Context context, JSONObject json) {
        try {
            houseAdParams = json.getString("house_ad_params");
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.logError(TAG, e.getLocalizedMessage());
            LogUtil.showErrorToast(context, TAG, e.getLocalizedMessage());
            houseAdParams = "0,0";
        }

        try {
            String[] strings = houseAdParams.split(",");
            houseAdParam1 = Integer.parseInt(strings[0]);
            houseAdParam2 = Integer.parseInt(strings[1]);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError(TAG, e.getLocalizedMessage());
            houseAdParam1 = 0;
            houseAdParam2 = 0;
        }
    }

    /**
     * Returns shortName even when it is null or still the n_ placeholder; those cases only raise
     * an error toast.
     */
    public String getShortName(Context context) {
        if (shortName == null || shortName.equalsIgnoreCase("n_")) {
            LogUtil.showErrorToast(context, TAG, "You need to define ShortName for this app in AppMetaData!");
        }
        return shortName;
    }

    private static final String TAG = "AppMetaDataBase";

    /**
     * 0 = not checked yet, 1 = special device, 2 = other device.
     */
    private static int cachedDeviceType;

    /**
     * Whether the device is one of a fixed list of special devices; the result is cached.
     */
    public boolean isSpecialDevice() {
        // cachedDeviceType is static, so the Build checks run once per process and every instance
        // shares the result. The final entry in the list counts only on API level 27.
        if (cachedDeviceType == 0) {
            if (isDeviceOrProductMatch("whyred")
                    || isDeviceOrProductMatch("cereus")
                    || isDeviceOrProductMatch("cactus")
                    || isDeviceOrProductMatch("tulip")
                    || isDeviceOrProductMatch("judypn")
                    || isDeviceOrProductMatch("starqltesq")
                    || isDeviceOrProductMatch("beryllium")
                    || isDeviceOrProductMatch("H8296")
                    || isDeviceOrProductMatch("sirius")
                    || deviceStartsWith("OnePlus")
                    || (isSdkVersion(27) && isDeviceOrProductMatch("gtaxlwifi"))
            ) {
                cachedDeviceType = 1;
            } else {
                cachedDeviceType = 2;
            }
        }

        return cachedDeviceType == 1;
    }

    /**
     * Decides whether the first interstitial may show, using the mode and seconds parsed from
     * launch_int_ad_param. Once true, the answer is cached in firstIntAdAllowed; a false result is
     * recomputed on the next call.
     */
    public boolean canShowFirstInterstitialAd(Context context) {
        if (firstIntAdAllowed) return firstIntAdAllowed;

        int appOpenTimes = AppOpenSettings.getAppOpenTimes(context);
        long passTime = -1;
        // mode >= 100 always allows; otherwise allowed once the app was opened more often than the mode value,
        // or, in mode 0, once enough seconds have passed since the last update
        if (firstIntAdMode >= 100) {
            firstIntAdAllowed = true;
        } else if (appOpenTimes > firstIntAdMode) {
            firstIntAdAllowed = true;
        } else if (firstIntAdMode == modeNone) {
            passTime = System.currentTimeMillis() - ProjectRegistry.getLastUpdateTime(context);
            firstIntAdAllowed = passTime < (secondsBeforeFirstIntAd * 1000) ? false : true;
        }

        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo(TAG, "canShowFirstInterstitialAd, "
                    + "mFirstIntAdMode [" + firstIntAdMode + "], "
                    + "mSecondsBeforeAll1stIntAd [" + secondsBeforeFirstIntAd + "], "
                    + "appOpenTimes [" + appOpenTimes + "], "
                    + "passTime [" + passTime + "], "
                    + "can [" + firstIntAdAllowed + "]"
            );
        }

        return firstIntAdAllowed;
    }

    private boolean firstIntAdAllowed = false;

    private int firstIntAdMode;

    /**
     * modeNone selects the time-based branch in canShowFirstInterstitialAd, and modeTwo is the
     * fallback mode when parsing fails.
     */
    private final int modeNone = 0;

    private final int modeTwo = 2;

    private final int modeOne = 1;

    public int getMdVersion() {
        return mdVersion;
    }

    /**
     * Subclasses implement ad setup; nothing in this class calls it.
     */
    public abstract void initAd(Context context);
}
