/* Stand-in for the Flurry Analytics SDK's FlurryAgent: nothing is sent anywhere; sessions and
 * events are written to the local log (android.util.Log, tag "FlurryAgent"). */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static int openSessions;

    private FlurryAgent() {
    }

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    /** A null apiKey (not configured) is only logged. */
    public static synchronized void onStartSession(Context context, String apiKey) {
        openSessions++;
        Log.i(TAG, "onStartSession " + context.getClass().getSimpleName() + ", apiKey " + apiKey + ", open " + openSessions);
    }

    public static synchronized void onEndSession(Context context) {
        if (openSessions > 0) openSessions--;
        Log.i(TAG, "onEndSession " + context.getClass().getSimpleName() + ", open " + openSessions);
    }

    public static void logEvent(String eventId) {
        Log.i(TAG, "logEvent " + eventId);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, "logEvent " + eventId + " " + parameters);
    }
}
