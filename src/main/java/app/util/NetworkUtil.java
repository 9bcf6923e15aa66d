/*
 * Answers connectivity queries from a cached state that is refreshed in the background, and
 * downloads a URL into a caller-supplied stream. haveInternet never blocks. It schedules a
 * NetworkCheckTask on ThreadUtil when no check is running and the state is either unchecked or
 * older than ten seconds. That task writes the shared static fields. downloadFile performs a GET,
 * copies the body, closes both streams and runs the callback only on full success.
 */
package app.util;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class NetworkUtil {
    /**
     * Results are reused for 10 seconds before another background check is allowed.
     */
    private static final long CONST_NETWORK_STATE_RECHECK_MILLIS = 10L * 1000L;

    // 0 = not checked yet, 1 = connected, 2 = no connection
    static int hasInternetState;
    static long lastCheckTime;
    /**
     * Written by the worker thread and read here. It is set before scheduling so that later calls
     * skip scheduling while a check is pending.
     */
    static volatile boolean isChecking;
    
    public static boolean haveInternet(final Context context) {
        // For example, with no check running and the last check 12 s ago, a new check is
        // scheduled; at 5 s ago the cached answer is reused.
        if (!NetworkUtil.isChecking && (NetworkUtil.hasInternetState == 0 || java.lang.System.currentTimeMillis() - NetworkUtil.lastCheckTime >= CONST_NETWORK_STATE_RECHECK_MILLIS)) {
            isChecking = true;
            ThreadUtil.schedule(new NetworkCheckTask(context), 0L, TimeUnit.SECONDS, "NetworkUtil.haveInternet");
        }
        // The answer reflects the state before the just-scheduled check finishes, so the very
        // first call in a process returns true.
        final int state = NetworkUtil.hasInternetState;
        // an unchecked state counts as connected until the check finishes
        final boolean connected = state == 0 || state == 1;
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("NetworkUtil", "haveInternet - " + connected + ", mHasInternet [" + NetworkUtil.hasInternetState + "], pass mLastCheckInternetStateTime [" + (java.lang.System.currentTimeMillis() - NetworkUtil.lastCheckTime) + "], passed [" + (java.lang.System.currentTimeMillis() - NetworkUtil.lastCheckTime >= CONST_NETWORK_STATE_RECHECK_MILLIS) + "], TimeGap [" + CONST_NETWORK_STATE_RECHECK_MILLIS + "], mIsCheckingNetworkState [" + NetworkUtil.isChecking + "]");
        }
        return connected;
    }
    
    /**
     * Performs network and stream I/O synchronously on the calling thread.
     */
    public static void downloadFile(final String fileName, final String uriString, final FileOutputStream os, final Runnable runnable) {
        final long currentTimeMillis = java.lang.System.currentTimeMillis();
        InputStream inputStream = null;
        boolean downloaded = false;
        try {
            final URL url = new URL(uriString);
            final HttpGet request = new HttpGet(url.toURI());
            final HttpResponse response = new DefaultHttpClient().execute(request);
            // Any status other than 200 is turned into an IOException and handled by the
            // IOException branch.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                throw new IOException("HTTP status " + response.getStatusLine().getStatusCode());
            }
            final HttpEntity entity = response.getEntity();
            // The entity is wrapped in BufferedHttpEntity before its content is read.
            inputStream = new BufferedHttpEntity(entity).getContent();
            final byte[] buffer = new byte[1024];
            while (true) {
                final int read = inputStream.read(buffer);
                // A read of -1 marks the end of the stream; a zero-length read also stops the
                // copy.
                if (read <= 0) {
                    break;
                }
                os.write(buffer, 0, read);
            }
            downloaded = true;
        }
        catch (ConnectException ex) {
            LogUtil.logError("NetworkUtil", "downloadFile(), catch ConnectException, " + ex.getLocalizedMessage() + ", " + (java.lang.System.currentTimeMillis() - currentTimeMillis) + " time passed.");
            ex.printStackTrace();
        }
        catch (MalformedURLException ex) {
            LogUtil.logError("NetworkUtil", "downloadFile(), catch MalformedURLException, " + ex.getLocalizedMessage() + ", " + (java.lang.System.currentTimeMillis() - currentTimeMillis) + " time passed.");
            ex.printStackTrace();
        }
        catch (IOException ex) {
            LogUtil.logError("NetworkUtil", "downloadFile(), catch IOException, " + ex.getLocalizedMessage() + ", " + (java.lang.System.currentTimeMillis() - currentTimeMillis) + " time passed.");
            ex.printStackTrace();
        }
        catch (URISyntaxException ex) {
            LogUtil.logError("NetworkUtil", "downloadFile(), catch URISyntaxException, " + ex.getLocalizedMessage() + ", " + (java.lang.System.currentTimeMillis() - currentTimeMillis) + " time passed.");
            ex.printStackTrace();
        }
        finally {
            try {
                // The caller's stream is closed whatever the outcome, so ownership of os passes to
                // this method.
                if (os != null) {
                    os.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
            if (LogUtil.alogdEnabled) {
                if (downloaded) {
                    LogUtil.logInfo("NetworkUtil", "file [" + fileName + "] has been downloaded.");
                } else {
                    LogUtil.logInfo("NetworkUtil", "file [" + fileName + "] downloaded failed.");
                }
            }
        }
        // The callback runs on the calling thread, only after a complete copy and after the
        // streams were closed.
        if (downloaded && runnable != null) {
            runnable.run();
        }
    }
}
