/*
 * Runs one download scheduled by AppResourceManager.tryToDownloadFileIfNotExist, after that method
 * has recorded the file name as downloading. The destination is a private file of the same name in
 * the app's files directory. NetworkUtil.downloadFile receives a TaskAfterFileDownloaded built on
 * the same manager, whose run removes the name from the manager's map. The two check flags only
 * change the wording of the log line.
 */
package app.ads.resource;

import android.content.Context;

import app.util.LogUtil;
import app.util.NetworkUtil;

import java.io.FileNotFoundException;

class FileDownloadTask implements Runnable {
    final AppResourceManager manager;
    final String debugTag;
    final String fileName;
    final boolean checkAssetFolder;
    final boolean checkDataFolder;
    final String url;
    final Context context;

    FileDownloadTask(AppResourceManager manager, String debugTag, String fileName
            , boolean isToCheckAssetFolder, boolean isToCheckDataFolder, String url, Context context) {
        this.manager = manager;
        this.debugTag = debugTag;
        this.fileName = fileName;
        this.checkAssetFolder = isToCheckAssetFolder;
        this.checkDataFolder = isToCheckDataFolder;
        this.url = url;
        this.context = context;
    }

    @Override
    public void run() {
        if (LogUtil.alogdEnabled) {
            // Both flags are false when the request comes from getPromoAppImageBitmap, so that
            // path logs "without checking file existence".
            String log = String.format("tryToDownloadFileIfNotExist, debugTag [%s], File of [%s], %sstart to download it."
                    , debugTag, fileName, (checkAssetFolder || checkDataFolder)? "does NOT exists in Data(Context) or External folder and Asset folder, "
                            : "without checking file existence, ");
            LogUtil.logInfo("AppResourceManager", log);
        }
        try {
            // openFileOutput is evaluated before the callback is constructed. If it throws
            // FileNotFoundException, neither downloadFile nor TaskAfterFileDownloaded runs, and
            // the catch only logs.
            NetworkUtil.downloadFile(fileName, this.url
                    , this.context.openFileOutput(fileName, Context.MODE_PRIVATE)
                    , manager.new TaskAfterFileDownloaded(fileName));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtil.logError("AppResourceManager", "tryToDownloadFileIfNotExist, debugTag [" + debugTag + "], " + e.getLocalizedMessage());
        }
    }
}
