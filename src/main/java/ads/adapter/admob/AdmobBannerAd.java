/*
 * Wraps an AdMob AdView as a banner driven by the base class's create, request, show and clear
 * steps. createAd makes the view. requestAd sizes it, centers it in a new RelativeLayout, attaches
 * a listener and starts the load. SDK callbacks then feed load, open, close and failure events
 * back to the base class. The view is handed out through getBannerContainer and getAdView, and
 * clearAdResources destroys it and drops the container, so both getters return null until the next
 * create and request.
 */
package ads.adapter.admob;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ad.banner.AbstractBannerAd;
import app.ad.meta.BaseAppMetaContext;
import app.ads.AdInterface;
import app.ads.BaseAd.AdResult;
import app.ads.mediation.AdInstanceDefinition;
import app.util.FlurryLogger;
import app.util.LogUtil;
import app.util.MiscUtil;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

class AdmobBannerAd extends AbstractBannerAd {

    private final String logTag = "AdmobBannerAd";

    /**
     * Centered wrapper built anew by each requestAd; null before the first request and after
     * clearAdResources.
     */
    private RelativeLayout adContainer;
    /**
     * Set by createAd; requestAd dereferences it without a check, so createAd must run first.
     */
    private AdView adView;

    AdmobBannerAd(Context context, AdInstanceDefinition definition) {
        super(context.getApplicationContext(), definition);
    }

    @Override
    public boolean isLoaded() {
        // Needs both a live view and the base Loaded state, so it turns false as soon as
        // clearAdResources drops the view.
        return adView != null && isStatus(AdInterface.AdState.Loaded);
    }

    @Override
    public boolean isLoading() {
        // Unlike isLoaded, this asks the SDK view directly instead of the base state.
        return adView != null && adView.isLoading();
    }

    @Override
    public void onPause(Activity activity) {
        if(adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume(Activity activity) {
        if(adView != null) {
            adView.resume();
        }
    }

    @Override
    protected AdResult showAd(Activity activity) {
        // There is nothing to do here, because a banner appears once its container is placed in a
        // layout; showing therefore always reports success.
        return AdResult.SUCCESS;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    /**
     * After this runs, isLoaded and isLoading both return false until createAd and requestAd run
     * again.
     */
    @Override
    public void onActivityCreated(Activity activity) {
        // Calls clearAdResources, which releases the current view.
        clearAdResources(activity.getApplicationContext());

    }

    @Override
    protected AdResult createAd(Context context) {
        // Built on the application context, so the view holds no reference to the caller's
        // Activity.
        adView = new AdView(context.getApplicationContext());
        return AdResult.SUCCESS;
    }

    @Override
    protected AdResult requestAd(Context context) {

        Context appContext = context.getApplicationContext();

        AdRequest.Builder builder = new AdRequest.Builder();

        // Consent and child-directed extras must be on the builder before build() is called below.
        AdmobAdProvider.getInstance().handleSpecialTreatmentForAdRequest(appContext, builder);

        adView.setAdUnitId(getDefinition().getAdId());

        AdInstanceDefinition definition = getDefinition();
        // Full-size banners take an anchored adaptive size for the current orientation at the
        // app's maximum width in dp; other banners use the fixed standard BANNER size.
        if(definition.isFullSize()) {
            int widthDp = BaseAppMetaContext.getInstance(appContext).getMaxWidthDp();

            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(appContext, widthDp));
            if(LogUtil.alogdEnabled) {
                LogUtil.logInfo(logTag, String.format("requestConcreteAd(), adTag[%s]" +
                                ", isAdaptiveBanner [%s]" +
                                ", widthDp [%s]" +
                                ", widthPixel [%s]"
                        , getAdTag(), definition.isFullSize()
                        , widthDp, BaseAppMetaContext.getInstance(appContext).getScreenWidth()));
            }
        } else {
            adView.setAdSize(AdSize.BANNER);
        }

        // Each request builds a fresh container; any previous one is dropped rather than reused.
        adContainer = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT
                , RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        MiscUtil.markPassTime("debugtime - AdmobBanner request addView");
        adContainer.addView(adView, params);
        MiscUtil.logPassTime("debugtime - AdmobBanner request addView");

        // The listener is attached before loadAd so that callbacks for this load reach the base
        // class.
        adView.setAdListener(new BannerAdListener());

        // A load that throws is reported as AdResult code 2 with the exception message instead of
        // propagating.
        try {
            adView.loadAd(builder.build());
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtil.logError(logTag, t.getLocalizedMessage());
            FlurryLogger.logException(appContext, "18052406_admob", t);

            return new AdResult(2, t.getMessage());
        }

        return AdResult.SUCCESS;
    }

    @Override
    public void clearAdResources(Context context) {
        if(LogUtil.alogdEnabled) {
            LogUtil.logInfo(logTag, "clearAdResources for [" + adTag + "]");
        }

        if(adView != null) {
            // Destroy errors are only printed, so the references below are still cleared and
            // onAdDestroyed still runs.
            try {
                adView.destroy();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            adView = null;
        }
        adContainer = null;

        // Runs even when no view existed, so the base class hears of destruction on every call.
        onAdDestroyed();
    }

    @Override
    public ViewGroup getBannerContainer() {
        return adContainer;
    }

    @Override
    public boolean isAdmobAd() {
        return true;
    }


    /**
     * Forwards AdView SDK events to the base notifications; each requestAd installs a fresh
     * instance.
     */
    private class BannerAdListener extends AdListener {

        @Override
        public void onAdClosed() {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo(logTag, "banner AdListener event, onAdClosed");
            }
            notifyAdClosed();
        }

        @Override
        public void onAdLeftApplication() {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo(logTag, "banner AdListener event, onAdLeftApplication");
            }
            onAdLeftApp();
        }

        @Override
        public void onAdLoaded() {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfoDefault(logTag, "onAdLoaded - " + adTag);
            }

            notifyAdLoaded();
        }

        @Override
        public void onAdOpened() {
            notifyAdOpened();
        }

        @Override
        public void onAdFailedToLoad(int errCode) {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo(logTag, "banner AdListener event, onAdFailedToLoad - " + errCode);
            }

            // No-fill maps to failure code 0 and any other SDK error to 1, each with its name from
            // errorCodeName; for example ERROR_CODE_NETWORK_ERROR gives (1,
            // "ERROR_CODE_NETWORK_ERROR").
            if(errCode == AdRequest.ERROR_CODE_NO_FILL) {
                notifyAdFailedToLoad(0, AdmobAdProvider.errorCodeName(errCode));
            } else {
                notifyAdFailedToLoad(1, AdmobAdProvider.errorCodeName(errCode));
            }
        }
    }
}
