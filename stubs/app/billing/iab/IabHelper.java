/* Stand-in for the Google Play in-app billing helper (IabHelper): no store is reached. Setup
 * succeeds and an inventory query reports no purchase, unless a test has set one with
 * setTestPurchase or a failing response with setTestResponses. Results arrive asynchronously on the main Looper, and none after dispose(). */
package app.billing.iab;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;

    private static Purchase testPurchase;
    private static int setupResponse, queryResponse;

    boolean debugLog;
    boolean setupDone;
    boolean disposed;
    boolean asyncInProgress;
    final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public static class IabAsyncInProgressException extends IllegalStateException {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * Both arguments are ignored. The real helper keeps the key to verify purchase signatures.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    /** Test hook: the purchase every later inventory query reports; null restores "unpaid". */
    public static void setTestPurchase(Purchase purchase) {
        testPurchase = purchase;
    }

    /** Test hook: the response codes setup and inventory query report (0 = OK, else a failure). */
    public static void setTestResponses(int setup, int query) {
        setupResponse = setup;
        queryResponse = query;
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        if (disposed) throw new IllegalStateException("IabHelper was disposed of.");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (disposed) return;
                setupDone = setupResponse == BILLING_RESPONSE_RESULT_OK;
                logDebug("Setup finished.");
                listener.onIabSetupFinished(result(setupResponse, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        if (disposed || !setupDone) throw new IllegalStateException("IAB helper is not set up.");
        if (asyncInProgress) throw new IabAsyncInProgressException("Another async operation is in progress.");
        asyncInProgress = true;
        final Inventory inventory = new Inventory();
        if (testPurchase != null) inventory.addPurchase(testPurchase);
        // The result is posted straight to the main Looper. The real helper runs the query on a
        // separate thread first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                asyncInProgress = false;
                if (disposed) return;
                logDebug("Query inventory finished.");
                listener.onQueryInventoryFinished(result(queryResponse, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void dispose() {
        logDebug("Disposing.");
        disposed = true;
        setupDone = false;
    }

    private static IabResult result(int response, String ok) {
        return new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? ok : "Billing response " + response);
    }

    void logDebug(String msg) {
        if (debugLog) Log.d("IabHelper", msg);
    }
}
