/*
 * Handles the result of the backup config request. Success is passed on like the first try, and
 * failure goes to RemoteConfigLoader.onConfigLoadFailed with no further attempt. The URL and
 * context come from the PrimaryLoadCallback that started it.
 */
package app.ads.resource;

import app.util.LogUtil;
import app.net.http.client.LoadCallback;

class FallbackLoadCallback extends LoadCallback {
    final PrimaryLoadCallback parent;
    /**
     * The moment the backup request began, so the logged times cover only the second try.
     */
    final long startTime;

    FallbackLoadCallback(PrimaryLoadCallback parent, long startTime) {
        this.parent = parent;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(String responseString) {
        if (LogUtil.alogfEnabled) {
            LogUtil.logInfo("ConfigLoader", "2nd try. Successfully load config from " + parent.backupUrl
                    + ", spending time - "
                    + (System.currentTimeMillis() - startTime));
        }

        RemoteConfigLoader.onConfigLoaded(parent.context, responseString);
    }

    @Override
    public void onFailure(Throwable error, String responseString) {
        LogUtil.logWarning("ConfigLoader", "2nd try. Failed to load app config from [" + parent.backupUrl
                + "], spending time - "
                + (System.currentTimeMillis() - startTime));

        RemoteConfigLoader.onConfigLoadFailed(parent.context, error, parent.backupUrl);
    }
}
