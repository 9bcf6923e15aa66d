/*
 * Handles the result of the first config request. Success goes to
 * RemoteConfigLoader.onConfigLoaded. Failure logs the elapsed time and starts one request to the
 * backup URL, with a FallbackLoadCallback that refers back to this object for the URL and context.
 */
package app.ads.resource;

import android.content.Context;

import app.util.LogUtil;
import app.net.http.client.HttpLoader;
import app.net.http.client.LoadCallback;

final class PrimaryLoadCallback extends LoadCallback {

    final String primaryUrl;
    final long startTime;
    final Context context;
    final String backupUrl;

    PrimaryLoadCallback(String primaryUrl, long startTime, Context context, String backupUrl) {
        this.primaryUrl = primaryUrl;
        this.startTime = startTime;
        this.context = context;
        this.backupUrl = backupUrl;
    }

    @Override
    public void onSuccess(String responseString) {
        if (LogUtil.alogfEnabled) {
            LogUtil.logInfo("ConfigLoader", "1st try. Successfully load config from " + primaryUrl
                    + ", spending time - "
                    + (System.currentTimeMillis() - startTime));
        }

        RemoteConfigLoader.onConfigLoaded(context, responseString);
    }

    @Override
    public void onFailure(Throwable error, String responseString) {
        LogUtil.logWarning("ConfigLoader", "1st try. Failed to load app config from [" + primaryUrl
                + "], spending time - "
                + (System.currentTimeMillis() - startTime)
                + ", error message - " + error.getLocalizedMessage());

        LogUtil.logWarning("ConfigLoader", "now start to load backup url");
        HttpLoader loader = new HttpLoader();
        // A new start time that shadows the field, so the backup's elapsed time is measured from
        // here rather than from the first request.
        final long startTime = System.currentTimeMillis();
        loader.load(backupUrl, new FallbackLoadCallback(this, startTime));
    }
}
