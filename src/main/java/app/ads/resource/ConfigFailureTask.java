/*
 * Runs on its own thread after the backup load fails. It logs the URL and error message, then
 * calls RemoteConfigLoader.onLoadFailed, and logs any exception from either step instead of
 * letting it end the thread.
 */
package app.ads.resource;

import android.content.Context;

import app.util.LogUtil;

final class ConfigFailureTask implements Runnable {
    final String url;
    final Throwable error;
    final Context context;

    ConfigFailureTask(String url, Throwable error, Context context) {
        this.url = url;
        this.error = error;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            LogUtil.logWarning("ConfigLoader", "failed to load app-config from [" + url + "], error msg: " + error.getMessage());
            RemoteConfigLoader.onLoadFailed(context);
        } catch (Exception e) {
            LogUtil.logError("ConfigLoader", e.getMessage());
            e.printStackTrace();
        }
    }
}
