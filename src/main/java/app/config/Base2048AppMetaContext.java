/*
 * Keeps the latest screen size, game-view size and banner Y offset, which callers set through the
 * three setters. checkBannerAdSize uses them to judge whether a loaded banner's bottom edge fits
 * on the device. Oversized or unusual banners are reported as BannerAds analytics events with a
 * size summary. The method returns a numeric result code whose meaning is fixed by the base class.
 */
package app.config;

import android.content.Context;

import ad.banner.BannerAd;
import app.ad.meta.BaseAppMetaContext;
import app.util.FlurryLogger;
import app.util.LogUtil;

import java.util.Random;

public abstract class Base2048AppMetaContext extends BaseAppMetaContext {

    /**
     * All sizes are 0 until setScreenSize and setGameViewSize run, so before then any banner with
     * positive height fails the first fit test and goes on to the inner checks.
     */
    private int screenWidth = 0, screenHeight = 0;
    private int gameViewWidth = 0, gameViewHeight = 0;
    /**
     * Top of the banner in pixels; it is added to the banner height to get the bottom edge.
     */
    private int bannerYOffset = 0;

    @Override
    public boolean shouldCheckBannerAdSize() {
        return true;
    }

    public void setGameViewSize(int width, int height, String debugTag) {
        if (LogUtil.alogdEnabled)
            LogUtil.logInfo("Base2048AppMetaContext", "setGameViewSize(), [" + width + ", " + height + "], debugTag [" + debugTag + "]");
        gameViewWidth = width;
        gameViewHeight = height;
    }

    public void setScreenSize(int width, int height, String debugTag) {
        if (LogUtil.alogdEnabled)
            LogUtil.logInfo("Base2048AppMetaContext", "setScreenSize(), [" + width + ", " + height + "], debugTag [" + debugTag + "]");
        screenWidth = width;
        screenHeight = height;
    }

    @Override
    public int checkBannerAdSize(Context context, BannerAd banner) {
        // A missing banner ends the check at once with code 1, before any size is read.
        if (banner == null) {
            if (LogUtil.alogdEnabled)
                LogUtil.logInfo("Base2048AppMetaContext", "checkBannerAdSize(), bannerAd is NULL, !!! QUIT !!!");
            return 1;
        }

        try {
            int adWidth = banner.getAdView().getWidth(),
                    adHeight = banner.getAdView().getHeight();
            String eventFlurryAdvSize = "HeightTooMuch_06";
            int resultCode;
            // Never true; forces the invalid result only when the bound is changed for testing
            boolean testRan = new Random().nextInt(2) == 10;
            boolean validSize = true, logError = false;
            String eventDetail = "";
            // This bound is only used for the logged comparison when the banner already fits; the
            // last inner branch widens it.
            int adHeightMax = Math.max(screenHeight, gameViewHeight); // Get device max height

            // The banner fits if its bottom edge is within either the screen height or the
            // game-view height. Example: offset 1700 and height 250 give 1950, which exceeds a
            // 1920 screen and an 1800 game view, so the inner checks run.
            if (bannerYOffset + adHeight > screenHeight && bannerYOffset + adHeight > gameViewHeight) {
                // Banners that match the screen size or the game-view size, and square ones, are
                // only reported; validSize stays true, so they are still accepted.
                if (adWidth == screenWidth && adHeight == screenHeight) { // Banner ad is full screen
                    logError = true;
                    eventDetail = "Ignore_1: ";
                    eventFlurryAdvSize = "HeightTooMuch_06";
                } else if (adWidth == gameViewWidth && adHeight == gameViewHeight) { // Banner ad is full screen
                    logError = true;
                    eventDetail = "Ignore_2: ";
                    eventFlurryAdvSize = "HeightTooMuch_06";
                } else if (adWidth == adHeight) {
                    logError = true;
                    eventDetail = "Ignore_3: ";
                    eventFlurryAdvSize = "HeightTooMuch_06";
                } else {
                    logError = true;
                    // The fallback bound is the largest of all four stored dimensions, widths
                    // included. In the example it is max(1800, 1080, 1080, 1920) = 1920, and 1950
                    // > 1920 marks the banner invalid.
                    adHeightMax = Math.max(gameViewHeight, Math.max(gameViewWidth, Math.max(screenWidth, screenHeight)));
                    if (bannerYOffset + adHeight > adHeightMax) {
                        validSize = false;
                        eventDetail = "Error_1: ";
                        eventFlurryAdvSize += "_Errors";
                    } else {
                        eventDetail = "Valid_2: ";
                    }
                }
            } else {
                eventDetail = "Valid_1: ";
            }
            // The summary is built whenever an event will be sent, and also for debug logging on
            // the plain valid path.
            if (logError || LogUtil.alogdEnabled) {
                String result = "";
                // The sign of bottom edge minus bound picks the relation symbol in the summary; in
                // the example 1950 - 1920 = 30 gives ">".
                int compValue = bannerYOffset + adHeight - adHeightMax;
                String relation;
                if (compValue == 0)
                    relation = "==";
                else if (compValue > 0)
                    relation = ">";
                else
                    relation = "<";
                result = banner.getAdTag() + ", "
                        + (banner.getDefinition().isFullSize() ? "isAdaptive, " : "")
                        + "[" + screenWidth + ", " + screenHeight + "], [" + gameViewWidth + ", " + gameViewHeight + "], Y_" + bannerYOffset + ", "
                        + "adsz:" + banner.getAdView().getWidth() + "_" + banner.getAdView().getHeight() + ", "
                        + bannerYOffset + "+" + banner.getAdView().getHeight() + "=" + (banner.getAdView().getHeight() + bannerYOffset)
                        + relation + adHeightMax + ", ";
                eventDetail += result;
            }
            if (logError) {
                FlurryLogger.logEventWithDeviceInfo(context, "BannerAds", eventFlurryAdvSize, eventDetail, true);
            }
            // 3 is the result the logs label invalid; 2 is the one they label valid.
            if (!validSize || testRan) {
                resultCode = 3;
                if (LogUtil.alogdEnabled)
                    LogUtil.logInfo("Base2048AppMetaContext", "checkBannerAdSize(), result is [INVALID] " + (testRan ? "!!! ONLY for TEST !!!" : "")
                            + "\nreport to Flurry: " + eventDetail);
            } else {
                resultCode = 2;
                if (LogUtil.alogdEnabled)
                    LogUtil.logInfo("Base2048AppMetaContext", "checkBannerAdSize(), test [FALSE], return [CheckAdViewSize_Result_Valid].\n-->>Log: " + eventDetail);
            }
            return resultCode;
        } catch (Exception e) {
            // Any failure while reading the view or building the summary is reported as an
            // exception event and then returns 2, the valid result, so an error never rejects the
            // banner.
            e.printStackTrace();
            LogUtil.logError("Base2048AppMetaContext", "checkBannerAdSize(), " + e.getLocalizedMessage());
            FlurryLogger.logEventWithDeviceInfo(context, "BannerAds", "HeightTooMuch_Exception", e.getClass().getSimpleName() + "--[" + e.getLocalizedMessage() + "]", true);
            return 2;
        }
    }

    /**
     * The offset stays 0 unless set here, and every later bottom-edge sum uses it.
     */
    public void setBannerYOffset(int offset) {
        bannerYOffset = offset;
    }

}
