package com.mimetra.ad.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.R;
import app.config.DrawableRes;
import app.config.ColorRes;
import app.config.StringResources;
import app.config.ViewIds;
import app.ad.meta.BaseAppMetaContext;
import app.ad.meta.AppMetaDataHandler;
import app.ads.resource.AppResourceManager;
import app.ads.resource.PromoAppLoader;
import app.ads.resource.PromoAppUtils;
import app.promo.model.PromoApp;
import app.promo.model.PromoWeightCalculator;
import app.image.BitmapLoader;
import app.util.FlurryLogger;
import app.util.IntentUtil;
import app.util.LogUtil;
import app.util.ThreadUtil;

/**
 * Shows a call-to-action (today's offer bubble) in game Activity, to promo house ads
 **/
public class PromoAppOfferBubble {

    /**
     * Static, so one counter is shared by every instance and carries over between activities. It
     * only advances when the interval is above 1.
     */
    private static int showCount = 0;   // how many times the bubble is shown

    private Activity activity;
    private Context context;

    private PromoApp promoAd;

    private boolean closeIconSet = false;

    public PromoAppOfferBubble(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    /**
     * Uses the promoAd chosen by the latest showBubble call. The award state is marked before the
     * market is opened.
     */
    final void onBubbleClicked() {
        PromoAppUtils.markAwardState(context, promoAd, 1);
        IntentUtil.openMarketForPromo(activity, 2, promoAd);
        FlurryLogger.logPromoAppEvent(context, "HsAdPromoBubbleClick", promoAd.getShortName());
    }

    /**
     * Returns false without animating when the container is missing or already visible, so a shown
     * bubble is never slid in twice.
     */
    private boolean slideInBubble() {
        final View container = activity.findViewById(ViewIds.todayOfferContainer);
        if (container != null && container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
            container.bringToFront();   // bring to front
            container.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_up));
            return true;
        }
        return false;
    }

    /**
     * A value of 1 or less always passes and does not count the call. Example with 3 and
     * alwaysOnFirstTime: calls 1, 3, 6 and 9 pass. Without alwaysOnFirstTime: calls 3, 6 and 9
     * pass.
     */
    private static boolean meetsInterval(int intervalCountToDisplay, boolean alwaysOnFirstTime) {
        if (intervalCountToDisplay <= 1) {
            // ALWAYS show bubble for every call to showBubble()
            return true;
        } else {
            showCount++;    // how many times showBubble() is called

            if (alwaysOnFirstTime && showCount == 1) {
                // ALWAYS show bubble the first time when showBubble() is called
                return true;
            } else {
                // True exactly when showCount is a multiple of the interval.
                return showCount % intervalCountToDisplay == 0;
            }
        }
    }

    /**
     * With a null app, only the placeholder icon is set. Texts and click listeners keep their
     * earlier state. The close icon bitmap is loaded once per instance.
     */
    public void setupBubble(PromoApp promoApp) {
        final ImageView closeIcon = activity.findViewById(ViewIds.todaysOfferClose);
        final ViewGroup  clickableLayout = activity.findViewById(ViewIds.todayOfferContainer);
        if (!closeIconSet) {
            closeIcon.setImageBitmap(BitmapLoader.loadBitmap(context, DrawableRes.todays_offer_cross_icon));
            closeIconSet = true;
        }

        final ImageView appIcon = activity.findViewById(ViewIds.todayOfferAppIcon);
        if (promoApp == null) {
            appIcon.setImageBitmap(BitmapLoader.loadBitmap(context, DrawableRes.ic_play_game_icon));
        } else {
            appIcon.setImageBitmap(AppResourceManager.getInstance().getPromoAppIcon(context, promoApp, "PromoAppOfferBubble.setupBubble()"));
            // set UI
            final TextView promoAppName = activity.findViewById(ViewIds.todayOfferLabel2);
            promoAppName.setText(promoApp.appName);

            final TextView blurb = activity.findViewById(ViewIds.todayOfferLabel1);

            // Stays 0 when award install is disabled, which selects the plain download blurb. Otherwise
            // it is 400 for high priority and 250 for the rest.
            int earnPoints = 0;
            if (AppMetaDataHandler.getMeta(context).isAwdInstEnabled) {
                earnPoints = (promoApp.isHighPriority()) ? 400 : 250;
            }

            if (earnPoints == 0) {
                blurb.setText(Html.fromHtml(activity.getText(StringResources.download_our_new_game).toString()));
                promoAppName.setTextColor(context.getResources().getColor(ColorRes.blue));
                promoAppName.setTypeface(promoAppName.getTypeface(), Typeface.BOLD);
            } else {
                String earnBlurb = activity.getText(StringResources.install_and_earn_xx).toString();
                int rewardType = BaseAppMetaContext.getInstance(context).createPromoWeightCalculator(context).placement;
                String coinsStr;
                // Only 1 means coins; any other value shows hints.
                if (rewardType == PromoWeightCalculator.Positioning_2304) {
                    coinsStr = activity.getString(StringResources.coins);
                } else {
                    coinsStr = activity.getString(StringResources.hints);
                }
                // The format string receives an int then a string, for example 250 and the coins
                // text.
                blurb.setText(Html.fromHtml(String.format(earnBlurb, earnPoints, coinsStr)));
            }

            // Set onClickListener - start
            for(int i=0, count=clickableLayout.getChildCount(); i<count; i++) {
                final View child = clickableLayout.getChildAt(i);
                child.setOnClickListener(new BubbleClickListener(this));
            }

            closeIcon.setOnClickListener(new BubbleHideClickListener(this));
            // Set onClickListener - end
        }
    }

    public void hideBubble() {
        // hide bubble only if it is currently visible
        final View container = activity.findViewById(ViewIds.todayOfferContainer);
        // Visibility is set to GONE before slide_down starts.
        if (container != null && container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.GONE);
            container.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_down));
        }
    }

    /**
     * showBubble runs right away, so the interval counter advances and the bubble may already
     * slide in now. The delayed runnable is posted only when it returns true.
     */
    public void scheduleBubble(final Activity activity, long timeDelayed, final int intervalCountToDisplay, final boolean alwaysOnFirstTime) {
        final boolean bubbleIsToBeShown = showBubble(activity, intervalCountToDisplay, alwaysOnFirstTime);
        if (bubbleIsToBeShown) {
            ThreadUtil.mainHandler.postDelayed(new BubbleHideRunnable(this), timeDelayed);
        }
    }

    /**
     * Show the call-to-action (today's offer bubble) to promo another app
     * @param activity                      top surface
     * @param intervalCountToDisplay        the "call" count to show bubble - For example, if it is 3, then the bubble is shown for every "3" times showBubble() is called
     * @param alwaysOnFirstTime             whether to show bubble on the first time this function is called
     * @return whether bubble is shown or not
     */
    public boolean showBubble(Activity activity, int intervalCountToDisplay, boolean alwaysOnFirstTime) {
        if (!meetsInterval(intervalCountToDisplay, alwaysOnFirstTime)) {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo("PromoAppOfferBubble", "NOT meet interval.  intervalCountToDisplay is " + intervalCountToDisplay + ", Show_Bubble_Count is " + showCount);
            }
            return false;
        }

        // Reached only after the interval check has already counted this call. A null result still
        // uses up that call.
        this.promoAd = PromoAppLoader.getFilteredPromoApp(context, true, 1, false, LogUtil.alogdEnabled ? "showBubble()" : null);
        if (promoAd == null) {
            if (LogUtil.alogfEnabled) {
                LogUtil.logInfo("PromoAppOfferBubble", "showBubble, there's no house ad to promo in bubble");
            }
            return false;
        }

        // The activity is swapped before setupBubble so the view lookups hit the new screen.
        // context stays the application context taken in the constructor.
        this.activity = activity;
        setupBubble(promoAd);

        // Requested after setupBubble, so this showing uses whatever icon getPromoAppIcon returned
        // at that moment.
        AppResourceManager.getInstance().downloadPromoAppIcon(context, promoAd, "PromoAppOfferBubble.showBubble()");

        // False when the container is missing or already visible, even though promoAd and the
        // views were updated above.
        return slideInBubble();
    }
}
