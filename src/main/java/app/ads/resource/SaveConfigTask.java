/*
 * Runs applyRemoteConfig on the worker thread started by saveConfigAsync, off the HTTP callback.
 * It logs any exception other than the JSONException that method handles itself.
 */
package app.ads.resource;

import android.content.Context;

import app.util.LogUtil;

final class SaveConfigTask implements Runnable {
    final Context context;
    final String configJson;

    SaveConfigTask(Context context, String configJson) {
        this.context = context;
        this.configJson = configJson;
    }

    @Override
    public void run() {
        try {
            RemoteConfigLoader.applyRemoteConfig(context, configJson);
        } catch (Exception e) {
            LogUtil.logError("ConfigLoader", e.getMessage());
            e.printStackTrace();
        }
    }
}
