/*
 * Holds the house-ad catalogue parsed from a JSON config and chooses one promo app to show from
 * it. applyPromoAppJson fills the shared static allHouseAds list, sorted by
 * PromoApp.PriorityComparator, and then derives candidatePromoApps from it with filterHouseAds;
 * the parse must come first because the filter reads allHouseAds. The getters pass either that
 * cached candidate list or a freshly filtered list to pickPromoApp. pickPromoApp returns the first
 * entry after sorting, or at random one of the others. getPromoAppsByIds also reads allHouseAds
 * and returns the entries that match given app ids.
 */
package app.ads.resource;

import android.content.Context;

import app.promo.model.PromoApp;
import app.meta.ApplicationMetaInfo;
import app.util.AppUtils;
import app.util.LogUtil;
import app.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoAppLoader {

    private static final String TAG = "PromoAppLoader";
    
    // The raw full list of all house ads
    static ArrayList<PromoApp> allHouseAds;
    
    /**
     * Apps that have promotion enabled, are supported by the running SDK, are not installed, are
     * not awarded and can show as an interstitial. applyPromoAppJson builds this list, and
     * getTopPromoApp and getPromoApp shrink it in place as apps get installed.
     */
    private static ArrayList<PromoApp> candidatePromoApps;
    
    public PromoAppLoader()
    {
    }
    
    public static ArrayList<PromoApp> getAllHouseAds() {
        // Returns the shared list itself, so a caller that changes it also changes what
        // filterHouseAds and getPromoAppsByIds see. It is null until applyPromoAppJson has run
        // with a non-null config.
        return allHouseAds;
    }

    public static void applyPromoAppJson(Context pContext, JSONObject pJSONObject, String pConfigName, boolean pIsRemoteConfig) {
        allHouseAds = parseHouseAdsJson(pContext, pJSONObject, LogUtil.alogdEnabled ? "PromoAppLoader" : null);
        // The arguments true, 3 and false keep only apps with enablePromo set that can show as
        // interstitials and are not installed. This must run after allHouseAds is assigned on the
        // line above.
        candidatePromoApps = filterHouseAds(pContext, true, 3, false);

        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo(TAG, "apply JsonString [" + pConfigName + "] to PromoApps (house ads ) of AppMetaData SUCCESS! ");
        }
        
        PromoAppApplyTask applyTask = new PromoAppApplyTask(pIsRemoteConfig, pContext);
        // Schedules the follow-up PromoAppApplyTask with zero delay through ThreadUtil, tagged
        // with the config name, after both lists above are already in place.
        ThreadUtil.schedule(applyTask, 0, TimeUnit.SECONDS, pConfigName);
    }
    
    private static ArrayList<PromoApp> removeInstalledApps(Context pContext, ArrayList<PromoApp> pHouseAds) {
        // Removes installed apps in place through the iterator, so the caller's own list shrinks;
        // returns that same list, or null when given null.
        if (pHouseAds != null) {
            Iterator<PromoApp> itor = pHouseAds.iterator();
            while (itor.hasNext()) {
                PromoApp app = itor.next();
                if (app.isInstalled(pContext)) {
                    itor.remove();
                }
            }
        }
        
        return pHouseAds;
    }
    
    private static ArrayList<PromoApp> parseHouseAdsJson(Context pContext, JSONObject pConfigJson, String pTag) {
        // A null config yields null rather than an empty list, so code reading allHouseAds must
        // expect null.
        if (pConfigJson == null) {
            return null;
        }
        
        JSONArray jarr = null;
        ArrayList<PromoApp> ads = null;
        
        try {
            // If the array key is missing, getJSONArray throws before ads is created and the
            // method returns null. If a later element fails, the apps parsed so far are returned
            // unsorted, because the sort comes after the loop.
            jarr = pConfigJson.getJSONArray("promo.app.array");
            ads = new ArrayList<PromoApp>(jarr.length());
            for (int i = 0; i < jarr.length(); ++i)
            {
                PromoApp ad = new PromoApp(pContext, jarr.getJSONObject(i));
                ads.add(ad);
                
                if (LogUtil.alogdEnabled) {
                    LogUtil.logInfo(TAG,"parsePromoApps, "+ pTag +", name:"+ad.appName + ", app_id:" +ad.appId+", package:"+ad.packageName);
                }
            }
            
            // Sorting here puts allHouseAds in priority order, and filterHouseAds keeps that
            // order, so the lists it builds start out sorted the same way.
            if (ads.size() > 0) Collections.sort(ads, new PromoApp.PriorityComparator());
        }
        catch (JSONException ex)
        {
            LogUtil.logError(TAG, ex.getMessage());
        }
        
        return ads;
    }

    // isForMoreGames -- For More_Games, return ALL "enable promo" apps, even those were already installed before
    //                   For Promo Apps, return ONLY "enable promo" apps who have NOT been installed before
    public static ArrayList<PromoApp> filterHouseAds(Context context, boolean topPriorityOnly, int filterType, boolean isForMoreGames) {
        // Returns null for an absent or empty catalogue, but an empty list when apps exist and
        // none pass, so callers must handle both results.
        if (allHouseAds == null || allHouseAds.size() == 0) {
            return null;
        }
        
        ArrayList<PromoApp> ads = new ArrayList<PromoApp>();
        
        for (PromoApp ha : allHouseAds) {
            boolean toPromote = true;
            
            // When topPriorityOnly is set, apps whose enablePromo flag is false are dropped; no
            // priority values are compared here.
            if (topPriorityOnly) {
                if (!ha.enablePromo) {
                    toPromote = false;
                }
            }
            
            // aI is only a log label: NotCalled when the install check is skipped, TRUE or FALSE
            // after it runs, and null when debug logging is off.
            String aI = LogUtil.alogdEnabled ? "NotCalled" : null;
            // An app whose supportApiLevel is above the running SDK is rejected in every mode,
            // including More Games.
            if (toPromote && ApplicationMetaInfo.isSdkAtLeast(ha.supportApiLevel)) {
                if (isForMoreGames) {       // For "More Games"
                    toPromote = true;
                    if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, "check app promo. " + ha.appName
                            + " is valid for promo. Because forMoreGamesList is TRUE. ");
                } else {                    // For "Promo App"
                    boolean installed = ha.isInstalled(context);
                    aI = LogUtil.alogdEnabled ? ((installed ? "true" : "false").toUpperCase()) : null;
                    
                    // filterType 1 accepts any app, 3 only canInterstitial apps, and 2 only
                    // non-interstitial apps. Any other value rejects everything. awardState 2
                    // is the awarded state set by PromoAppUtils, and such apps are excluded.
                    toPromote = !installed 
                            && (ha.awardState != 2)
                            && ( filterType == 1
                                || (filterType == 3 && ha.canInterstitial)
                                || (filterType == 2 && !ha.canInterstitial) );
                }
            } else {
                toPromote = false;
            }
            
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo(TAG, "filterPromoAppsFromAllHouseAds, \n"
                        + "app [" + ha.appName + "], app_id [" + ha.appId + "], "
                        + "enable [" + ha.enablePromo + "], priority [" + ha.priority + "], \n"
                        + "forMoreGamesList [" + isForMoreGames + "], can_interstitial [" + ha.canInterstitial + "], "
                        + "installed [" + aI + "], "
                        + "awardInstalledBefore [" + (ha.awardState == 2) + "], \n"
                        + "support api level [" + ha.supportApiLevel + ", " + ApplicationMetaInfo.isSdkAtLeast(ha.supportApiLevel) + "], ----- valid to be promoted ----- ["
                        + (Boolean.toString(toPromote).toUpperCase())
                        + "]");
            }
            
            if (toPromote) {
                ads.add(ha);
            }
        }
        
        return ads;
    }

    public static PromoApp getTopPromoApp(Context pContext, String pTag) {
        // Works on the shared candidatePromoApps list, not a copy. Installed apps are removed from
        // it for good and pickPromoApp re-sorts it, so later calls see the smaller list. This
        // method always asks for the top entry.
        ArrayList<PromoApp> ads = candidatePromoApps;
        removeInstalledApps(pContext, ads);
        return pickPromoApp(ads, true, pTag);
    }
    
    public static PromoApp getPromoApp(Context pContext, boolean pTopPriorityOnly, String pTag) {
        // Same as getTopPromoApp, except the caller decides whether pickPromoApp may return a
        // random entry other than the top one.
        ArrayList<PromoApp> ads = candidatePromoApps;
        removeInstalledApps(pContext, ads);
        return pickPromoApp(ads, pTopPriorityOnly, pTag);
    }
    
    public static PromoApp getFilteredPromoApp(Context pContext, boolean pTopPriorityOnly, int pFilterType, 
                boolean pPickTopPriorityOnly, String pTag) {
        // Builds a fresh list from allHouseAds on each call, so, unlike the two getters above, it
        // neither reads nor changes candidatePromoApps.
        ArrayList<PromoApp> ads = filterHouseAds(pContext, pTopPriorityOnly, pFilterType, false);
        return pickPromoApp(ads, pPickTopPriorityOnly, pTag);
    }
    
    // pTopPriorityOnly -- pick ONLY the top priority house ad from candidateHouseAds
    // Otherwise sometimes a random one other than the top priority one is picked.
    private static PromoApp pickPromoApp(ArrayList<PromoApp> pCandidateHouseAds, boolean pTopPriorityOnly, String pTag) {
        // Returns null for a null or empty list and also when anything inside throws, so a null
        // result does not always mean there were no candidates.
        PromoApp promoApp = null;
        
        try {
            if (pCandidateHouseAds == null || pCandidateHouseAds.size() <= 0) {
                if (LogUtil.alogdEnabled) {
                    LogUtil.logInfo(TAG, "getTopPriorityOrRandomPromoAppFromCandidates(), "
                            + "debugTag [" + pTag + "]\n--> passed-in candidateHouseAds is NULL or has zero ads");
                }
                return null;
            }
            
            // Sorts the caller's list in place, so index 0 holds the top priority app.
            Collections.sort(pCandidateHouseAds, new PromoApp.PriorityComparator());
            promoApp = pCandidateHouseAds.get(0);
            
            if (!pTopPriorityOnly && pCandidateHouseAds.size() != 1) {
                StringBuilder sb = new StringBuilder();
                sb.append(LogUtil.alogdEnabled ? "getTopPriorityOrRandomPromoAppFromCandidates(), "
                        + "onlyTopPriority [FALSE], debugTag [" + pTag + "]" : null);
                
                // nextInt(n) == 1 matches one value out of n. With n of 3 a random pick happens
                // about a third of the time; when the top app reports isHighPriority, n becomes 5
                // and the chance drops to one in five, so the top app is shown more often.
                int notToGetRandomHouseAd = 3;        // 1/3 (33%)
                if (promoApp.isHighPriority()) {
                    notToGetRandomHouseAd = 5;  // 1/5  (20%)
                }

                Random random = new Random();
                boolean timeToGetRandomHouseAd = random.nextInt(notToGetRandomHouseAd) == 1;
                String tt = LogUtil.alogdEnabled ? ", timeToGetRandomOne [" + timeToGetRandomHouseAd + "]" : null;
                
                sb.append(tt);
                
                if (timeToGetRandomHouseAd) {
                    // Make sure to NOT get the top priority one (w/ index 0) ==> begin from index 1
                    if (pCandidateHouseAds.size() == 2) {
                        promoApp = pCandidateHouseAds.get(1);
                    } else {
                        // nextInt(size - 1) + 1 gives an index from 1 to size - 1. With 4
                        // candidates, nextInt(3) returns 0, 1 or 2, so the index is 1, 2 or 3 and
                        // is never the top app.
                        promoApp = pCandidateHouseAds.get(random.nextInt(pCandidateHouseAds.size() - 1) + 1);
                    }
                    
                    sb.append(LogUtil.alogdEnabled ? "\n--> candidateHouseAds size is " + pCandidateHouseAds.size()
                            + ", time to get a Random house ad ["
                            + promoApp.appName + "]" : null);
                } else {
                    //already got the top priority promoApp app
                    sb.append(LogUtil.alogdEnabled ? "\n--> candidateHouseAds size is " + pCandidateHouseAds.size()
                            + ", time to ge top priority house ad ["
                            + promoApp.appName + "]" : null);
                }
                
                if (LogUtil.alogdEnabled) {
                    LogUtil.logInfo(TAG, sb.toString());
                }
            } else {
                if (LogUtil.alogdEnabled) {
                    LogUtil.logInfo(TAG, "getTopPriorityOrRandomPromoAppFromCandidates(), "
                            + "debugTag [" + pTag + "]\n--> onlyTopPriority [" + pTopPriorityOnly + "]"
                            + ", only one house ad [" + promoApp.appName + "], return it");
                }
            }
        } catch (Exception ex) {
            LogUtil.logError(TAG, "getTopPriorityOrRandomPromoAppFromCandidates(), "
                    + "error - " + ex.getMessage());
            ex.printStackTrace();
            return null;
        }
        
        return promoApp;
    }
    
    public static void initInstallStates(Context pContext, ArrayList<PromoApp> ads) {
        // A null or empty list is not an error; the method just returns with nothing marked.
        if (ads == null || ads.size() == 0) {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo(TAG, "initPromoAppInstallStates, promoApps is NULL or size is 0");
            }
            
            return;
        }
        
        for (PromoApp pa : ads) {
            // Only installed apps are marked; an app found missing keeps whatever cached state it
            // already had.
            boolean installed = AppUtils.isAppInstalled(pContext, pa.packageName);
            if (installed) {
                pa.markCacheInstallStateInstalled();
            }
        }
    }
    
    static ArrayList<PromoApp> getPromoAppsByIds(ArrayList<Integer> pPromoAppIds) {
        // Returns an empty list, not null, before any catalogue is loaded.
        if (allHouseAds == null) {
            return new ArrayList<PromoApp> (0);
        }
        
        ArrayList<PromoApp> ads = new ArrayList<PromoApp> ();
        
        // The output follows the order of the ids, not priority order. An id listed twice adds its
        // app twice, and an id with no match is skipped.
        for(Integer pai : pPromoAppIds) {
            for (PromoApp app : allHouseAds) {
                if (app.appId == pai.intValue()) {
                    ads.add(app);
                }
            }
        }
        
        return ads;
    }
    
}
