/*
 * Holds release-time flags, such as ad, debug and quiz switches plus a few integer settings, and
 * persists them in a dedicated named preference store. init fills the fields through initValue and
 * writes them all in one commit, stamped with the current app version code. loadFromStore later
 * reads them back, and throws if that stamp is missing. The static isDebug reads a single flag
 * straight from the store without loading an instance. init must therefore have run, in this
 * launch or an earlier one, before loadFromStore is called.
 */
package com.mimetra.content;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppUtils;
import app.util.PrefsUtil;

// Write needed AppMetaData in App_MetaData Store while every new release.
public class AppMetaDataBase {
    static final String TAG = "AppMetaDataBase";

    // Define a new tag when you have a new field to store by some preference rule.
    private static final String Tag_MetaData_Store = "App_MetaData";
    /**
     * Common prefix of every key, so a stored key reads as AppMeta_ followed by the field name,
     * e.g. AppMeta_IsDebug.
     */
    private static final String Tag_AppMeta = "AppMeta_";
    /**
     * Key for the version code stamped by writeToStore; loadFromStore reads it with a fallback of
     * -1 and treats -1 as never written.
     */
    public static final String Tag_InitMetaForVersionCode = Tag_AppMeta + "InitMetaForVersionCode";
    public static final String Tag_IsDebug = Tag_AppMeta + "IsDebug";
    public static final String Tag_DaemonTaskType = Tag_AppMeta + "DaemonTaskType";
    public static final String Tag_IsAdBannerEnable = Tag_AppMeta + "IsAdBannerEnable";
    public static final String Tag_IsHouseBannerAdEnable = Tag_AppMeta + "IsHouseBannerAdEnable";
    public static final String Tag_IsAdInterstitialEnable = Tag_AppMeta + "IsAdInterstitialEnable";
    public static final String Tag_IsHousePopupAdEnable = Tag_AppMeta + "IsHousePopupAdEnable";
    public static final String Tag_IsHouseAdBubble2ndEnable = Tag_AppMeta + "IsHouseAdBubble2ndEnable";
    public static final String Tag_IsVideoAdEnable = Tag_AppMeta + "IsVideoAdEnable";
    public static final String Tag_IsUnityVideoAdsEnable = Tag_AppMeta + "IsUnityVideoAdsEnable";
    public static final String Tag_IsChartboostEnable = Tag_AppMeta + "IsChartboostEnable";
    public static final String Tag_IsOguryEnable = Tag_AppMeta + "IsOguryEnable";
    public static final String Tag_IsFbAdEnable = Tag_AppMeta + "IsFbAdEnable";
    public static final String Tag_IsAppodealEnable = Tag_AppMeta + "IsAppodealEnable";
    public static final String Tag_IsSurveyInAllPageEnable = Tag_AppMeta + "IsSurveyInAllPageEnable";
    public static final String Tag_IsPollfishEnable = Tag_AppMeta + "IsPollfishEnable";
    public static final String Tag_DisableRemoteConfig = Tag_AppMeta + "DisableRemoteConfig";
    public static final String Tag_AutoShowInterstitialAd = Tag_AppMeta + "AutoShowInterstitialAd";
    public static final String Tag_ShowDebugInfo = Tag_AppMeta + "ShowDebugInfo";
    public static final String Tag_QuizStageMode = Tag_AppMeta + "QuizStageMode";
    public static final String Tag_TagRealProject = Tag_AppMeta + "TagRealProject";

    //////// Define app version control var here ////////

	public boolean mIsDebug;                // True for Debug stage, false means Release stage.
    /**
     * Integer setting kept under Tag_DaemonTaskType; 0 is both the initValue default and the
     * fallback when read back.
     */
    public int mDaemonTaskType;
    public boolean mIsAdBannerEnable;
    public boolean mIsHouseBannerAdEnable;
    public boolean mIsHousePopupAdEnable;
    public boolean mIsHouseAdBubble2ndEnable;
    public boolean mIsAdInterstitialEnable;
    public boolean mIsVideoAdEnable;
    public boolean mIsUnityVideoAdsEnable;
    public boolean mIsChartboostEnable;
    public boolean mIsOguryEnable;
    /**
     * Set in initValue but neither written by writeToStore nor read by loadFromStore, so its value
     * lives only on the instance that ran initValue.
     */
    public boolean mIsAmazonApp;
    /**
     * Stored as an int rather than a boolean; 0 is both the initValue default and the read-back
     * fallback.
     */
    public int mAutoShowInterstitialAd;
    public boolean mShowDebugInfo;  // if show debug info in UI
    public boolean mQuizStageMode;    // True for in Quiz stage.
    public boolean mIsPollfishEnable;     // True to use Pollfish
    // True to disable loading remote config.
    public boolean mDisableRemoteConfig;
    public boolean mIsAppodealEnable;     // True for Appodeal
    // IsSurveyInAllPageEnable: True to enable survey in all pages.
    public boolean mIsSurveyInAllPageEnable;
    /**
     * Protected rather than public, so only this package and subclasses can read it directly.
     */
    protected boolean mIsFbAdEnable;
    public int mTagRealProject;


    /**
     * Init default AppMetaData values while every new release.
     * Need reset the new added values to the default value.
     * Extend this base func in concrete project to reset project-specific values.
     */
    protected void initValue(Context context) {
        // Each default here matches the fallback used in loadFromStore, e.g. mQuizStageMode true
        // and mIsAdBannerEnable true, so a missing key loads the same value initValue would give.
        mIsDebug = false;
        mDisableRemoteConfig = false;
        mIsAmazonApp = false;
        mDaemonTaskType = 0;
        mIsAdBannerEnable = true;
        mIsHouseBannerAdEnable = true;
        mIsAdInterstitialEnable = true;
        mIsHousePopupAdEnable = true;
        mIsHouseAdBubble2ndEnable = true;
        mIsVideoAdEnable = false;
        mIsUnityVideoAdsEnable = false;
        mAutoShowInterstitialAd = 0;
        mIsChartboostEnable = false;
        mIsOguryEnable = false;
        mIsFbAdEnable = false;
        mIsAppodealEnable = false;
        mIsSurveyInAllPageEnable = false;
        mIsPollfishEnable = false;
        mShowDebugInfo = false;
        mQuizStageMode = true;
        mTagRealProject = 0;

        // Because the base version ends by throwing, init on a class that does not override
        // initValue stops here and never reaches writeToStore; an override that calls
        // super.initValue throws too.
        throw new IllegalStateException("This is base AppMetaData, it should not be used in concrete project.");
    }

    public void init(Context context) {
        // The version code is read up front so writeToStore can stamp the store after all field
        // values are put.
        int versionCode = AppUtils.getVersionCode(context);
        SharedPreferences sp = PrefsUtil.getNamedSettings(context, Tag_MetaData_Store);
        // Order matters: initValue must set the fields before writeToStore copies them, and if
        // initValue throws, nothing is written and any earlier stamp stays in place.
        initValue(context);
        writeToStore(context, versionCode, sp);
    }

    private void writeToStore(Context context, int versionCode, SharedPreferences sp) {
        // All puts go through one editor, so the single commit below applies them together.
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(Tag_IsDebug, mIsDebug)
                .putInt(Tag_DaemonTaskType, mDaemonTaskType)
                .putBoolean(Tag_IsAdBannerEnable, mIsAdBannerEnable)
                .putBoolean(Tag_IsHouseBannerAdEnable, mIsHouseBannerAdEnable)
                .putBoolean(Tag_IsAdInterstitialEnable, mIsAdInterstitialEnable)
                .putBoolean(Tag_IsHousePopupAdEnable, mIsHousePopupAdEnable)
                .putBoolean(Tag_IsHouseAdBubble2ndEnable, mIsHouseAdBubble2ndEnable)
                .putBoolean(Tag_ShowDebugInfo, mShowDebugInfo)
                .putBoolean(Tag_QuizStageMode, mQuizStageMode)
                .putInt(Tag_TagRealProject, mTagRealProject)
                .putBoolean(Tag_IsVideoAdEnable, mIsVideoAdEnable)
                .putBoolean(Tag_IsUnityVideoAdsEnable, mIsUnityVideoAdsEnable)
                .putBoolean(Tag_IsChartboostEnable, mIsChartboostEnable)
                .putBoolean(Tag_IsOguryEnable, mIsOguryEnable)
                .putBoolean(Tag_IsFbAdEnable, mIsFbAdEnable)
                .putBoolean(Tag_IsAppodealEnable, mIsAppodealEnable)
                .putBoolean(Tag_IsSurveyInAllPageEnable, mIsSurveyInAllPageEnable)
                .putBoolean(Tag_IsPollfishEnable, mIsPollfishEnable)
                .putBoolean(Tag_DisableRemoteConfig, mDisableRemoteConfig)
                .putInt(Tag_AutoShowInterstitialAd, mAutoShowInterstitialAd);
        // Note this value must be committed at last, it's flag to extract valid values.
        ed.putInt(Tag_InitMetaForVersionCode, versionCode);
        // commit writes synchronously before init returns, so a loadFromStore called right
        // afterwards sees these values.
        ed.commit();
    }

    // Load store values for AppMeta
    public void loadFromStore(Context context) {
        SharedPreferences sp = PrefsUtil.getNamedSettings(context, Tag_MetaData_Store);
        // -1 is the sentinel for no stamp; any version code written by writeToStore replaces it.
        int initVersionCode = sp.getInt(AppMetaDataBase.Tag_InitMetaForVersionCode, -1);
        if (initVersionCode == -1) {
            throw new IllegalStateException("AppMetaData has not been written to store.");
        }

        // Each fallback mirrors the default in initValue, so a key absent from the store still
        // loads the base default.
        mIsDebug = sp.getBoolean(AppMetaDataBase.Tag_IsDebug, false);
        mDaemonTaskType = sp.getInt(AppMetaDataBase.Tag_DaemonTaskType, 0);
        mIsAdBannerEnable = sp.getBoolean(AppMetaDataBase.Tag_IsAdBannerEnable, true);
        mIsHouseBannerAdEnable = sp.getBoolean(AppMetaDataBase.Tag_IsHouseBannerAdEnable, true);
        mIsAdInterstitialEnable = sp.getBoolean(AppMetaDataBase.Tag_IsAdInterstitialEnable, true);
        mIsHousePopupAdEnable = sp.getBoolean(AppMetaDataBase.Tag_IsHousePopupAdEnable, true);
        mIsHouseAdBubble2ndEnable = sp.getBoolean(AppMetaDataBase.Tag_IsHouseAdBubble2ndEnable, true);
        mIsVideoAdEnable = sp.getBoolean(AppMetaDataBase.Tag_IsVideoAdEnable, false);
        mIsUnityVideoAdsEnable = sp.getBoolean(AppMetaDataBase.Tag_IsUnityVideoAdsEnable, false);
        mIsChartboostEnable = sp.getBoolean(AppMetaDataBase.Tag_IsChartboostEnable, false);
        mIsOguryEnable = sp.getBoolean(AppMetaDataBase.Tag_IsOguryEnable, false);
        mIsFbAdEnable = sp.getBoolean(AppMetaDataBase.Tag_IsFbAdEnable, false);
        mIsAppodealEnable = sp.getBoolean(AppMetaDataBase.Tag_IsAppodealEnable, false);
        mIsSurveyInAllPageEnable = sp.getBoolean(AppMetaDataBase.Tag_IsSurveyInAllPageEnable, false);
        mIsPollfishEnable = sp.getBoolean(AppMetaDataBase.Tag_IsPollfishEnable, false);
        mShowDebugInfo = sp.getBoolean(AppMetaDataBase.Tag_ShowDebugInfo, false);
        mQuizStageMode = sp.getBoolean(AppMetaDataBase.Tag_QuizStageMode, true);
        mTagRealProject = sp.getInt(AppMetaDataBase.Tag_TagRealProject, 0);
        mDisableRemoteConfig = sp.getBoolean(AppMetaDataBase.Tag_DisableRemoteConfig, false);
        mAutoShowInterstitialAd = sp.getInt(AppMetaDataBase.Tag_AutoShowInterstitialAd, 0);
    }

    /**
     * Skips the stamp check made in loadFromStore, so it returns false both when debug is off and
     * when the store was never written.
     */
    public static boolean isDebug(Context context) {
        SharedPreferences sp = PrefsUtil.getNamedSettings(context, Tag_MetaData_Store);
        return sp.getBoolean(AppMetaDataBase.Tag_IsDebug, false);
    }


}
