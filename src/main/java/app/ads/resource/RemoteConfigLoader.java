/*
 * Fetches the app's remote config JSON over HTTP and applies it. loadRemoteConfig starts at most
 * one fetch per 6 seconds and passes the primary URL to HttpLoader with a PrimaryLoadCallback,
 * which retries once on the backup URL. A successful response goes to SaveConfigTask on a new
 * thread, which calls applyRemoteConfig: the JSON is validated, written to appconfig.json, which
 * getLocalConfigJson reads back, and then handed to the metadata handler and tracker manager. A
 * failure on the backup URL ends in ConfigFailureTask, also on its own thread.
 */
package app.ads.resource;

import android.content.Context;

import app.ad.meta.AppMetaDataHandler;
import app.ad.meta.BaseAppMetaContext;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.ThreadUtil;
import app.net.http.client.HttpLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigLoader {

    /**
     * Time of the last started fetch in milliseconds; the initial 0 lets the first call through.
     */
    private static long lastLoadTime = 0;

    static void onConfigLoaded(Context context, String respString) {
        saveConfigAsync(context, respString);
    }

    /**
     * Called by ConfigFailureTask after a failed backup load; its body is empty, so a failure
     * changes no state here.
     */
    static void onLoadFailed(Context context) {
    }

    public static void loadRemoteConfig(Context context) {
        if (!isLoadIntervalElapsed()) {
            // Not time for next loading yet, do NOTHING
            return;
        }

        // Stamped before the fetch starts, so a fetch that fails still blocks new attempts for the
        // interval.
        lastLoadTime = System.currentTimeMillis();
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("ConfigLoader", "Check passed-time since last loading remote-config, OK. -- Start loading remote config...");
        }

        try {
            fetchRemoteConfig(context);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("ConfigLoader", e.getMessage());
        }
    }

    private static void fetchRemoteConfig(Context context) {
        String primaryBaseUrl;
        String backupBaseUrl;
        // The system properties "appdata.primary.host" and "appdata.backup.host" point the loads at
        // another server (e.g. a local one for runs and tests); the hosts below are the defaults.
        String primaryHost = System.getProperty("appdata.primary.host", "https://appdata-host.example/");
        String backupHost = System.getProperty("appdata.backup.host", "https://s3.amazonaws.com/example-bucket/");
        // The reward flag picks the folder on both hosts. The file name is the package name plus
        // ".json", for example primaryHost + "appdata_v2/com.x.y.json".
        if (AppMetaDataHandler.getMeta(context).isRewardEnabled) {
            primaryBaseUrl = primaryHost + "appdata/amazon/";
            backupBaseUrl = backupHost + "appdata/amazon/";
        } else {
            primaryBaseUrl = primaryHost + "appdata_v2/";
            backupBaseUrl = backupHost + "appdata_v2/";
        }

        if (AppMetaDataHandler.getMeta(context).testRemoteConfig) {
            TestConfigWarningTask task = new TestConfigWarningTask();
            // The same stateless task instance is posted three times, repeating the warning at 1,
            // 5 and 8 seconds.
            ThreadUtil.mainHandler.postDelayed(task, 1000);
            ThreadUtil.mainHandler.postDelayed(task, 5000);
            ThreadUtil.mainHandler.postDelayed(task, 8000);

            LogUtil.showErrorToast(context, "ConfigLoader", "mTestRemoteConfig is TRUE!!!! IT IS WRONG!!!");

            // Test mode swaps only the primary folder; the backup URL keeps the regular folder.
            primaryBaseUrl = primaryHost + "appdata_v2_test/";
        }

        final String appUrl = primaryBaseUrl + context.getPackageName() + ".json";
        backupBaseUrl = backupBaseUrl + context.getPackageName() + ".json";

        try {
            HttpLoader loader = new HttpLoader();
            final long startTime = System.currentTimeMillis();
            loader.load(appUrl, new PrimaryLoadCallback(appUrl, startTime, context, backupBaseUrl));
        } catch (Exception e) {
            LogUtil.logError("ConfigLoader", e.getMessage());
            e.printStackTrace();
        }
    }

    static void onConfigLoadFailed(Context context, Throwable error, String url) {
        new Thread(new ConfigFailureTask(url, error, context), "MyC_LoadConfFail").start();
    }

    /**
     * A config counts as complete only when config.validation.finish equals "real_finish". A
     * missing object or key throws JSONException, which applyRemoteConfig catches, so nothing is
     * saved or applied.
     */
    private static boolean isConfigValid(JSONObject rootObj) throws JSONException {
        JSONObject configValidationObj = rootObj.getJSONObject("config.validation");
        String tag = configValidationObj.getString("finish");
        return tag != null && tag.equals("real_finish");
    }

    public static String getLocalConfigJson(Context context) {
        return FileUtil.readDataFile(context, "appconfig.json");
    }

    private static boolean isLoadIntervalElapsed() {
        long timePassed = System.currentTimeMillis() - lastLoadTime;
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("ConfigLoader", "timeToLoadNext, Check time pass -- Since last load json, time passed - " + timePassed);
        }
        // 6000 ms is 6 seconds, so a call 5999 ms after the last fetch is refused.
        return timePassed >= 6000L;
    }

    private static void saveConfigAsync(Context context, String configJson) {
        new Thread(new SaveConfigTask(context, configJson), "MyC_LoadConfOk").start();
    }

    private static void writeConfigToLocal(Context context, String content, String dstPath) {
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("ConfigLoader", "writeConfigToLocal to - " + dstPath);
        }
        FileUtil.writeDataFile(context, content, dstPath);
    }

    static void applyRemoteConfig(Context context, String configJson) {
        // Later steps receive the application context, whatever context the caller passed.
        context = context.getApplicationContext();
        try {
            JSONObject remoteConfigRootObj = new JSONObject(configJson);

            if (!isConfigValid(remoteConfigRootObj)) {
                LogUtil.logError("ConfigLoader", "Validation on remote config json failed.");
                return;
            }

            // A failed write is only printed; the config is still applied in memory.
            try {
                writeConfigToLocal(context, configJson, "appconfig.json");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The config reaches the metadata handler only after validation and the save, and the
            // tracker manager then refreshes its cached copy.
            AppMetaDataHandler.applyRemoteConfig(context, configJson);
            BaseAppMetaContext.getInstance(context).getTrackerManager().updateCachedConfig(context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
