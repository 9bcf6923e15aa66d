/*
 * Runnable that, when run, calls touchInterstitialAd on the tracker manager with true and a label
 * that is built only when debug logging is on.
 */
package ads.interstitial;

import android.content.Context;

import app.ad.meta.BaseAppMetaContext;
import app.util.LogUtil;

final class HouseAdCloseTask implements Runnable {

	final Context context;
	
	HouseAdCloseTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		
		BaseAppMetaContext.getInstance(context).getTrackerManager().touchInterstitialAd(context, true, (LogUtil.alogdEnabled ? "popupHouseAdDialog's close listener" : null));
	}

}
