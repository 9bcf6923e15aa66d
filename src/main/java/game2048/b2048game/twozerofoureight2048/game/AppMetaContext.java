/*
 * Supplies this game's ad placements, settings store and startup work to the shared
 * Base2048AppMetaContext. onInitialize builds each AdInstanceDefinition with its eCPM and creates
 * the fan_ and unity entries only when their enable checks pass. The per-format getters later
 * gather those fields into arrays, so onInitialize has to run first or the arrays hold nulls. Ads
 * count as ready only until remove-ads is purchased, the GameSettings store is created once and
 * reused, and several network adapter getters return null.
 */
package game2048.b2048game.twozerofoureight2048.game;

import android.content.Context;

import ads.adapter.AdProvider;
import ads.adapter.UnityAdsAdapter;
import ads.adapter.OguryAdapter;
import ads.adapter.ChartboostAdapter;
import ads.adapter.FacebookANAdapter;
import ads.adapter.AppodealAdapter;
import ads.adapter.admob.AdmobAdProvider;
import ads.facebook.adapter.FacebookAdapter;

import app.ads.mediation.AdInstanceDefinition;
import app.ad.meta.AppMetaDataBase;
import app.promo.model.PromoWeightCalculator;

import app.config.Base2048AppMetaContext;
import app.config.GooglePlayIapHelper;
import app.config.SaveGameHelper;

import com.mimetra.savegame.SaveGameMarker;

import game2048.b2048game.twozerofoureight2048.game.settings.GameSettings;

import java.util.ArrayList;

/**
 * App-specific ad and settings setup for this 2048 build. shouldQueueAdRequests always reports true.
 */
public class AppMetaContext
        extends Base2048AppMetaContext {
    @Override
    public boolean shouldQueueAdRequests(Context context) {
        return true;
    }

    /**
     * Assigned in onInitialize; each field holds one placement together with the eCPM weight set
     * there.
     */
    private AdInstanceDefinition admobInterstitial1;

    private AdInstanceDefinition admobInterstitial2;

    private AdInstanceDefinition admobInterstitial3;

    private AdInstanceDefinition admobBanner1;

    private AdInstanceDefinition admobBanner2;

    private AdInstanceDefinition admobBanner3;

    /**
     * The fan_ and unity fields are assigned only when their enable check passes in onInitialize;
     * otherwise they stay null.
     */
    private AdInstanceDefinition fanInterstitial1;

    private AdInstanceDefinition fanInterstitial3;

    private AdInstanceDefinition unityVideoAd;

    private AdInstanceDefinition admobRewardedVideo;

    private AdInstanceDefinition unityRewardedVideo;

    private AdInstanceDefinition fanBanner1;

    private AdInstanceDefinition fanBanner3;

    @Override
    protected void onInitialize(Context context) {
        // In each admob trio the first two entries pass true to createInstanceByTag and the third
        // passes false. eCPMs fall within a trio: 25, 15, 9 for interstitials and 35, 25, 15 for
        // banners.
        this.admobInterstitial1 = AdInstanceDefinition.createInstanceByTag(context, "admob_1", true);
        this.admobInterstitial1.setEcpm(25);

        this.admobInterstitial2 = AdInstanceDefinition.createInstanceByTag(context, "admob_2", true);
        this.admobInterstitial2.setEcpm(15);

        this.admobInterstitial3 = AdInstanceDefinition.createInstanceByTag(context, "admob_3", false);
        this.admobInterstitial3.setEcpm(9);

        this.admobRewardedVideo = AdInstanceDefinition.createInstance(context, "admob_rwva_1");
        this.admobRewardedVideo.setEcpm(9);

        this.admobBanner1 = AdInstanceDefinition.createInstanceByTag(context, "admob_bar_1", true);
        this.admobBanner1.setEcpm(35);

        this.admobBanner2 = AdInstanceDefinition.createInstanceByTag(context, "admob_bar_2", true);
        this.admobBanner2.setEcpm(25);

        this.admobBanner3 = AdInstanceDefinition.createInstanceByTag(context, "admob_bar_3", false);
        this.admobBanner3.setEcpm(15);

        // The getters repeat this check, so their arrays match the assigned fields only while the
        // flag gives the same answer as it did here.
        if(isFanAdEnabled()) {
            this.fanInterstitial1 = AdInstanceDefinition.createInstance(context, "fan_1");
            this.fanInterstitial1.setEcpm(0);

            this.fanInterstitial3 = AdInstanceDefinition.createInstance(context, "fan_3");
            this.fanInterstitial3.setEcpm(0);

            this.fanBanner1 = AdInstanceDefinition.createInstance(context, "fan_bar_1");
            this.fanBanner1.setEcpm(13);

            this.fanBanner3 = AdInstanceDefinition.createInstance(context, "fan_bar_3");
            this.fanBanner3.setEcpm(0);
        }

        if(isUnityAdEnabled(context)) {
            this.unityVideoAd = AdInstanceDefinition.createInstance(context, "unityva_1");
            this.unityVideoAd.setEcpm(33);

            this.unityRewardedVideo = AdInstanceDefinition.createInstance(context, "unity_rwva_1");
            this.unityRewardedVideo.setEcpm(0);
        }
    }

    @Override
    protected AdInstanceDefinition[] getInterstitialDefinitions() {
        // Capacity 5 covers the three admob entries plus the two fan entries. The admob
        // interstitials are added without an isAdmobEnabled check, unlike banners and rewarded
        // video.
        final ArrayList<AdInstanceDefinition> definitions = new ArrayList<>(5);

        definitions.add(admobInterstitial1);
        definitions.add(admobInterstitial2);
        definitions.add(admobInterstitial3);

        // With the fan check off, the result has length 3: just the admob trio.
        if (isFanAdEnabled()) {
            definitions.add(fanInterstitial1);
            definitions.add(fanInterstitial3);
        }

        return definitions.toArray(new AdInstanceDefinition[definitions.size()]);
    }

    /**
     * This getter, along with the appodeal, chartboost and unity adapter getters below, supplies
     * no adapter for its network.
     */
    @Override
    public OguryAdapter getOguryAdapter() {
        return null;
    }

    @Override
    public AdProvider getAdmobAdapter() {
        return AdmobAdProvider.getInstance();
    }

    @Override
    protected AdInstanceDefinition[] getRemoteDefinitions() {
        // Lists all thirteen fields whatever the enable flags say, so any entry never assigned
        // appears as null.
        return new AdInstanceDefinition[] {
                admobInterstitial1, admobInterstitial2, admobInterstitial3, fanInterstitial1, fanInterstitial3,
                unityVideoAd, unityRewardedVideo, admobRewardedVideo,
                admobBanner1, admobBanner2, admobBanner3, fanBanner1, fanBanner3
        };
    }

    @Override
    public Runnable[] createStartupTasks(Context context) {
        return new Runnable[]{new StartupRunnable(this, context)};
    }

    @Override
    public PromoWeightCalculator createPromoWeightCalculator(Context context) {
        final PromoWeightCalculator calculator = new PromoWeightCalculator();
        // A fresh calculator with placement 0 is built on every call; unlike the meta store, it is
        // not cached.
        calculator.placement = 0;
        return calculator;
    }

    @Override
    public FacebookANAdapter getFanAdapter() {
        return FacebookAdapter.getInstance();
    }

    @Override
    public boolean isReady(Context context) {
        // Becomes false once a remove-ads purchase is recorded.
        return !GooglePlayIapHelper.isRemoveAdsPurchased(context);
    }

    @Override
    public String getPrivacyPolicyUrl() {
        return "http://app-host.example/privacypolicy";
    }

    @Override
    public void onAppCreate(Context context) {
        super.onAppCreate(context);
    }

    private GameSettings gameSettings = null;

    @Override
    protected AppMetaDataBase createMetaStore() {
        // Lazy creation, so repeated calls return the same GameSettings instance.
        if(gameSettings == null) {
            this.gameSettings = new GameSettings();
        }

        return gameSettings;
    }

    @Override
    public SaveGameMarker getSaveGameHelper() {
        return SaveGameHelper.getInstance();
    }

    @Override
    public AppodealAdapter getAppodealAdapter() {
        return null;
    }

    @Override
    public ChartboostAdapter getChartboostAdapter() {
        return null;
    }

    @Override
    public UnityAdsAdapter createUnityAdsAdapter(Context context) {
        return null;
    }

    @Override
    protected void onCreateAppMeta(Context context) {

    }

    @Override
    protected AdInstanceDefinition[] getRewardedVideoDefinitions(Context context) {
        // Unity comes first, then admob. With both enabled the result is [unityRewardedVideo,
        // admobRewardedVideo]; with neither enabled it is empty.
        final ArrayList<AdInstanceDefinition> definitions = new ArrayList<>(3);

        if (isUnityAdEnabled(context)) {
            definitions.add(unityRewardedVideo);
        }

        if (isAdmobEnabled()) {
            definitions.add(admobRewardedVideo);
        }

        return definitions.toArray(new AdInstanceDefinition[definitions.size()]);
    }

    @Override
    protected AdInstanceDefinition[] getBannerDefinitions() {
        // Fan banners come before admob banners. With both enabled the result has five entries;
        // with only admob enabled it has three.
        final ArrayList<AdInstanceDefinition> definitions = new ArrayList<>(5);

        if (isFanAdEnabled()) {
            definitions.add(fanBanner1);
            definitions.add(fanBanner3);
        }

        if (isAdmobEnabled()) {
            definitions.add(admobBanner1);
            definitions.add(admobBanner2);
            definitions.add(admobBanner3);
        }

        return definitions.toArray(new AdInstanceDefinition[definitions.size()]);
    }


}
