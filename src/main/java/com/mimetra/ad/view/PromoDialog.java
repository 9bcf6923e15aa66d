/*
 * Reuses one dialog layout for three promo roles chosen by dialogType. Each role shows an app's
 * icon, name and description plus an optional reward line. The constructor computes the reward
 * with a weight calculator, shows or hides the reward words, then restyles the buttons and title
 * for the exit and more roles. Install, close, cancel and exit buttons route through small
 * listener classes back into onDownloadClicked and onCloseClicked. In the exit role, close and
 * exit can instead get a dismiss-then-callback listener. show and the download click log events
 * whose names depend on dialogType.
 */
package com.mimetra.ad.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.DrawableRes;
import app.config.ColorRes;
import app.resources.LayoutRes;
import app.config.StringResources;
import app.ads.R;
import app.config.ViewIds;
import app.ads.AdConfig;
import app.ad.meta.BaseAppMetaContext;
import app.ads.resource.AppResourceManager;
import app.ads.resource.PromoAppUtils;
import app.promo.model.PromoApp;
import app.promo.model.PromoWeightCalculator;
import app.view.ViewTracker;
import app.util.AppUtils;
import app.util.FlurryLogger;
import app.util.IntentUtil;

public class PromoDialog extends Dialog {

    // 1: promoted app, 2: exit dialog, 3: more dialog
    private int dialogType;
    private Activity activity;
    private Context appContext;
    private PromoApp promoApp;

    /**
     * cb is used only when dialogType is 2, and it then runs after the close or exit button
     * dismisses the dialog.
     */
    public PromoDialog(int dialogType, Activity activity, PromoApp promoApp, Runnable cb) {
        super(activity, R.style.FadeInOutDialog);

        setContentView(LayoutRes.dialog_promo_app_2016);

        this.dialogType = dialogType;

        this.activity = activity;
        this.appContext = this.activity.getApplicationContext();
        this.promoApp = promoApp;

        Typeface typeface = AppUtils.getTypeface(appContext, "fonts/Montserrat-Regular.ttf");

        PromoWeightCalculator weightCalculator = BaseAppMetaContext.getInstance(appContext).createPromoWeightCalculator(appContext);

        final ViewGroup titleBar = findViewById(ViewIds.top_title_bar);
        final ImageView appIcon = findViewById(ViewIds.promo_app_icon);
        final TextView titleBarText = findViewById(ViewIds.top_title_bar_text);
        final TextView appName = findViewById(ViewIds.promo_app_name);
        final TextView appWords = findViewById(ViewIds.promo_app_words);
        final TextView downloadWords2 = findViewById(ViewIds.download_words_2);
        final TextView downloadWords1 = findViewById(ViewIds.download_words_1);

        final Button installButton = findViewById(ViewIds.button_download);
        final Button closeButton = findViewById(ViewIds.button_close);
        final Button cancelButton = findViewById(ViewIds.button_cancel);
        final Button exitButton = findViewById(ViewIds.button_exit_2);
        final ViewGroup buttonPanel2 = findViewById(ViewIds.button_panel_2);
        // The second button panel starts hidden and is made visible only in the exit role.
        buttonPanel2.setVisibility(View.GONE);

        titleBarText.setTypeface(typeface);
        appName.setTypeface(typeface);
        appWords.setTypeface(typeface);
        downloadWords2.setTypeface(typeface);
        downloadWords1.setTypeface(typeface);
        installButton.setTypeface(typeface);
        closeButton.setTypeface(typeface);
        cancelButton.setTypeface(typeface);
        exitButton.setTypeface(typeface);

        appName.setText(this.promoApp.appName);
        appWords.setText(this.promoApp.promoDescription);
        appIcon.setImageBitmap(AppResourceManager.getInstance().getPromoAppIcon(activity, promoApp, "PromoAppDialogOld_2()"));

        // A weight of 0 means no reward: the reward words are hidden, and placement is reset to 0
        // before the type-3 title check reads it.
        int coins = weightCalculator.calculateWeight(appContext, this.promoApp);
        boolean hasReward = (coins != 0);
        setWordsVisible(hasReward);
        if (!hasReward) {
            weightCalculator.placement = 0;
        }

        if (hasReward) {
            // Placement picks the wording. With Positioning_2304 the count fills xx_free_coins,
            // and any other placement fills xx_free_hints; for example, a weight of 50 under
            // Positioning_2304 formats xx_free_coins with 50.
            if (weightCalculator.placement == PromoWeightCalculator.Positioning_2304) {
                String freeCoinWords = String.format(appContext.getString(StringResources.xx_free_coins), coins);
                downloadWords2.setText(freeCoinWords);
            } else {
                String freeHintWords = String.format(appContext.getString(StringResources.xx_free_hints), coins);
                downloadWords2.setText(freeHintWords);
            }
        }

        // The cancel listener only dismisses; it skips the shown-time record that onCloseClicked
        // adds.
        setOnCancelListener(new PromoDialogCancelListener(this));
        setCanceledOnTouchOutside(false);
        // Type 1 stays non-cancelable, so only its buttons close it; types 2 and 3 re-enable
        // cancel below.
        setCancelable(false);

        installButton.setOnClickListener(new PromoDialogDownloadClickListener(this));
        closeButton.setOnClickListener(new PromoDialogCloseClickListener(this));
        cancelButton.setOnClickListener(new PromoDialogCancelClickListener(this));
        exitButton.setOnClickListener(new PromoDialogExitClickListener(this));

        // The exit and more roles share restyling and a visible cancel button. When a reward
        // exists, the description is hidden in favour of the reward words.
        if (this.dialogType == 2 || this.dialogType == 3) {
            if (hasReward) {
                appWords.setVisibility(View.GONE);
            }

            // set cancelable
            setCancelable(true);
            titleBar.setBackgroundResource(DrawableRes.shape_top_roundcorner_white);
            titleBarText.setTextColor(appContext.getResources().getColor(ColorRes.red_2));
            installButton.setBackgroundResource(DrawableRes.btn_rc_blue_1_normal);

            cancelButton.setVisibility(View.VISIBLE);

            if (this.dialogType == 2) {
                titleBarText.setText(StringResources.exit_game);
                closeButton.setText(StringResources.exit);
                closeButton.setTextColor(appContext.getResources().getColor(ColorRes.white));
                closeButton.setBackgroundResource(DrawableRes.btn_rc_red_1_normal);
                // With no callback, the close and exit buttons keep their default listeners, which
                // call onCloseClicked.
                if (cb != null) {
                    closeButton.setOnClickListener(createDismissAndRunListener(cb));
                    exitButton.setOnClickListener(createDismissAndRunListener(cb));
                }
                buttonPanel2.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
            }
            else if (this.dialogType == 3) {    // more dialog
                // The title depends on placement; if placement matches neither constant, the
                // layout's own title stays.
                if (weightCalculator.placement == PromoWeightCalculator.Positioning_2304) {
                    titleBarText.setText(StringResources.need_free_coins);
                } else if (weightCalculator.placement == PromoWeightCalculator.Positioning_4P1S) {
                    titleBarText.setText(StringResources.need_free_hints);
                }
            }
        }

        ViewTracker.getInstance(appContext).track(getWindow().getDecorView());
    }

    /**
     * Toggles the first reward line and the panel holding the second together, so both show or
     * both hide.
     */
    private void setWordsVisible(boolean visible) {
        final View downloadWords1 = findViewById(ViewIds.download_words_1);
        View downloadWords2Panel = findViewById(ViewIds.download_words_2_panel);
        if (visible) {
            downloadWords1.setVisibility(View.VISIBLE);
            downloadWords2Panel.setVisibility(View.VISIBLE);
        }
        else {
            downloadWords1.setVisibility(View.GONE);
            downloadWords2Panel.setVisibility(View.GONE);
        }
    }

    /**
     * Logs by role, marks award state 1, opens the market page with 2 and records the shown time;
     * the dialog is not dismissed.
     */
    public void onDownloadClicked(View view) {
        logClick();
        PromoAppUtils.markAwardState(appContext, promoApp, 1);
        IntentUtil.openMarketForPromo(activity, 2, promoApp);
        AdConfig.recordShownTime(appContext);
    }

    @Override
    public void show() {
        super.show();
        logShown();
    }

    private void logShown() {
        // Types outside 1 to 3 log no show event, and logClick follows the same rule.
        if (this.dialogType == 1) {
            FlurryLogger.logPromoDialogShown(appContext, promoApp.getShortName());
        } else if (this.dialogType == 2) {
            FlurryLogger.logPromoAppEvent(appContext, "HsAdExitDialogShow", promoApp.getShortName());
        } else if (this.dialogType == 3) {
            FlurryLogger.logPromoAppEvent(appContext, "HsAdMoreDialogShow", promoApp.getShortName());
        }
    }

    /**
     * By default the close, cancel and exit listeners all call this; it dismisses, then records
     * the shown time.
     */
    public void onCloseClicked(View view) {
        dismiss();
        AdConfig.recordShownTime(appContext);
    }

    /**
     * Builds a listener that dismisses this dialog and then runs cb, skipping onCloseClicked's
     * shown-time record.
     */
    private View.OnClickListener createDismissAndRunListener(final Runnable cb) {
        return new DismissAndRunClickListener(this, cb);
    }

    private void logClick() {
        if (this.dialogType == 1) {
            FlurryLogger.logPromoClick(appContext, promoApp.getShortName());
        } else if (this.dialogType == 2) {
            FlurryLogger.logPromoAppEvent(appContext, "HsAdExitDialogClick", promoApp.getShortName());
        } else if (this.dialogType == 3) {
            FlurryLogger.logPromoAppEvent(appContext, "HsAdMoreDialogClick", promoApp.getShortName());
        }
    }

}
