/*
 * Full-screen list of promoted apps. onCreate loads the filtered house-ad apps, sorts them by
 * priority and hands them to an inner grid adapter. The adapter binds each cell's icon, name,
 * description, install-or-play button and optional coin award panel. The button's listener calls
 * back into the adapter to log the click, mark the award state and open the market page. Back,
 * whether from the key or the on-screen button, finishes the activity.
 */
package com.mimetra.ad.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.LayoutRes;
import app.config.StringResources;
import app.config.ViewIds;
import app.ad.meta.AdBaseActivity;
import app.ad.meta.AppMetaDataBase;
import app.ad.meta.AppMetaDataHandler;
import app.ads.resource.AppResourceManager;
import app.ads.resource.PromoAppLoader;
import app.ads.resource.PromoAppUtils;
import app.promo.model.PromoApp;
import app.view.ViewTracker;
import app.util.FlurryLogger;
import app.util.IntentUtil;
import app.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;

public class MoreGamesActivity extends AdBaseActivity {

    /**
     * Sends a view click down the same path as the back key, ending in finish().
     */
    public void onBackButtonClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.more_games_2017);

        ArrayList<PromoApp> apps = PromoAppLoader.filterHouseAds(getApplicationContext(), true, 1, true);
        // A null list means there is nothing to show, so the activity closes at once; an empty
        // list still opens with an empty grid.
        if (apps == null) {
            finish();
            return;
        }

        // Sorting in place fixes the grid order, since the adapter serves the list by index.
        Collections.sort(apps, new PromoApp.PriorityComparator());

        // setApps must run before the grid gets the adapter, because getCount reads the list
        // directly.
        MoreGamesGridAdapter adapter = new MoreGamesGridAdapter(this);
        adapter.setApps(apps);
        GridView gridView = findViewById(ViewIds.more_games_grid);
        gridView.setAdapter(adapter);
        ViewTracker.getInstance(this).track(getWindow().getDecorView());
        FlurryLogger.logSimpleEvent("HsAdMoreListShow");
    }

    @Override
    protected int getAdViewId() {
        return 0;
    }

    @Override
    protected boolean isInterstitialEnabled() {
        return false;
    }

    /**
     * Adapter that indexes straight into the list given to setApps. getItem and getItemId return
     * fixed values, so items reach the screen only through getView.
     */
    class MoreGamesGridAdapter extends BaseAdapter {
        private Activity activity;
        ArrayList<PromoApp> apps;
        Context appContext;
        private LayoutInflater inflater;

        MoreGamesGridAdapter(Activity activity) {
            this.activity = activity;
            this.appContext = this.activity.getApplicationContext();
            this.inflater = LayoutInflater.from(this.appContext);
        }

        public int getCount() {
            return this.apps.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo("MoreGamesGridAdapter", "MoreGamesGridAdapter.getView(), position - " + position);
            }
            final PromoApp promoApp = this.apps.get(position);

            View itemView = convertView;
            // Only freshly inflated cells are registered with the tracker, so a recycled cell is
            // tracked once, yet every call rebinds it.
            if (itemView == null) {
                itemView = this.inflater.inflate(LayoutRes.widget_moregames_list_item, null);
                ViewTracker.getInstance(appContext).track(itemView);
            }
            bindItemView(this.activity, promoApp, itemView);
            return itemView;
        }

        void setApps(ArrayList<PromoApp> apps) {
            this.apps = apps;
        }

        /**
         * Fills whichever child views the layout has and skips missing ones. It replaces the
         * button's listener on each bind, so a recycled cell acts on its current app.
         */
        private View bindItemView(Activity activity, final PromoApp promoApp, View view) {

            View iconView = view.findViewById(ViewIds.promo_app_icon);
            if (iconView != null) {
                ((ImageView) iconView).setImageBitmap(AppResourceManager.getInstance().getPromoAppIcon(appContext, promoApp, "MoreGamesActivity.createListItemView"));
            }

            View appNameView = view.findViewById(ViewIds.promo_app_name);
            if (appNameView != null) {
                ((TextView) appNameView).setText(promoApp.appName);
            }

            View appWordsView = view.findViewById(ViewIds.promo_app_words);
            if (appWordsView != null) {
                ((TextView) appWordsView).setText(promoApp.promoDescription);
            }

            Button installButton = view.findViewById(ViewIds.button_download);
            if (installButton != null) {
                // The label reflects install state at bind time; the listener checks install state
                // again on click.
                if (promoApp.isInstalled(appContext)) {
                    installButton.setText(StringResources.play__capital);
                }
                else {
                    installButton.setText(StringResources.install__capital);
                }
                installButton.setOnClickListener(new MoreGamesDownloadClickListener(this, promoApp, activity));
            }

            View awardPlus = view.findViewById(ViewIds.layout_award_coins);
            if (awardPlus != null) {
                AppMetaDataBase metaData = AppMetaDataHandler.getMeta(appContext);
                // The award panel shows only when the meta flag isAwdInstEnabled is set and the
                // app is not yet installed.
                if (!metaData.isAwdInstEnabled || promoApp.isInstalled(appContext)) {
                    awardPlus.setVisibility(View.GONE);
                }
                else {
                    awardPlus.setVisibility(View.VISIBLE);

                    TextView plusAction = view.findViewById(ViewIds.text_plus_xx);

                    // High-priority apps advertise 400 coins and others 250; for example, a
                    // high-priority app formats plus_xx with the string "400".
                    int coins = promoApp.isHighPriority() ? 400 : 250;
                    plusAction.setText(String.format(appContext.getString(StringResources.plus_xx), String.valueOf(coins)));
                }
            }

            return view;
        }

        /**
         * Logs the click with the app's short name, marks award state 1 for the app, then opens
         * its market page through openMarketForPromo with 2.
         */
        final void handleAppClick(Activity activity, final PromoApp promoApp) {
            FlurryLogger.logPromoAppEvent(activity, "HsAdMoreListClick", promoApp.getShortName());
            PromoAppUtils.markAwardState(activity, promoApp, 1);
            IntentUtil.openMarketForPromo(activity, 2, promoApp);
        }
    }

    @Override
    protected boolean isWhiteApp() {
        return false;
    }

    @Override
    protected boolean isNotWhiteApp() {
        return false;
    }

    @Override
    protected boolean hasBannerAdInThisActivity() {
        return false;
    }

    @Override
    protected int getHouseAdImageViewId() {
        return -1;
    }

    @Override
    protected void onAwardAppInstalled(boolean succeed, String packageName, boolean fromList) {

    }
}
