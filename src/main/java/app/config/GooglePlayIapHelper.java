/*
 * Finds out whether the "Remove Ads" product is owned, through an in-app billing helper.
 * setupAndQueryState is throttled by two static timestamps and starts billing setup. On success
 * the setup callback starts an asynchronous inventory query. The query callback maps the purchase
 * to a state, saves it with PurchaseUtil, and, when that save returns true, refreshes the tracker
 * config and notifies the one registered listener. Errors are shown as a dialog on the current
 * activity, or as a toast if no dialog can be shown. isRemoveAdsPurchased reads the saved state
 * lazily and caches it.
 */
package app.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.Toast;
import app.ad.meta.BaseAppMetaContext;
import app.billing.iab.IabHelper;
import app.billing.iab.IabResult;
import app.billing.iab.Inventory;
import app.billing.iab.Purchase;
import app.util.LogUtil;
import app.util.PrefsUtil;

public class GooglePlayIapHelper {
	// Cached "Remove Ads" state, 1 means not yet read from the settings
	static int removeAdsState = 1;
	/**
	 * Time the last billing setup was started. It is static, so the throttle holds across
	 * instances, and its start value of 0 lets the first call through.
	 */
	private static long lastQueryTime = 0;
	public final static String PRODUCT_REMOVE_ADS = "my2048_removeads"; // Remove Ads

	static final String PREFS_KEY_REMOVEADSSTATE = "my2048_iap_removeads"; // State of "Remove Ads"

	ResultListener listener;
	IabHelper billingClient;
	Context context;

	/**
	 * Time the last inventory query succeeded. It is static and feeds the 20-second throttle in
	 * setupAndQueryState.
	 */
	static long lastLoadTime = 0;

	public GooglePlayIapHelper(Context ctxt) {
		context = ctxt;
		// Construction fails with an exception while the resource still holds the literal FAKE_ID,
		// compared ignoring case, so no billing client is made with that value.
		String base64EncodedPublicKey = context.getString(R.string.iap_security_public_key);
		if (base64EncodedPublicKey.equalsIgnoreCase("FAKE_ID"))
			throw new IllegalStateException("R.string.iap_security_public_key has not setup!");

		billingClient = new IabHelper(context, base64EncodedPublicKey);
		billingClient.enableDebugLogging(true);
	}

	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

	/**
	 * The listener is cleared only when it is the same instance, so an older caller cannot drop a
	 * listener registered after it.
	 */
	public void removeListener(ResultListener listener) {
		if (this.listener == listener) {
			this.listener = null;
		}
	}

	private void queryInventory() {
		billingClient.queryInventoryAsync(new IabQueryInventoryFinishedListener());
	}

	/**
	 * On failure this reports the error and stops without querying. Only a successful setup goes
	 * on to the inventory query.
	 */
	IabHelper.OnIabSetupFinishedListener setupListener = new IabHelper.OnIabSetupFinishedListener() {
		@Override
		public void onIabSetupFinished(IabResult result) {
			String message;
			if (result.isFailure()) {
				message = "Problem setting up in-app billing: " + result
						+ ", status code:" + result.getResponse();
				if (LogUtil.alogdEnabled) {
					LogUtil.logInfo("My2048GpIapHelper", "onIabSetupFinished() " + message);
				}

				complain2(message);

				return;
			}

			// Hooray, IAB is fully set up!
			if (LogUtil.alogdEnabled) {
				LogUtil.logInfo("My2048GpIapHelper",
						"onIabSetupFinished() Finished. Has setup successfully!");
			}

			billingClient.queryInventoryAsync(new IabQueryInventoryFinishedListener());
		}
	};

	void complain2(String message) {
		if (LogUtil.alogdEnabled) {
			LogUtil.logError("My2048GpIapHelper", "complain() **** Google Play IAP Error: " + message);
		}

		String errorMsg = context.getString(R.string.error_colon)
				+ message
				+ context.getString(R.string.iap_error_to_reopen);
		// Falls back to a toast when there is no current activity, or when showing the dialog
		// throws BadTokenException because that activity's window is no longer valid.
		boolean shown = false;
		Activity currentActivity = BaseAppMetaContext.getInstance(context).getCurrentActivity();
		if (currentActivity != null) {
			AlertDialog.Builder dlg = new AlertDialog.Builder(currentActivity);
			dlg.setMessage(errorMsg);
			dlg.setNeutralButton("OK", null);
			try {
				dlg.create().show();
				shown = true;
			} catch (WindowManager.BadTokenException bt) {
				bt.printStackTrace();
				LogUtil.logError("My2048GpIapHelper", bt.getLocalizedMessage());
			}
		}

		if (!shown) {
			Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
		}
	}

	public static boolean isRemoveAdsPurchased(Context appContext) {
		// The value 1 means the state has not been read yet. The first call loads the setting with
		// a default of 99, so with nothing saved the state becomes 99 and later calls skip the
		// settings read.
		if (removeAdsState == 1) {
			removeAdsState = PrefsUtil.getPermanentSettings(appContext).getInt(
					PREFS_KEY_REMOVEADSSTATE, 99);
		}

		// Only 2 counts as purchased. For example, 99 (nothing saved) or 3 both return false.
		return removeAdsState == 2;
	}

	// Readable name of a purchase state, for logging
	static String getStateName(int state) {
		if (state == 99) {
			return "Local_Blank";
		}
		if (state == 2) {
			return "Granted";
		}
		if (state == 3) {
			return "Not_Granted";
		}
		if (state == 1) {
			return "Init";
		}
		return "Not_Defined for " + state;
	}

	public void setupAndQueryState() {
		long timeGapOfStartQueryNbo2019 = System.currentTimeMillis() - lastQueryTime;
		long timeGapOfLastLoadTime = System.currentTimeMillis() - lastLoadTime;

		final long Threshold_Finish_Query_TimeGap = 20 * 1000;
		// Skips the call if an inventory was loaded within the last 20 s. For example, a load 5000
		// ms ago gives 5000 < 20000, so the method returns.
		if (timeGapOfLastLoadTime < Threshold_Finish_Query_TimeGap) {
			if (LogUtil.alogdEnabled) {
				LogUtil.logInfo(
						"My2048GpIapHelper",
						"setupAndQueryNbo2019State(), Do NOTHING. Time gap of last loaded nbo-2019 ["
								+ timeGapOfLastLoadTime
								+ "] < Threshold_TimeGap ["
								+ Threshold_Finish_Query_TimeGap
								+ "]"
						);
			}
			return;
		}

		final long Threshold_Start_Query_TimeGap = 8 * 1000;
		// Skips the call if setup was started within the last 8 s, so that repeated calls don't
		// start overlapping setups. For example, a start 3000 ms ago returns here.
		if (timeGapOfStartQueryNbo2019 < Threshold_Start_Query_TimeGap) {
			if (LogUtil.alogdEnabled) {
				LogUtil.logInfo(
						"My2048GpIapHelper",
						"setupAndQueryNbo2019State(), Do NOTHING. Time gap of start query nbo-2019 ["
								+ timeGapOfStartQueryNbo2019
								+ "] < Threshold_TimeGap ["
								+ Threshold_Start_Query_TimeGap
								+ "]");
			}
			return;
		}

		if (LogUtil.alogdEnabled) {
			LogUtil.logInfo(
					"My2048GpIapHelper",
					"setupAndQueryNbo2019State() ....."
							+ "\nTime gap of last loaded nbo-2019 ["
							+ timeGapOfLastLoadTime
							+ "] >= Threshold_Finish_Query_TimeGap ["
							+ Threshold_Finish_Query_TimeGap
							+ "]"
							+ "\nTime gap of start query nbo-2019 ["
							+ timeGapOfStartQueryNbo2019
							+ "] >= Threshold_Start_Query_TimeGap ["
							+ Threshold_Start_Query_TimeGap
							+ "]");
		}

		// The timestamp is set before startSetup, so calls made while setup is still running fall
		// inside the 8-second window.
		lastQueryTime = System.currentTimeMillis();
		billingClient.startSetup(setupListener);
	}

	class IabQueryInventoryFinishedListener implements
			IabHelper.QueryInventoryFinishedListener {
		public void onQueryInventoryFinished(IabResult result,
											 Inventory inventory) {
			// The do/while(false) lets the failure branch break to the end and skip saving,
			// timestamping and notifying.
			do  {
				if (LogUtil.alogdEnabled) {
					LogUtil.logInfo("My2048GpIapHelper",
							"onQueryInventoryFinished(), has billingClient ="
									+ (billingClient != null)
					);
				}

				// dispose sets billingClient to null, so a callback that arrives afterwards
				// returns here and does nothing.
				if (billingClient == null) {
					return;
				}

				if (result.isFailure()) {
					String errMsg = "Failed to query inventory: " + result;
					if (LogUtil.alogdEnabled) {
						LogUtil.logInfo("My2048GpIapHelper", errMsg);
					}
					complain2(errMsg);
					break;
				}

				if (LogUtil.alogdEnabled) {
					LogUtil.logInfo("My2048GpIapHelper", "onQueryInventoryFinished() Query inventory was successful.");
				}

				// The state stays INIT when the inventory has no purchase for the product. A
				// purchase with state 0 becomes GRANTED, and any other purchase state becomes
				// NOT_GRANTED.
				int futureRemoveAdsState = PurchaseUtil._STATE_INIT;
				Purchase purchase = inventory.getPurchase(PRODUCT_REMOVE_ADS);
				if (purchase != null) {
					if (purchase.getPurchaseState() == 0) {
						futureRemoveAdsState = PurchaseUtil._STATE_GRANTED;
					} else {
						futureRemoveAdsState = PurchaseUtil._STATE_NOT_GRANTED;
					}
				}
				boolean doNotifyListeners = PurchaseUtil.saveRemoveAdsState(futureRemoveAdsState, context);
				if (LogUtil.alogdEnabled) {
					LogUtil.logInfo("My2048GpIapHelper",
							"onQueryInventoryFinished(), doNotifyListeners ? " + doNotifyListeners
									+ ", new futureRemoveAdsState=" + futureRemoveAdsState
					);
				}

				StringBuilder sb = new StringBuilder();
				sb.append("\n Remove Ads: ");
				if (futureRemoveAdsState == PurchaseUtil._STATE_INIT) {
					sb.append("Key Item [" + PRODUCT_REMOVE_ADS + "] Query Not Defined");
				} else {
					sb.append(getStateName(futureRemoveAdsState));
				}

				if (LogUtil.alogdEnabled) {
					LogUtil.logInfo("My2048GpIapHelper", "onQueryInventoryFinished() exists "
							+ sb.toString() + ".");
				}

				// This is reached only after a successful query, so a failed query never opens the
				// 20-second skip window.
				lastLoadTime = System.currentTimeMillis();

				// The interstitial manager caches whether ads are allowed; a new state refreshes it.
				if (doNotifyListeners) {
					BaseAppMetaContext.getInstance(context).getTrackerManager().updateCachedConfig(context);
				}

				// The listener is called only when the save returned true. The callback carries no
				// data, so the listener must read the state itself, for example through
				// isRemoveAdsPurchased.
				if (listener != null
						&&
						doNotifyListeners) {
					listener.onResult();
				}
			}while (false);
		}
	}

	public void dispose(String debugTag) {
		if (LogUtil.alogdEnabled) {
			LogUtil.logInfo("My2048GpIapHelper", "disposeWhenFinished(), debugTag [" + debugTag + "]");
		}

		// The client is set to null even when dispose throws IllegalArgumentException, so
		// callbacks still pending return early.
		if (billingClient != null) {
			try {
				billingClient.dispose();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();

				LogUtil.logError("My2048GpIapHelper", "disposeWhenFinished(), "
						+ e.getLocalizedMessage());
			}
			billingClient = null;
		}
	}

	/**
	 * Single-method callback with no arguments, run after a query whose saved state needs
	 * listeners to be told.
	 */
	public interface ResultListener {
		void onResult();
	}
}
