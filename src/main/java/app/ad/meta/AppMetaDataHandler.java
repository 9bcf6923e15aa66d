/*
 * Loads ad and app metadata into one shared store. It starts from the bundled asset config, then
 * layers the cached remote copy on top, and later applies freshly downloaded configs through
 * applyRemoteConfig. Each config is parsed and pushed in turn to the meta store, ad definitions,
 * promo apps, banners and device settings. Device-config parsing can hand back named tasks, which
 * run only after the config, or both startup configs, have been applied. A remote config is
 * applied only when its md_version is higher than the one already held.
 */
package app.ad.meta;

import android.content.Context;

import app.ads.BannerManager;
import app.ads.mediation.AdInstanceDefinition;
import app.ads.resource.ClientDevicesConfig;
import app.ads.resource.ConfigPaths;
import app.ads.resource.PromoAppLoader;
import app.ads.resource.PromoAppUtils;
import app.ads.resource.RemoteConfigLoader;
import app.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppMetaDataHandler {

    /**
     * Built in initAppMetaData. applyMetaData reads it directly, so initAppMetaData must have run
     * before applyRemoteConfig is called.
     */
    private static AppMetaDataBase meta;

    public static void initAppMetaData(Context ctx) {
        LogUtil.logInfo("AppMetaDataHandler", "initAppMetaData() - Start");

        BaseAppMetaContext am = BaseAppMetaContext.getInstance(ctx);

        // The store comes from the app's context subclass and gets initAd before any config is
        // applied, since applyMetaData reads its flags and md_version.
        meta = am.createMetaStore();
        meta.initAd(ctx);

        // Gathers the tasks that config parsing hands back, keyed by name, across both startup
        // configs; they run only once both have been applied.
        HashMap<String, Runnable> toApplyRemoteConfig = new HashMap<String, Runnable>();

        String jsonTxt = ConfigPaths.readAssetConfigJson(ctx);
        // The bundled asset is required; without it initialization stops here, and getMeta passes
        // the same exception on.
        if (jsonTxt == null) throw new IllegalStateException("Local Asset AppMetaData Config does NOT exist!");

        // The local asset skips the version check, so it always lays down the baseline values.
        applyMetaData(ctx, jsonTxt, "Local-Asset-Config", false, toApplyRemoteConfig);

        jsonTxt = RemoteConfigLoader.getLocalConfigJson(ctx);
        // The cached remote copy goes on top only if its md_version is higher. It may be null when
        // nothing was cached, and applyMetaData treats that as a no-op.
        applyMetaData(ctx, jsonTxt, "Cached-Remote-Config", true, toApplyRemoteConfig);

        runDeferredTasks(toApplyRemoteConfig);
    }

    /**
     * Runs each collected task once, in HashMap key order, which is unspecified, so tasks must not
     * depend on one another's order; null entries are skipped.
     */
    private static void runDeferredTasks(HashMap<String, Runnable> toApplyRemoteConfig) {
        if (LogUtil.alogdEnabled) LogUtil.logInfo("AppMetaDataHandler", "doWorkAfterApplyingMetaData, work-size - " + toApplyRemoteConfig.size());

        if (toApplyRemoteConfig != null && toApplyRemoteConfig.size() > 0) {

            Set<String> keys = toApplyRemoteConfig.keySet();

            Iterator<String> it = keys.iterator();
            while (it.hasNext()) {
                String taskName = it.next();

                Runnable taskToRun = toApplyRemoteConfig.get(taskName);
                if (LogUtil.alogdEnabled) LogUtil.logInfo("AppMetaDataHandler",
                        "doWorkAfterApplyingMetaData(), do work of " + taskName + ", task [" + (taskToRun == null ? "null" : "not-null") + "]");

                if (taskToRun != null) {
                    taskToRun.run();
                }
            }
        }
    }

    /**
     * The class-level lock keeps startup and later remote updates from applying two configs at
     * once. The method returns early for a disabled remote config, a null string or a version not
     * above the current one. JSON errors are caught and logged, and any steps finished before the
     * error stay applied.
     */
    private synchronized static void applyMetaData(Context ctx, String jsonString, String name,
                                                   boolean shouldCompareVersion,
                                                   HashMap<String, Runnable> toApplyRemoteConfig)
    {
        // The disable flag blocks only version-checked configs, so the local asset is still
        // applied when it is set.
        if (meta.isRemoteConfigDisabled && shouldCompareVersion) {
            LogUtil.logInfo("AppMetaDataHandler", "AppMetaData mDisableRemoteConfig is TRUE, [" + name + "] ecpm will not be apply to AdInstanceDefinitions!");

            LogUtil.logError("AppMetaDataHandler", "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
            LogUtil.logError(            "AppMetaDataHandler", "+++                                                                                                                                                                                 +++");
            LogUtil.logError(            "AppMetaDataHandler", "+++                                                  mDisableRemoteConfig is TRUE!!!! It should be FALSE!!!                                       +++");
            LogUtil.logError(            "AppMetaDataHandler", "+++                                                                                                                                                                                 +++");
            LogUtil.logError(            "AppMetaDataHandler", "+++                                                  mDisableRemoteConfig is TRUE!!!! It should be FALSE!!!                                       +++");
            LogUtil.logError(            "AppMetaDataHandler", "+++                                                                                                                                                                                 +++");
            LogUtil.logError(            "AppMetaDataHandler", "+++                                                  mDisableRemoteConfig is TRUE!!!! It should be FALSE!!!                                       +++");
            LogUtil.logError(            "AppMetaDataHandler", "+++                                                                                                                                                                                 +++");
            LogUtil.logError(            "AppMetaDataHandler", "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");

            return;
        } else {
            if (jsonString == null) {
                if (LogUtil.alogfEnabled) LogUtil.logInfo("AppMetaDataHandler", "applyMetaDataFromJsonString(), jsonString[" + name + "] is NULL! Do nothing and return!");
                return;
            }

            try {
                JSONObject jObj = new JSONObject(jsonString);
                // The "app.meta" object is required; without it getJSONObject throws and nothing
                // from this config is applied.
                JSONObject appMetaJsonObj = jObj.getJSONObject("app.meta");
                int jsonMdVersion = AppMetaDataBase.getIntValue(appMetaJsonObj, "md_version", 100, false);
                if (shouldCompareVersion) {

                    // Equal versions count as already applied: with current 105, a config at 105
                    // is skipped and one at 106 goes through.
                    if (meta.mdVersion >= jsonMdVersion) { // meta is the current app-meta
                        if (LogUtil.alogdEnabled) LogUtil.logInfo("AppMetaDataHandler",
                                "jsonString [" + name + "]'s md_version ["+ jsonMdVersion + "] <= current md_version [" + meta.mdVersion + "] so NO applying for AppMetaData.");
                        return;
                    } else {
                        if (LogUtil.alogdEnabled) LogUtil.logInfo("AppMetaDataHandler",
                                "jsonString [" + name + "]'s md_version ["+ jsonMdVersion + "] > current md_version [" + meta.mdVersion + "] so can DO applying for AppMetaData.");
                    }
                } else {
                    if (LogUtil.alogdEnabled) LogUtil.logInfo("AppMetaDataHandler",
                            "isRemoteConfig is FALSE, jsonString [" + name + "]'s md_version [" + jsonMdVersion + "], current md_version [" + meta.mdVersion + "] --- applying for AppMetaData.");
                }

                if (shouldCompareVersion) { // isRemoteConfig

                    // Remote path: the same steps as the local path, except that it skips
                    // ensureInitialized and passes true to applyPromoAppJson.
                    meta.applyMetaData(ctx, appMetaJsonObj, shouldCompareVersion, name);
                    applyAdsParams(ctx, jObj, name);
                    PromoAppLoader.applyPromoAppJson(ctx, jObj, name, true);
                    PromoAppLoader.initInstallStates(ctx, PromoAppLoader.getAllHouseAds());
                    PromoAppUtils.refreshAwardStates(ctx);
                    BannerManager.getInstance().loadList(ctx);

                    // May add named tasks to the map; they run in runDeferredTasks after this
                    // method returns.
                    ClientDevicesConfig.loadClientDevicesConfig(ctx, jObj, toApplyRemoteConfig);

                } else{

                    // Local path: ensureInitialized runs right after the first meta apply, so the
                    // context subclass initializes once with baseline values in place and before
                    // ad params reach the mediators.
                    meta.applyMetaData(ctx, appMetaJsonObj, shouldCompareVersion, name);
                    BaseAppMetaContext.getInstance(ctx).ensureInitialized(ctx);

                    applyAdsParams(ctx, jObj, name);
                    PromoAppLoader.applyPromoAppJson(ctx, jObj, name, false);
                    PromoAppLoader.initInstallStates(ctx, PromoAppLoader.getAllHouseAds());
                    PromoAppUtils.refreshAwardStates(ctx);
                    BannerManager.getInstance().loadList(ctx);

                    ClientDevicesConfig.loadClientDevicesConfig(ctx, jObj, toApplyRemoteConfig);
                }

            } catch (JSONException e) {
                if (LogUtil.alogdEnabled) LogUtil.logWarning("AppMetaDataHandler", "apply JsonString [" + name + "]  to AppMetaData object error! "+ e.getLocalizedMessage());

                // Only with debug logging on: shows a toast and logs the message in pieces split
                // on "app_name"; a failure while splitting is only printed.
                if (LogUtil.alogdEnabled) {
                    LogUtil.showErrorToast(ctx, "AppMetaDataHandler", e.getMessage());

                    String errMsg = e.getLocalizedMessage();
                    try {
                        String[] elements = errMsg.split("app_name");
                        for (String str : elements)
                            LogUtil.logInfoDefault("AppMetaDataHandler", str);
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Uses the same version rule as startup, then runs only the tasks this config registered,
     * because each call gets a new map.
     */
    public static void applyRemoteConfig(Context ctx, String jsonString) {
        HashMap<String, Runnable> toApplyRemoteConfig = new HashMap<String, Runnable>();
        applyMetaData(ctx, jsonString, "Just-Loaded-Remote-Config", true, toApplyRemoteConfig);
        runDeferredTasks(toApplyRemoteConfig);
	}

    /**
     * Falls back to full initialization when called before initAppMetaData; that throws if the
     * local config is missing.
     */
    public static AppMetaDataBase getMeta(Context ctx) {
        if (meta == null) {
            LogUtil.logWarning("AppMetaDataHandler", "AppMetaDataSingleton is NULL, it should NOT be!");
            initAppMetaData(ctx);
        }
        return meta;
    }


    /**
     * Copies ecpm, refresh interval, ad size and ad id from each "ads.params" entry onto the
     * matching remote ad definition. The config name is used only in logs. A bad entry is logged
     * and skipped; a missing array skips all entries.
     * applyAdInstanceChanges runs in every case.
     */
    private static void applyAdsParams(Context ctx, JSONObject jObj, String configName) {
        // The flag is read once, so the builder exists for every append even if logging is
        // switched during the loop.
        boolean logEnabled = LogUtil.alogdEnabled;
        StringBuilder sb = null;

        if (logEnabled) {
            sb = new StringBuilder();
            LogUtil.logInfo("AppMetaDataHandler", "applyAdsParamsToAdInstanceDefinitions, debugTag [" + configName + "]");
        }

        BaseAppMetaContext amc = BaseAppMetaContext.getInstance(ctx);

        if (logEnabled) sb.append("Start parsing ads parameters for AdInstanceDefinition...");

        try {
            // A missing "ads.params" array lands in the outer catch, and no entry is applied.
            JSONArray ja = jObj.getJSONArray("ads.params");
            for(int i = 0; i < ja.length(); i++) {
                try {
                    JSONObject jo = ja.getJSONObject(i);
                    // All five keys are required. A missing or mistyped one throws, and the inner
                    // catch skips only this entry.
                    String tag = jo.getString("ad_tag");
                    int ecpm = jo.getInt("ecpm");
                    int rfsh = jo.getInt("rfsh");
                    int adsize = jo.getInt("adsize");
                    String aid = jo.getString("ad_id");

                    if (logEnabled)
                        sb.append(String.format(Locale.getDefault(), "\n%d. --- ad_tag %-15s ", (i + 1), "[" + tag + "],"));

                    // Matched case-insensitively against the valid remote definitions; the first
                    // match wins.
                    AdInstanceDefinition def = amc.findAdDefinition(tag);
                    if (def == null) {
                        if (logEnabled) sb.append(" NO Matched AdInstanceDefinition, continue...");
                        continue;
                    }

                    // Every matched definition takes ecpm, but only banners take refresh interval
                    // and size.
                    def.setEcpm(ecpm);

                    if (def.isBanner()) {
                        def.setRefreshInterval(rfsh);
                        def.setAdSize(adsize);
                    }

                    // Only these ad types take a non-empty ad id from the config.
                    if (def.type == 11
                            || (def.type == 2 || def.type == 9)
                            ) {
                        // "NA" or an empty string, in any letter case, leaves the current ad id
                        // unchanged.
                        if (!aid.equalsIgnoreCase("NA") && !aid.equalsIgnoreCase("")) {
                            def.setAdId(aid);
                        }
                    }

                    if (logEnabled) {
                        sb.append(String.format(Locale.getDefault(), "ecpm %-6s rfsh %-9s adsize %-4s ad_id %-44s ",
                                "[" + ecpm + "],", "[" + rfsh + "s]," , "[" + adsize + "]," , "[" + aid + "],"
                        ));

                        sb.append("\nAdDef: ");
                        sb.append(def.describePadded());
                    }

                } catch(Exception e) {
                    e.printStackTrace();
                    LogUtil.logError("AppMetaDataHandler", e.getLocalizedMessage());
                }
            }

        } catch(Exception e) {
            e.printStackTrace();
            LogUtil.logError("AppMetaDataHandler", "applyAdsParamsToAdInstanceDefinitions() - Error occurs when parsing Ecpm from jsonString [" + configName + "], " + "error message - " + e.getLocalizedMessage());
        }

        if (logEnabled) LogUtil.logInfo("AppMetaDataHandler", sb.toString());

        // Runs after the whole list, and also after a parse failure, so the mediators pick up
        // whatever changes were made.
        amc.applyAdInstanceChanges(ctx, configName);

    }
}
