/*
 * Handles a cell's install-or-play button by checking install state at click time. An installed
 * app gets a play event logged and is launched by package name. Otherwise the adapter's
 * handleAppClick logs the click, marks the award state and opens the market page.
 */
package com.mimetra.ad.view;

import android.app.Activity;
import android.view.View;

import app.promo.model.PromoApp;
import app.util.FlurryLogger;
import app.util.MiscUtil;

class MoreGamesDownloadClickListener implements View.OnClickListener {
    final MoreGamesActivity.MoreGamesGridAdapter adapter;
    final PromoApp promoApp;
    final Activity activity;

    MoreGamesDownloadClickListener(MoreGamesActivity.MoreGamesGridAdapter adapter, PromoApp promoApp, Activity activity) {
        this.adapter = adapter;
        this.promoApp = promoApp;
        this.activity = activity;
    }

    public void onClick(View view) {
        if (promoApp.isInstalled(adapter.appContext)) {
            FlurryLogger.logSimpleEvent("HsAdMoreListPlay");
            MiscUtil.launchApp(activity, promoApp.packageName);
        }
        else {
            adapter.handleAppClick(activity, promoApp);
        }
    }
}
