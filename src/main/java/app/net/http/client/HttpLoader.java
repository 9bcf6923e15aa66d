/*
 * load opens the connection on a new thread named HttpLoader. It reads the body from the input
 * stream on a 2xx status or from the error stream otherwise, always disconnects, and then hands
 * body and error to deliver, which posts them to ThreadUtil.mainHandler. Each load ends in exactly
 * one callback: onSuccess when error is null, otherwise onFailure. Every call starts a fresh
 * thread and has no cancel.
 */
package app.net.http.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.util.ThreadUtil;

/**
 * Asynchronous HTTP GET: the request runs on its own background thread and the outcome goes to
 * the callback on the main thread. A status outside 2xx counts as a failure.
 */
public class HttpLoader {

    /**
     * Used for both connect and read, so each phase has its own 15-second limit.
     */
    static final int TIMEOUT_MILLIS = 15000;

    public void load(final String url, final LoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                Throwable error = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT_MILLIS);
                    conn.setReadTimeout(TIMEOUT_MILLIS);
                    int code = conn.getResponseCode();
                    boolean ok = code >= 200 && code < 300;
                    // The error stream can be null when the server sent no body; readAll then
                    // returns null.
                    body = readAll(ok ? conn.getInputStream() : conn.getErrorStream());
                    if (!ok) {
                        // For example, a 404 gives the error "HTTP 404 for" plus the URL, while
                        // body still holds the page the server sent.
                        error = new IOException("HTTP " + code + " for " + url);
                    }
                } catch (Exception e) {
                    // Bad URLs, timeouts and read errors all land here; body stays null unless
                    // readAll had already returned.
                    error = e;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                deliver(callback, body, error);
            }
        }, "HttpLoader").start();
    }

    static void deliver(final LoadCallback callback, final String body, final Throwable error) {
        ThreadUtil.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure(error, body);
                }
            }
        });
    }

    static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies in 4 KB chunks until read returns -1; the bytes are decoded only at the end,
            // so a UTF-8 character split across two chunks stays whole.
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Closes the stream even when reading throws.
            in.close();
        }
    }
}
