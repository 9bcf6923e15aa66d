/*
 * onFailure receives either a thrown error or an HTTP status error, and responseString may then
 * carry the server's error page.
 */
package app.net.http.client;

/**
 * Result of an HttpLoader request, delivered on the main thread: the response body on success,
 * or the error and whatever body was read on failure (null when none).
 */
public abstract class LoadCallback {

    public abstract void onSuccess(String responseString);

    public abstract void onFailure(Throwable error, String responseString);
}
