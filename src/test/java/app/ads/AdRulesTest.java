/*
 * Checks the timing and gating rules of the ad jobs by driving real activity lifecycles under
 * Robolectric. Each test starts as a fresh process through AdsJobsTest.newProcess. It opens the
 * menu, and for banners the game screen reached through the menu's start button, then moves the
 * paused main looper's clock with AdsJobsTest.idle. It then checks the interstitial show count,
 * the banner view inside adsBottom, or the remove-ads state. The no-fill switches are static, so
 * the After hook clears them before the next test runs.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.interstitial.InterstitialAdsManager;
import app.ad.meta.AppMetaDataHandler;
import app.ad.meta.BaseAppMetaContext;
import app.config.PurchaseUtil;
import app.config.ViewIds;
import game2048.b2048game.twozerofoureight2048.game.MainActivity;
import game2048.b2048game.twozerofoureight2048.game.MenuActivity;

/** The rules the ad jobs rest on: time gap, interval, waterfall, no-fill retry, remove-ads gate. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by openMenu; openGame reads the started intent from it, and the interval test shows
     * interstitials on it.
     */
    private MenuActivity menu;

    @Before
    public void start() throws Exception {
        // Every test begins with the first open 200 s in the past, which is past the gap.
        AdsJobsTest.newProcess(app);
    }

    @After
    public void networksFill() {
        MobileAds.setNoFill(false);
        AudienceNetworkAds.setNoFill(false);
    }

    private MenuActivity openMenu() {
        // setup() runs create, start and resume; idle(0) then runs the work already posted to the
        // main looper without moving the clock.
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        AdsJobsTest.idle(0);
        return menu;
    }

    private MainActivity openGame(long idleMs) {
        // Robolectric only records the intent from the click, so the game screen is built by hand
        // from that intent.
        openMenu().findViewById(ViewIds.menu_btn_start).performClick();
        MainActivity game = Robolectric.buildActivity(MainActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        // idleMs moves virtual time forward so delayed loads run; 3000 ms covers the whole banner
        // waterfall.
        AdsJobsTest.idle(idleMs);
        return game;
    }

    /** The banner view shown in the game screen's adsBottom, or null. */
    private static View banner(MainActivity game) {
        ViewGroup ads = game.findViewById(ViewIds.adsBottom);
        // adsBottom holds one container whose first child is the ad view; a hidden adsBottom is
        // read as no banner.
        return ads.getVisibility() == View.VISIBLE ? ((ViewGroup) ads.getChildAt(0)).getChildAt(0) : null;
    }

    @Test
    public void interstitialsWaitForTheTimeGapSinceTheFirstOpen() throws Exception {
        // Moves the first open to 100 s ago, overriding the 200 s that newProcess wrote.
        app.getSharedPreferences("permanent_settings", 0).edit()
                .putLong("app_first_hard_open_times", System.currentTimeMillis() - 100000).commit();
        openMenu();
        assertEquals("100 s after the first open, inside the 180 s gap", 0, AdConfig.getShowCount(app));
        // Inside the gap the interstitial is not even requested, not just held back from showing.
        assertFalse(BaseAppMetaContext.getInstance(app).getInterstitialAdsMediator(app).isAdLoading());

        AdsJobsTest.newProcess(app);
        openMenu();
        assertEquals("200 s after it", 1, AdConfig.getShowCount(app));
    }

    @Test
    public void interstitialsKeepTheIntervalBetweenShows() {
        openMenu();
        assertEquals(1, AdConfig.getShowCount(app));
        InterstitialAdsManager interstitials = BaseAppMetaContext.getInstance(app).getTrackerManager();
        // The call returns 4 while the interval blocks the show, and 1 when it shows, as the next
        // lines check.
        assertEquals("within the 35 s interval", 4, interstitials.showInterstitialAd(menu, 1, true, null));

        AppMetaDataHandler.getMeta(app).intstAdInterval = 0;
        // Makes the manager pick up the zeroed interval before the next show call.
        interstitials.updateCachedConfig(app);
        assertEquals(1, interstitials.showInterstitialAd(menu, 1, true, null));
        assertEquals(2, AdConfig.getShowCount(app));
    }

    @Test
    public void bannerWaterfallGoesDownByEcpmToTheNetworkThatFills() {
        // The first network refuses, so the banner can only come from the Audience Network view.
        MobileAds.setNoFill(true);
        assertTrue(banner(openGame(3000)) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void bannerRetries22SecondsAfterTheWholeWaterfallFailed() {
        MobileAds.setNoFill(true);
        AudienceNetworkAds.setNoFill(true);
        MainActivity game = openGame(3000); // the last network said no fill about 1.5 s in
        assertNull(banner(game));
        MobileAds.setNoFill(false);
        AudienceNetworkAds.setNoFill(false);
        // The failure came at about 1.5 s and the clock is now at 21 s, about 19.5 s after it,
        // which is still short of 22 s.
        AdsJobsTest.idle(18000);
        assertNull(banner(game));
        // Now at 25 s, or 23.5 s after the failure, the retry has run and the first network fills
        // again.
        AdsJobsTest.idle(4000);
        assertTrue(banner(game) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void removeAdsGateDropsABannerThatFillsAfterThePurchase() {
        MainActivity game = openGame(0);
        // The banner was requested at idle 0 but had not filled yet; the grant lands before the
        // fill arrives.
        PurchaseUtil.saveRemoveAdsState(PurchaseUtil._STATE_GRANTED, app);
        AdsJobsTest.idle(1000);
        assertNull(banner(game));
        // The same granted state also switches interstitials off.
        assertFalse(AppMetaDataHandler.getMeta(app).isInterstitialAdEnabled(app));
    }
}
