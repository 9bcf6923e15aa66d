/*
 * Turns promo app images and icons into bitmaps. It tries the bundled assets first, then the app's
 * private files directory, and finally schedules a background download while returning a bundled
 * fallback drawable. Downloads go through tryToDownloadFileIfNotExist, which records the file name
 * in mFileDownloadLock before scheduling a FileDownloadTask. The TaskAfterFileDownloaded that the
 * task hands on removes the name again, and requests for a name still in the map are skipped. The
 * manager is a lazily created singleton that also caches the image names found in the asset images
 * directory.
 */
package app.ads.resource;

import android.content.Context;
import android.graphics.Bitmap;

import app.config.DrawableRes;
import app.image.BitmapLoader;
import app.promo.model.PromoApp;
import app.util.FileUtil;
import app.util.FlurryLogger;
import app.util.LogUtil;
import app.util.ThreadUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Loads promo app images and icons from the Asset folder or the Data/Context folder,
 * and downloads them when they are missing.
 */
public class AppResourceManager {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static AppResourceManager instance;
    /** Files currently being downloaded, keyed by file name */
    private HashMap<String, Object> mFileDownloadLock;
    /**
     * Cached result of getHouseAdImgNameListInAsset; it stays null until an asset listing
     * succeeds.
     */
    private List<String> mHouseAdImgNameListInAsset = null;

    private AppResourceManager() { }

    public static AppResourceManager getInstance() {
        if (instance == null) {
            instance = new AppResourceManager();
        }
        return instance;
    }

    /**
     * Looks up iconLocalName and falls back to ic_play_game_icon while that file is not available
     * locally.
     */
    public Bitmap getPromoAppIcon(Context context, PromoApp promoApp, String debugTag) {
        return getPromoAppImageBitmap(context, promoApp, promoApp.iconLocalName, DrawableRes.ic_play_game_icon
                , promoApp.iconUrl, debugTag);
    }

    /**
     * Same lookup for imageLocalName, with common_feature_img_0 as the fallback.
     */
    public Bitmap getPromoAppImage(Context context, PromoApp promoApp, String debugTag) {
        return getPromoAppImageBitmap(context, promoApp, promoApp.imageLocalName, DrawableRes.common_feature_img_0
                , promoApp.imageUrl, debugTag);
    }

    /**
     * Whether the app image is in Asset folder, Data/Context folder or not.
     * If yes, use it; else start to download it and use the res image if resIconId is not -1.
     * @param context
     * @param promoApp
     * @param fileName Name of the file in Asset or Data/Context folder
     * @param resIconId Resource id of the backup res image, -1 if there is none
     * @return The bitmap of app image, res image, NULL
     */
    private Bitmap getPromoAppImageBitmap(Context context, PromoApp promoApp, String fileName, int resIconId
            , String url, String debugTag) {
        Bitmap bitmap = null;
        try {
            // The asset path is imagesDir, a separator, then fileName. An exception from the
            // loader is only logged, and a null bitmap continues to the data folder check below.
            bitmap = BitmapLoader.loadFromAssets(context, ConfigPaths.imagesDir + File.separator + fileName, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            LogUtil.logInfo("AppResourceManager", e.getLocalizedMessage());
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo("AppResourceManager", "getPromoAppImageBitmap, debugTag [" + debugTag + "], Promo App [" + promoApp.appName
                        + "] image file [" + fileName + "] is NOT in Asset folder");
            }
        }
        if (bitmap != null) {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo("AppResourceManager", "getPromoAppImageBitmap, debugTag [" + debugTag + "], Promo App [" + promoApp.appName
                        + "] image file [" + fileName + "] is in Asset folder");
            }
            return bitmap;
        }

        if (FileUtil.isFileInDataFolder(context, fileName)) {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo("AppResourceManager", "getPromoAppImageBitmap, debugTag [" + debugTag + "], Promo App [" + promoApp.appName
                        + "] image file [" + fileName + "] is in Data/Context folder.");
            }
            // getFileStreamPath resolves the same private files directory that FileDownloadTask
            // writes into through openFileOutput, so a finished download is found here on a later
            // call. Whatever loadFromFile returns is used, with no fallback to resIconId.
            String path = context.getFileStreamPath(fileName).getPath();
            bitmap = BitmapLoader.loadFromFile(context, path, Bitmap.Config.ARGB_8888);
            return bitmap;
        }

        if (LogUtil.alogdEnabled) {
            String log = String.format("getPromoAppImageBitmap, debugTag [%s], Promo App [%s], image file [%s] "
                            + "is NOT in Asset folder and Data/Context folder, %s, and start to download the image."
                    , debugTag, promoApp.appName, fileName
                    , ((resIconId == -1)? "and no specific res drawable" : "now use the backup res image to show"));
            LogUtil.logInfo("AppResourceManager", log);
        }
        FlurryLogger.logSimpleEvent("HsAdIconPicNotReady");
        if (url != null) {
            // Both check flags are false because the asset and data lookups above already failed.
            // The in-progress check still applies, so repeated calls while a download is pending
            // do not schedule it again.
            tryToDownloadFileIfNotExist(context, false, false, fileName, ConfigPaths.imagesDir, url, debugTag);
        }
        // Example: an icon found nowhere, with a non-null iconUrl, schedules its download and
        // returns the ic_play_game_icon bitmap; a resIconId of -1 returns null instead.
        if (resIconId == -1) {
            bitmap = null;
        }
        else {
            bitmap = BitmapLoader.loadBitmap(context, resIconId);
        }
        return bitmap;
    }

    /**
     * Checks assets and data or external storage first, so prefetching a file that ships in assets
     * or was already downloaded does nothing. It holds the same manager monitor as
     * tryToDownloadFileIfNotExist.
     */
    synchronized void downloadPromoAppImage(Context context, PromoApp promoApp, String debugTag) {
        boolean checkAssetFolder = true;
        boolean checkDataFolder = true;
        tryToDownloadFileIfNotExist(context, checkAssetFolder, checkDataFolder, promoApp.imageLocalName, ConfigPaths.imagesDir
                , promoApp.imageUrl, debugTag);
    }


    public synchronized void downloadPromoAppIcon(Context context, PromoApp promoApp, String debugTag) {
        boolean checkAssetFolder = true;
        boolean checkDataFolder = true;
        tryToDownloadFileIfNotExist(context, checkAssetFolder, checkDataFolder, promoApp.iconLocalName, ConfigPaths.imagesDir
                , promoApp.iconUrl, debugTag);
    }

    /**
     * releaseDownloadLock sets the map back to null when its last entry goes, so this must run
     * before every put, and every reader null-checks the map.
     */
    private void createResource() {
        if (mFileDownloadLock == null) {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo("AppResourceManager", "createResource, creating mFileDownloadLock ......");
            }
            mFileDownloadLock = new HashMap<String, Object>();
        }
    }

    /**
     * Example: with a and b pending, finishing a leaves {b}, and finishing b sets the map to null.
     */
    private void releaseDownloadLock(String fileName) {
        if (mFileDownloadLock != null && mFileDownloadLock.get(fileName) != null) {
            mFileDownloadLock.remove(fileName);
            if (mFileDownloadLock.isEmpty()) {
                mFileDownloadLock = null;
            }
        }
    }

    /**
     * Created through manager.new in FileDownloadTask. startTime is recorded only when logging is
     * enabled, and only the log uses it.
     */
    class TaskAfterFileDownloaded implements Runnable {
        private String fileName;
        private long startTime;

        TaskAfterFileDownloaded(String fileName) {
            this.fileName = fileName;
            if (LogUtil.alogdEnabled) {
                this.startTime = System.currentTimeMillis();
            }
        }

        @Override
        public void run() {
            if (LogUtil.alogdEnabled) {
                String elapsedTime = "";
                if (LogUtil.alogdEnabled) {
                    // Milliseconds are converted to seconds, so 2500 ms logs as 2.5 seconds.
                    double doubleValue = System.currentTimeMillis() - startTime;
                    doubleValue /= 1000.0D;
                    elapsedTime = "passed " + doubleValue + " seconds, ";
                }
                LogUtil.logInfo("AppResourceManager", "TaskAfterFileDownloaded triggered, "
                        + "file [" + fileName + "] has been downloaded, " + elapsedTime
                        + "mFileDownloadLock [" + mFileDownloadLock);
            }
            // Once the name is removed, a later request for the same file can schedule a new
            // download.
            releaseDownloadLock(fileName);
        }
    }

    /**
     * @param context
     * @param isToCheckAssetFolder
     * @param isToCheckDataFolder
     * @param fileName
     * @param assetDirectory Used to represent the image directory in Asset folder
     * @param url
     * @param debugTag
     */
    private synchronized void tryToDownloadFileIfNotExist(Context context, boolean isToCheckAssetFolder
            , boolean isToCheckDataFolder, String fileName
            , String assetDirectory, String url, String debugTag) {
        // A name made only of spaces also counts as empty, because of the trim.
        if (fileName == null || fileName.trim().length() == 0) {
            /**
             * An empty fileName would make context.getFileStreamPath(fileName) return the folder itself.
             */
            LogUtil.logWarning("AppResourceManager", "tryToDownloadFileIfNotExist, debugTag [" + debugTag
                    + "], fileName [" + fileName + "] is null or empty. Do nothing and return...");
            return;
        }

        // A name already in mFileDownloadLock has a scheduled task, so a second task is not
        // created.
        if (isFileDownloading(fileName)) {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo("AppResourceManager", "tryToDownloadFileIfNotExist, debugTag [" + debugTag
                        + "], fileName [" + fileName + "] is being downloaded, do not download it this time");
            }
            return;
        }
        if (isToCheckAssetFolder && FileUtil.isAssetFileExists(context, fileName, assetDirectory)) {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo("AppResourceManager", "tryToDownloadFileIfNotExist, debugTag [" + debugTag
                        + "], File of [" + fileName + "] exists in Asset folder [" + assetDirectory + "]");
            }
            return;
        }
        /**
         * The file may be NOT in Asset folder, but in Data folder
         * because it has been downloaded before.
         */
        if (isToCheckDataFolder && FileUtil.isFileInDataOrExternal(context, fileName)) {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo("AppResourceManager", "tryToDownloadFileIfNotExist, debugTag [" + debugTag
                        + "], File of [" + fileName + "] exists in Data/Context or External folder");
            }
            return;
        }

        // The name is recorded before scheduling, while this method still holds the manager's
        // monitor. A concurrent call for the same name waits for the monitor and then returns at
        // the isFileDownloading check.
        createResource();
        mFileDownloadLock.put(fileName, new Object());

        Runnable task = new FileDownloadTask(this, debugTag, fileName, isToCheckAssetFolder, isToCheckDataFolder, url, context);
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("AppResourceManager", "tryToDownloadFileIfNotExist, debugTag [" + debugTag
                    + "], put downloading file [" + fileName + "] into mExecutor");
        }
        // Scheduled with zero delay; this method returns without waiting for the download.
        ThreadUtil.schedule(task, 0, TimeUnit.SECONDS, debugTag);
    }

    private synchronized boolean isFileDownloading(String fileName) {
        return (mFileDownloadLock != null && mFileDownloadLock.get(fileName) != null);
    }

    public List<String> getHouseAdImgNameListInAsset(Context context) {
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfoDefault("AppResourceManager", "getHouseAdImgNameListInAsset - mHouseAdImgNameListInAsset - " + mHouseAdImgNameListInAsset);
        }

        // A successful listing is cached and the same fixed-size list from Arrays.asList goes to
        // every caller. After an IOException the empty list is not cached, so the next call lists
        // the assets again.
        if (mHouseAdImgNameListInAsset == null) {
            try {
                final String imagesFolder = ConfigPaths.imagesDir;
                mHouseAdImgNameListInAsset = Arrays.asList(context.getAssets().list(imagesFolder));
                return mHouseAdImgNameListInAsset;
            }
            catch (IOException e) {
                e.printStackTrace();
                LogUtil.logError("AppResourceManager", e.getLocalizedMessage());
            }
            return new ArrayList<String>(0);
        }
        else {
            return mHouseAdImgNameListInAsset;
        }
    }
}
