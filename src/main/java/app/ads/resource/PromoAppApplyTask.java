package app.ads.resource;

import android.content.Context;

import app.promo.model.PromoApp;
import app.util.LogUtil;

import java.util.List;

/**
 * After the local config is applied, checks each enabled promo app's icon and image against the
 * bundled house-ad image names. Downloads of both are requested whether or not they exist locally.
 */
final class PromoAppApplyTask implements Runnable {
    final boolean isRemoteConfig;
    final Context context;

    PromoAppApplyTask(boolean isRemoteConfig, Context context) {
        this.isRemoteConfig = isRemoteConfig;
        this.context = context;
    }

    @Override
    public void run() {
        // Does nothing for a remote config or when no house ads are loaded.
        if (!isRemoteConfig && PromoAppLoader.allHouseAds != null) {
            List<String> imgLocalNameList = AppResourceManager.getInstance().getHouseAdImgNameListInAsset(context);
            for (PromoApp promoApp : PromoAppLoader.allHouseAds) {
                if (promoApp.enablePromo) {
                    boolean iconExistInAsset = imgLocalNameList.contains(promoApp.iconLocalName);
                    boolean imageExistInAsset = imgLocalNameList.contains(promoApp.imageLocalName);
                    if (!(iconExistInAsset && imageExistInAsset)) {
                        // The warning repeats five times, and only with debug logging on, so a
                        // missing asset stands out in the log.
                        for (int i = 0; i < 5; i++) {
                            if (LogUtil.alogdEnabled) {
                                LogUtil.logWarning("PromoAppLoader", "---!!!!!!@@@@@@!!!!!!---"
                                        + promoApp.iconLocalName
                                        + " or "
                                        + promoApp.imageLocalName
                                        + " does NOT exist in asset folder. ---!!!!!!@@@@@@!!!!!!---");
                            }
                        }
                    }

                    AppResourceManager.getInstance().downloadPromoAppIcon(context, promoApp, "PromoAppLoader.applyPromoAppsFromJsonObj 1");
                    AppResourceManager.getInstance().downloadPromoAppImage(context, promoApp, "PromoAppLoader.applyPromoAppsFromJsonObj 2");
                }
            }
        }
    }
}
