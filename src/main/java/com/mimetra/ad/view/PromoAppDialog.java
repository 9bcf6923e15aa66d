/*
 * Full-screen dialog that presents one promoted app through a PromoAppView built over its root
 * view. Close, cancel and an accepted back press all funnel into onCloseClicked. That method
 * dismisses, records the shown time, releases the root's images, then runs the optional close
 * callback. The download button logs a click, marks the award state and opens the market page
 * without closing the dialog. show stamps lastShown, which onBackPressed uses to drop early back
 * presses.
 */
package com.mimetra.ad.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.resources.LayoutRes;
import app.ads.R;
import app.config.ViewIds;
import app.image.BitmapLoader;
import app.ads.AdConfig;
import app.ads.resource.PromoAppUtils;
import app.promo.model.PromoApp;
import app.view.ViewTracker;
import app.util.FlurryLogger;
import app.util.IntentUtil;
import app.util.LogUtil;

public class PromoAppDialog extends Dialog {

    private Activity activity;
    private PromoApp promoApp;
    private Runnable closeCallback;


    public PromoAppDialog(Activity activity, PromoApp promoApp, Runnable cb) {
        super(activity, R.style.FadeInOutDialog);

        setContentView(LayoutRes.promo_app_view_2017);
        // Makes the window fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.activity = activity;
        this.promoApp = promoApp;
        this.closeCallback = cb;

        new PromoAppView(this.activity, this.promoApp, findViewById(ViewIds.promo_app_view_root));

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setOnCancelListener(new PromoAppCancelListener(this));
        Button closeButton = findViewById(ViewIds.close_btn);
        closeButton.setOnClickListener(new PromoAppCloseClickListener(this));
        View downloadButton = findViewById(ViewIds.button_download);
        downloadButton.setOnClickListener(new PromoAppDownloadClickListener(this));
        ViewTracker.getInstance(activity.getApplicationContext()).track(getWindow().getDecorView());
    }

    /**
     * Time of the last show() in milliseconds; it stays 0 until the dialog is shown, and while it
     * is 0 any back press closes the dialog.
     */
    private long lastShown = 0;

    private void logPromoClick() {
        FlurryLogger.logPromoClick(activity.getApplicationContext(), promoApp.getShortName());
    }

    private void logPromoShown() {
        FlurryLogger.logPromoDialogShown(activity.getApplicationContext(), promoApp.getShortName());
    }

    final void onCloseClicked() {
        if (LogUtil.alogdEnabled) LogUtil.logInfo("PromoAppDialog", "onClickCloseButton");
        dismiss();
        AdConfig.recordShownTime(activity.getApplicationContext());
        // Images are released after dismiss, once the dialog is closing, and before the callback
        // runs.
        BitmapLoader.recycleViews(this.findViewById(ViewIds.promo_app_view_root));
        if (closeCallback != null) {
            closeCallback.run();
        }
    }

    final void onDownloadClicked() {
        logPromoClick();
        PromoAppUtils.markAwardState(activity, promoApp, 1);
        IntentUtil.openMarketForPromo(activity, 2, promoApp);
        // The dialog stays open after a download click; only the shown time is updated.
        AdConfig.recordShownTime(activity.getApplicationContext());
    }

    @Override
    public void onBackPressed() {
        // ignore back presses during the first two seconds after showing
        if (System.currentTimeMillis() - lastShown < 2000) {
            // For example, if the dialog is shown at 10000 ms, a back press at 11500 ms (a 1500 ms
            // gap) is dropped, and one at 12000 ms closes it.
            return;
        }

        onCloseClicked();
    }

    @Override
    public void show() {
        super.show();
        lastShown = System.currentTimeMillis();
        logPromoShown();
    }

}
