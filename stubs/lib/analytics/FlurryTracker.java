/* Stand-in for the Flurry analytics tracker that FlurryLogger calls: nothing is sent anywhere; sessions and
 * events are written to the local log (android.util.Log, tag "FlurryTracker"). */
package lib.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryTracker {
    private static final String TAG = "FlurryTracker";
    private static int openSessions;

    private FlurryTracker() {
    }

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    /** Starts a session; a null apiKey (not configured) is only logged. */
    public static synchronized void initWithApiKey(Context context, String apiKey) {
        openSessions++;
        Log.i(TAG, "session start " + context.getClass().getSimpleName() + ", apiKey " + apiKey + ", open " + openSessions);
    }

    public static synchronized void endSession(Context context) {
        if (openSessions > 0) openSessions--;
        Log.i(TAG, "session end " + context.getClass().getSimpleName() + ", open " + openSessions);
    }

    public static void logEvent(String eventId) {
        Log.i(TAG, "logEvent " + eventId);
    }

    public static void logEventWithParams(String eventId, Map<String, String> parameters) {
        Log.i(TAG, "logEvent " + eventId + " " + parameters);
    }
}
