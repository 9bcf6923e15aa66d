/*
 * Tracks, for each house-ad app, whether an install award is pending, and persists each state in
 * the permanent SharedPreferences under the key Award_Pa_State_ plus the app id. The states are 0
 * for nothing, 1 for to award and 2 for awarded, as the log labels in markAwardState name them.
 * markAwardState writes a state to both the PromoApp and preferences and marks the cached to-award
 * list stale. getToAwardPromoApps rebuilds that cache from preferences when it is stale, mapping
 * ids back to apps through PromoAppLoader. Each method consults isAwdInstEnabled from the app meta
 * data.
 */
package app.ads.resource;

import android.content.Context;
import android.content.SharedPreferences;

import app.ad.meta.AppMetaDataHandler;
import app.promo.model.PromoApp;
import app.util.LogUtil;
import app.util.PrefsUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class PromoAppUtils {
    private static final String TAG = "PromoAppUtils";

    /**
     * Set whenever a state is written or reloaded; getToAwardPromoApps clears it after it rebuilds
     * toAwardPromoApps.
     */
    private static boolean awardListDirty = false;
    private static ArrayList<PromoApp> toAwardPromoApps;
    
    
    public static void markAwardState(Context pContext, PromoApp pPa, int pNewState) {
        // When award installs are disabled, nothing is stored and the in-memory state is left as
        // it was.
        if (!AppMetaDataHandler.getMeta(pContext).isAwdInstEnabled) {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo(TAG, "markPromoAppAwardState() -- Award install app is disabled, so do nothing and returns.");
            }
            
            return;
        }
        
        // Only the move from awarded back to to-award is refused; any other change, including 2 to
        // 0, goes through.
        if (pPa.awardState == 2 && pNewState == 1) {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo(TAG, "markPromoAppAwardState() -- PromoApp [" + pPa.getShortName()
                        + "] is already Awarded for install, it should not be marked To_Award again!");
            }
            
            return;
        }
        
        pPa.awardState = pNewState;
        SharedPreferences prefs = PrefsUtil.getPermanentSettings(pContext);
        // apply() writes to disk in the background, but the in-memory preferences see the new
        // value at once, so a list rebuild right after this already includes it.
        prefs.edit().putInt(("Award_Pa_State_" + pPa.appId), pNewState).apply();
        
        // Each state (0, 1 and 2) forces the cached to-award list to be rebuilt, since moving into
        // or out of state 1 changes it.
        if (pNewState == 0 || pNewState == 1 || pNewState == 2) {
            awardListDirty = true;
        }
        
        
        if (LogUtil.alogdEnabled) {
            String aState = "Undefined";
            if (pNewState == 0) {
                aState = "Award_State_Nothing";
            } else if (pNewState == 1) {
                aState = "Award_State_To_Award";
            } else if (pNewState == 2) {
                aState = "Award_State_Awarded";
            }
            LogUtil.logInfo(TAG, "markPromoAppAwardState, mark app:["
                    + pPa.appId + ":" + pPa.getShortName() + "] has been marked - " + aState);
        }
    }
    
    public static void refreshAwardStates(Context pContext) {
        // Rebuilds the to-award cache from the house ads just loaded, before the in-memory states
        // are overwritten below.
        awardListDirty = true;
        getToAwardPromoApps(pContext);
        // The catalogue must already be loaded, because the loop reads PromoAppLoader's shared
        // list directly.
        ArrayList<PromoApp> inHouseAds = PromoAppLoader.getAllHouseAds();
        
        for (PromoApp pa : inHouseAds) {
            if (!AppMetaDataHandler.getMeta(pContext).isAwdInstEnabled) {
                // With awards disabled, every app is reset to 0 in memory only; the stored
                // preference values are left untouched, so re-enabling restores them.
                pa.awardState = 0;
            } else {
                SharedPreferences prefs = PrefsUtil.getPermanentSettings(pContext);
                pa.awardState = prefs.getInt("Award_Pa_State_" + pa.appId, 0);
            }
        }
    }
    
    public static ArrayList<PromoApp> getToAwardPromoApps(Context pContext) {
        // Returns null rather than an empty list when awards are disabled, and the dirty flag
        // stays as it is.
        if (!AppMetaDataHandler.getMeta(pContext).isAwdInstEnabled) {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo(TAG, "getToAwardPromoApps() -- Award install app is disabled, so getToAwardPromoApps returns NULL.");
            }
            
            return null;
        }
        
        StringBuilder sbLog = null;
        if (LogUtil.alogdEnabled) {
            sbLog = new StringBuilder();
        }
        
        if (LogUtil.alogdEnabled) {
            sbLog.append("getToAwardPromoApps, mToAwardPromoAppListDirty - ");
            sbLog.append(awardListDirty);
        }
        
        // The cache is rebuilt on first use or after any state change; otherwise the same list
        // object is returned again.
        if (toAwardPromoApps == null || awardListDirty) {
            //In many cases, the result could be an empty array, because no such promote apps.
            ArrayList<Integer> ids = new ArrayList<Integer>();
            SharedPreferences prefs = PrefsUtil.getPermanentSettings(pContext);
            Map<String, ?> prefsMap= prefs.getAll();
            Iterator<?> itr = prefsMap.entrySet().iterator();
            
            while (itr.hasNext()) {
                Map.Entry<String, ?> pairs = (Map.Entry<String, ?>) itr.next();
                String key = pairs.getKey();
                
                if (key.startsWith("Award_Pa_State_")) {
                    try {
                        // Stripping the prefix gives the id, so the key Award_Pa_State_17 with
                        // value 1 yields id 17. A suffix that is not a number, or a value stored
                        // as another type, throws, and only that key is skipped.
                        String appId = key.replaceAll("Award_Pa_State_", "");
                        int state = prefs.getInt(key, 0);
                        if (state == 1) {
                            ids.add(Integer.valueOf(appId));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.logError(TAG, e.getLocalizedMessage());
                    }
                }
            }
            
            // Ids whose app is not in the current catalogue are dropped here, so the list can be
            // shorter than the number of stored to-award entries.
            toAwardPromoApps = PromoAppLoader.getPromoAppsByIds(ids);
            awardListDirty = false;
        }
        
        if (sbLog != null) {
            sbLog.append(", list ");
            
            if (toAwardPromoApps != null) {
                for (PromoApp pa : toAwardPromoApps) {
                    sbLog.append("[");
                    sbLog.append(pa.appId);
                    sbLog.append(":");
                    sbLog.append(pa.getShortName());
                    sbLog.append("], ");
                }
            } else {
                sbLog.append("null");
            }
            
            LogUtil.logInfoDefault(TAG, sbLog.toString());
        }
        
        return toAwardPromoApps;
    }

}
