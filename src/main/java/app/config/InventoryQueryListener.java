/*
 * Applies the result of the inventory query started by IabSetupListener. It derives the remove-ads
 * state from whether the purchase is owned. When that differs from GooglePlayIapHelper's static
 * removeAdsState, it stores the new state in memory and in permanent preferences, notifies the
 * helper's listener and refreshes the ad manager's cached config. Because the state is static, the
 * change reaches all code that reads GooglePlayIapHelper.removeAdsState.
 */
package app.config;

import android.content.Context;

import app.ad.meta.BaseAppMetaContext;
import app.billing.iab.IabHelper;
import app.billing.iab.IabResult;
import app.billing.iab.Inventory;
import app.util.LogUtil;
import app.util.PrefsUtil;

class InventoryQueryListener implements IabHelper.QueryInventoryFinishedListener {

    final GooglePlayIapHelper host;
    private String tag;

    InventoryQueryListener(GooglePlayIapHelper host1) {
        host = host1;
        tag = "My2048GpIapHelper.IabHelper.QueryInventoryFinishedListener";
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        // A null billingClient means the helper no longer has a client, so the result is dropped
        // without touching the state or lastLoadTime.
        if (host.billingClient == null) {
            if (LogUtil.alogdEnabled)
                LogUtil.logInfo(tag, "onQueryInventoryFinished(), mHelper == null.");
            return;
        }

        // Is it a failure?
        if (result.isFailure()) {
            if (LogUtil.alogdEnabled)
                LogUtil.logInfo(tag, "onQueryInventoryFinished(), result.isFailure(), return and do NOTHING.");
            host.complain2("Failed to query inventory: " + result);
            return;
        }

        // Do we have the 'remove ads' upgrade?
        boolean hasRemoveAdIapGranted = inventory.hasPurchase("game2048.b2048game.twozerofoureight2048.game.nbo.removeads");
        // An owned purchase maps to state 2, otherwise 3; the same value is persisted under
        // my2048_iap_removeads.
        int state = hasRemoveAdIapGranted ? 2 : 3;

        String stateChangeInfo = null;
        if (LogUtil.alogdEnabled) {
            stateChangeInfo = "onQueryInventoryFinished() --->>>,\n"
                    + "hasRemoveAdIapGranted [" + String.valueOf(hasRemoveAdIapGranted).toUpperCase()
                    + "], removeAdsState [" + GooglePlayIapHelper.getStateName(state)
                    + "], mRemoveAdsState [" + GooglePlayIapHelper.getStateName(GooglePlayIapHelper.removeAdsState)
                    + "], " + (GooglePlayIapHelper.removeAdsState == state || host.listener == null ? "NOT" : "")
                    + " to trigger mRemoveAdsStateListener.onRemoveAdsStateChange()";
        }
        if (LogUtil.alogdEnabled)
            LogUtil.logInfo(tag, stateChangeInfo);

        // Only a real change triggers the write, the callback and the config refresh, so repeated
        // queries with the same result change nothing.
        if (GooglePlayIapHelper.removeAdsState != state) {
            GooglePlayIapHelper.removeAdsState = state;
            PrefsUtil.getPermanentSettings(host.context).edit().putInt("my2048_iap_removeads", state).apply();
            if (host.listener != null)
                host.listener.onResult();
            BaseAppMetaContext adsManager = BaseAppMetaContext.getInstance(host.context);
            adsManager.getTrackerManager().updateCachedConfig((Context) host.context);
        }

        // Recorded after every query that gets this far, whether or not the state changed, but
        // never on the early returns above.
        GooglePlayIapHelper.lastLoadTime = System.currentTimeMillis();
    }

}
