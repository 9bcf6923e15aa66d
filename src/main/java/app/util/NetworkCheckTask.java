/*
 * Background job scheduled by NetworkUtil.haveInternet. It reads the active network from
 * ConnectivityManager, writes the result into NetworkUtil's shared static fields and clears
 * isChecking so that a later call can schedule another check.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetworkCheckTask implements Runnable {

    final Context appContext;

    NetworkCheckTask(final Context appContext) {
        super();
        this.appContext = appContext;
    }

    @Override
    public void run() {
        try {
            final NetworkInfo activeNetworkInfo =
                    ((ConnectivityManager) this.appContext
                            .getSystemService(Context.CONNECTIVITY_SERVICE)
                    ).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                NetworkUtil.hasInternetState = 1;
            } else {
                NetworkUtil.hasInternetState = 2;
            }
            // The check time is stamped only on success. After a SecurityException, the state and
            // time stay as they were, and only isChecking is cleared.
            NetworkUtil.lastCheckTime = java.lang.System.currentTimeMillis();
            NetworkUtil.isChecking = false;
        } catch (final SecurityException ex) {
            ex.printStackTrace();
            LogUtil.logError("NetworkUtil", ex.getLocalizedMessage());
            NetworkUtil.isChecking = false;
        }
    }
}
