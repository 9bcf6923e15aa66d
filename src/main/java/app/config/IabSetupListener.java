/*
 * Handles the end of billing setup for GooglePlayIapHelper. On success, and only while the
 * helper's billingClient is still set, it starts the asynchronous inventory query, and
 * InventoryQueryListener applies its result. A failed setup or a missing client is logged with the
 * iap_error_message text and stops the chain.
 */
package app.config;

import app.billing.iab.IabHelper;
import app.billing.iab.IabResult;
import app.util.LogUtil;

class IabSetupListener implements IabHelper.OnIabSetupFinishedListener {

    final GooglePlayIapHelper host;
    private String tag;

    IabSetupListener(GooglePlayIapHelper host1) {
        host = host1;
        tag = "My2048GpIapHelper.IabHelper.OnIabSetupFinishedListener";
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            LogUtil.logError(tag, "onIabSetupFinished(), " + host.context.getString(StringResources.iap_error_message) + result);
            return;
        }
        if (host.billingClient == null) {
            LogUtil.logError(tag, "onIabSetupFinished(), " + host.context.getString(StringResources.iap_error_message) + ", IabHelper is NULL.");
            return;
        }
        if (LogUtil.alogdEnabled)
            LogUtil.logInfo(tag, "onIabSetupFinished(), Setup successful. Querying inventory.");
        try {
            host.billingClient.queryInventoryAsync(new InventoryQueryListener(host));
        } catch (IabHelper.IabAsyncInProgressException e) {
            LogUtil.logWarning(tag, "Error querying inventory. Another async operation in progress.");
        }
    }

}
