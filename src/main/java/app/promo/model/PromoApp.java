/*
 * Holds one promoted app parsed from a JSON object: display texts, image names and URLs, ranking
 * data and a cached install state. The JSON constructor requires the core string fields and fills
 * in defaults, with warnings, for the optional ones; the no-arg constructor leaves every field at
 * its initial value. isInstalled answers from the cached state unless invalidateCacheInstallState
 * has set INVALID_CACHE. In that case it asks AppUtils on every call, until
 * markCacheInstallStateInstalled sets the state back. Priority is a number where lower means more
 * important; the three band checks and PriorityComparator read it, and PromoWeightCalculator gives
 * the high band a larger weight.
 */
package app.promo.model;

import android.content.Context;

import app.meta.ProjectRegistry;
import app.util.AppUtils;
import app.util.LogUtil;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoApp {

    public String appName;
    /**
     * null means not yet known; getShortName then fills it from the project name for appId.
     */
    private String appShortName = null;
    public String packageName;

    public String promoDescription;

    public String iconUrl;
    public String iconLocalName;

    public String imageUrl;
    public String imageLocalName;
    private String appLink;

    /**
     * gps_rating: the google play rating in the string form. e.g. 3.5
     */
    public String gpRating;
    public String gpRatingCount;
    public String ftBkColor;

    public boolean enablePromo;

    public boolean canInterstitial;
    public int priority;
    /**
     * 7 applies only to the no-arg constructor; the JSON constructor uses 9 when the key is
     * absent.
     */
    public int supportApiLevel = 7;
    /**
     * Also used as a project tag, since getShortName passes it to ProjectRegistry.getProjectName.
     * It stays 0 when missing from the JSON, and 0 names LqFun_1.
     */
    public int appId;

    private int initialInstallState = INSTALLED;
    /**
     * Starts as NOT_INSTALLED, so isInstalled returns false until one of the mark methods changes
     * it.
     */
    private int installState = NOT_INSTALLED;

    public static final int INSTALLED = 1;
    public static final int NOT_INSTALLED = 2;
    public static final int INVALID_CACHE = 3;

    /**
     * A value of 2 makes PromoWeightCalculator return a zero weight for this app.
     */
    public int awardState = 0;

    public int unusedCounter = 0;

    /**
     * Caches on first use. Without a short name from the JSON, appId 12 gives 2048_1 and stores
     * it, and later calls return that value even if appId changes.
     */
    public String getShortName() {
        if (appShortName == null) {
            appShortName = ProjectRegistry.getProjectName(appId);
        }
        return appShortName;
    }

    public PromoApp() {
    }

    /**
     * This method is used to determine whether to hide the promo-item.
     * 
     * @param context
     *            Context
     * @return boolean True: App installed, false: App not installed.
     */
    public boolean isInstalled(Context context) {
        // The three checks exclude one another, and any other state value leaves the default
        // false. The INVALID_CACHE result is not stored, so each call asks AppUtils again.
        boolean installedMark = false;
        if (installState == INSTALLED) {
            installedMark = true;
        }

        if (installState == NOT_INSTALLED) {
            installedMark = false;
        }

        if (installState == INVALID_CACHE) {
            installedMark = AppUtils.isAppInstalled(context, packageName);
        }

        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo(
                    "PromoApp",
                    "isInstalled, --- [" + packageName + "], mInstallState [" + describeInstallState(installState) + "], installed ["
                            + installedMark + "]");
        }

        return installedMark;
    }

    /**
     * The comparison ignores letter case, and iconLocalName must be non-null.
     */
    public boolean hasMismatchedLocalNames() {
        if (!iconLocalName.equalsIgnoreCase(imageLocalName)) {
            return true;
        }
        return false;
    }

    public void invalidateCacheInstallState() {
        installState = INVALID_CACHE;
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("PromoApp", "invalidateCacheInstallState() --- [" + getShortName() + "], mInstallState [" + installState
                    + "]");
        }
    }

    /**
     * PromoApp with priority numbers in (9, 15]. 1--high, larger number has lower priority.
     * 
     * @return boolean True for priority numbers in (9, 15].
     */
    public boolean isLowPriority() {
        // With these bands, 10 to 15 is low, 4 to 9 is medium and 3 or less is high; a priority
        // above 15 falls in none of the three.
        if (9 < priority && priority <= 15) {
            return true;
        }
        return false;
    }

    /**
     * PromoApp with priority numbers in (3, 9]. 1--high, larger number has lower priority.
     * 
     * @return boolean True for priority numbers in (3, 9].
     */
    public boolean isMediumPriority() {
        if (3 < priority && priority <= 9) {
            return true;
        }
        return false;
    }

    /**
     * PromoApp with priority numbers less than or equals to 3. 1--high, BUT there's no lower border. If priority number is negative, the
     * higher the priority will be.
     * 
     * @return boolean True for priority numbers less than or equals to 3.
     */
    public boolean isHighPriority() {
        return priority > 3 ? false : true;
    }

    public void markCacheInstallStateInstalled() {
        installState = INSTALLED;
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("PromoApp", "markCacheInstallStateInstalled() --- [" + getShortName() + "]");
        }
    }

    /**
     * app_name, package_name, promo_desc, both URLs, both local names, app_link and enable_promo
     * are required: a missing one makes getString or getBoolean throw JSONException and aborts
     * construction. Other keys fall back to defaults: can_interstitial true, priority 9,
     * support_api_level 9 and app_id 0, while the rating and colour fields stay null.
     */
    public PromoApp(Context context, JSONObject promoRoot) throws JSONException {
        appName = promoRoot.getString("app_name");

        if (promoRoot.has("app_short_name")) {
            appShortName = promoRoot.getString("app_short_name");
        } else {
            if (LogUtil.alogdEnabled) {
                LogUtil.logWarning("PromoApp", "PromoApp parsed error: No [app_short_name] for " + appName);
            }
        }

        packageName = promoRoot.getString("package_name");

        promoDescription = promoRoot.getString("promo_desc");

        iconUrl = promoRoot.getString("icon_url");
        iconLocalName = promoRoot.getString("icon_local_name");

        imageUrl = promoRoot.getString("image_url");
        imageLocalName = promoRoot.getString("image_local_name");

        appLink = promoRoot.getString("app_link");

        enablePromo = promoRoot.getBoolean("enable_promo");

        if (promoRoot.has("can_interstitial")) {
            canInterstitial = promoRoot.getBoolean("can_interstitial");
        } else {
            canInterstitial = true;
            if (LogUtil.alogdEnabled) {
                LogUtil.logWarning("PromoApp", "PromoApp parsed error: No [can_interstitial] for " + appName);
            }
        }

        if (promoRoot.has("priority")) {
            priority = promoRoot.getInt("priority");
        } else {
            // 9 lands at the top of the medium band (4 to 9).
            priority = 9;
            if (LogUtil.alogdEnabled) {
                LogUtil.logWarning("PromoApp", "No priority value. Set it to 9.");
            }
        }

        if (promoRoot.has("support_api_level")) {
            supportApiLevel = promoRoot.getInt("support_api_level");
        } else {
            supportApiLevel = 9;
        	// A NoClassDefFoundError raised by the logging call is caught and printed, so it does
        	// not abort parsing at this step.
        	try {
	            if (LogUtil.alogdEnabled) {
	                LogUtil.logWarning("PromoApp", "No support_api_level value. Set it to 9.");
	            }
            } catch (NoClassDefFoundError e) {
                System.out.println("NoClassDefFoundError -- " + e.getMessage());
            }
        }

        if (promoRoot.has("gp_rating")) {
        	gpRating = promoRoot.getString("gp_rating");
        } else {
        	try {
	            if (LogUtil.alogdEnabled) {
	                LogUtil.logWarning("PromoApp", "No gp_rating value.");
	            }
            } catch (NoClassDefFoundError e) {
                System.out.println("NoClassDefFoundError -- " + e.getMessage());
            }
        }

        if (promoRoot.has("gp_rating_count")) {
        	gpRatingCount = promoRoot.getString("gp_rating_count");
        } else {
        	try {
	            if (LogUtil.alogdEnabled) {
	                LogUtil.logWarning("PromoApp", "No gp_rating_count value.");
	            }
            } catch (NoClassDefFoundError e) {
                System.out.println("NoClassDefFoundError -- " + e.getMessage());
            }
        }

        if (promoRoot.has("ft_bk_color")) {
        	ftBkColor = promoRoot.getString("ft_bk_color");
        } else {
        	try {
	            if (LogUtil.alogdEnabled) {
	                LogUtil.logWarning("PromoApp", "No ft_bk_color value.");
	            }
            } catch (NoClassDefFoundError e) {
                System.out.println("NoClassDefFoundError -- " + e.getMessage());
            }
        }
        
        if (promoRoot.has("app_id")) {
            appId = promoRoot.getInt("app_id");
        } else {
            // Unlike the warnings for other missing keys, this toast is not guarded by
            // alogdEnabled, and appId stays 0.
            try {
	            LogUtil.showErrorToast(context, "PromoApp", "app_id has not been defined for " + appName
                    + " in remote json.");
	            if (LogUtil.alogdEnabled) {
	                LogUtil.logWarning("PromoApp", "No app_id value.");
	            }
            } catch (NoClassDefFoundError e) {
                System.out.println("NoClassDefFoundError -- " + e.getMessage());
            }
        }
    }

    /**
     * Produces labels for logging; any value other than the three constants reads Undefined.
     */
    private static String describeInstallState(int installState) {
        String result = "Undefined";
        if (installState == INSTALLED) {
            result = "Installed";
        } else if (installState == NOT_INSTALLED) {
            result = "Not_Installed";
        } else if (installState == INVALID_CACHE) {
            result = "InvalidCache";
        }
        return result;
    }

    /**
     * Sorts by ascending priority, so small (high-priority) numbers come first. Equal priorities
     * compare as 0, so a stable sort keeps them in their input order.
     */
    public static class PriorityComparator implements Comparator<PromoApp> {

        @Override
        public int compare(PromoApp lhs, PromoApp rhs) {
            if (lhs.priority == rhs.priority) {
                return 0;
            }
            return lhs.priority > rhs.priority ? 1 : -1;
        }
    }

}
