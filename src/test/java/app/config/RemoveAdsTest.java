/*
 * Checks how the remove-ads purchase state is queried, saved and applied. The billing query writes
 * an int under "my2048_iap_removeads" in "permanent_settings", and the ad side follows it:
 * BaseAppMetaContext readiness, the bottom banner and the interstitial show count. Every test
 * starts from freshStart, then drives the menu and game screens through Robolectric and idles the
 * main looper so posted billing callbacks run before anything is checked. The static IabHelper
 * stub is shared by every screen and helper, so its purchase and responses must be set before the
 * query that should see them. later() must run between queries that are meant to reach the stub,
 * because recent queries are throttled.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.ad.meta.AppMetaDataHandler;
import app.ad.meta.BaseAppMetaContext;
import app.ads.AdConfig;
import app.ads.AdsJobsTest;
import app.billing.iab.IabHelper;
import app.billing.iab.Purchase;
import game2048.b2048game.twozerofoureight2048.game.MainActivity;
import game2048.b2048game.twozerofoureight2048.game.MenuActivity;

/** The remove-ads purchase state, queried on the menu and game screens. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {
    /**
     * The application context, used for the shared preferences and for the ad readiness checks.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept so openGame can click Start on the same menu and so the purchase test can cycle the
     * menu's lifecycle afterwards.
     */
    private ActivityController<MenuActivity> menu;

    /** Each test starts as a new process, with nothing bought. */
    @Before
    public void freshStart() throws Exception {
        // With no test purchase, a query finds nothing; the case table in queryMaps shows that
        // this maps to _STATE_INIT.
        IabHelper.setTestPurchase(null);
        // Zero for both lets setup and the inventory query succeed; the failure test shows that
        // the first argument breaks setup and the second breaks the query.
        IabHelper.setTestResponses(0, 0);
        AdsJobsTest.newProcess(app);
    }

    /** As 20 s after the last query: the next one may run. */
    private static void later() throws Exception {
        // Both timestamps must be rewound: queriesAreThrottled shows that a query within 20 s of a
        // finished one, or within 8 s of a failed one, is skipped and stores nothing.
        AdsJobsTest.set(GooglePlayIapHelper.class, "lastQueryTime", 0L);
        GooglePlayIapHelper.lastLoadTime = 0;
    }

    private static void idle() {
        // Runs everything already queued on the main looper, so billing callbacks and dialogs
        // posted by a screen exist before assertions read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MenuActivity openMenu() {
        // setup() runs create, start and resume; the menu's billing query starts here, since
        // unpaidQuery reads a saved state right after.
        menu = Robolectric.buildActivity(MenuActivity.class).setup();
        idle();
        return menu.get();
    }

    private MainActivity openGame() {
        // In Robolectric the click only records the started intent, so the game screen is built
        // from that intent on the next line.
        menu.get().findViewById(ViewIds.menu_btn_start).performClick();
        MainActivity game = Robolectric.buildActivity(MainActivity.class,
                shadowOf(menu.get()).getNextStartedActivity()).setup().get();
        // Advances the looper clock by one second, so work posted with a delay of up to a second
        // runs before the banner or ad state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return game;
    }

    private static boolean showsBanner(MainActivity game) {
        ViewGroup ads = game.findViewById(ViewIds.adsBottom);
        // A banner counts only if the container is visible and an AdView sits one level down; a
        // visible but empty container fails the check.
        return ads.getVisibility() == View.VISIBLE && ads.getChildCount() > 0
                && ((ViewGroup) ads.getChildAt(0)).getChildAt(0) instanceof com.google.android.gms.ads.AdView;
    }

    private int savedState() {
        // 99 is the default when nothing was written, so reading 99 proves that no query result
        // was ever stored.
        return app.getSharedPreferences("permanent_settings", 0).getInt("my2048_iap_removeads", 99);
    }

    @Test
    public void unpaidQueryOnTheMenuKeepsTheAds() {
        openMenu();
        // With no purchase, the menu stores _STATE_INIT and everything ad-related stays on: ads
        // ready, house promo dialog open and banner shown in the game.
        assertEquals(PurchaseUtil._STATE_INIT, savedState());
        assertTrue(BaseAppMetaContext.getInstance(app).isReady(app));
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.mimetra.ad.view.PromoAppDialog);
        assertTrue(showsBanner(openGame()));
    }

    @Test
    public void purchaseFoundOnTheGameScreenHidesTheBannerAndStopsInterstitials() throws Exception {
        openMenu();
        // Interstitials on every screen start; closing the house ad has the next one loaded.
        AppMetaDataHandler.getMeta(app).intstAdInterval = 0;
        // The zero interval is pushed into the tracker's cached config before the promo is closed,
        // so the interstitial loaded on close uses it.
        BaseAppMetaContext.getInstance(app).getTrackerManager().updateCachedConfig(app);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.close_btn).performClick();
        idle();
        assertTrue(showsBanner(openGame()));

        // The second Purchase field 0 is the value the case table maps to _STATE_GRANTED; 1 maps
        // to _STATE_NOT_GRANTED.
        IabHelper.setTestPurchase(new Purchase(GooglePlayIapHelper.PRODUCT_REMOVE_ADS, 0));
        // The menu's query finished moments ago, so without this rewind the game screen's query
        // would be throttled and the state would stay INIT.
        later();
        MainActivity game = openGame();

        // Opening the game screen ran the query that found the purchase: the state is saved as
        // granted, ads turn unready and the banner container is gone.
        assertEquals(PurchaseUtil._STATE_GRANTED, savedState());
        assertFalse(BaseAppMetaContext.getInstance(app).isReady(app));
        assertEquals(View.GONE, game.findViewById(ViewIds.adsBottom).getVisibility());
        // The show count is recorded, the menu is cycled through restart, and the count must not
        // change: no interstitial is shown after the grant.
        int shown = AdConfig.getShowCount(app);
        menu.pause().stop().restart().resume();
        idle();
        assertEquals(shown, AdConfig.getShowCount(app));
    }

    @Test
    public void purchaseSavedInAnEarlierRunKeepsTheAdsOff() {
        // The value is stored before any screen opens, so the ads are off from the first menu, and
        // the game shows no interstitial (count 0) and no banner.
        app.getSharedPreferences("permanent_settings", 0).edit().putInt("my2048_iap_removeads", 2).commit();
        IabHelper.setTestPurchase(new Purchase(GooglePlayIapHelper.PRODUCT_REMOVE_ADS, 0));
        openMenu();
        assertFalse(BaseAppMetaContext.getInstance(app).isReady(app));
        MainActivity game = openGame();
        assertEquals(0, AdConfig.getShowCount(app));
        assertEquals(View.GONE, game.findViewById(ViewIds.adsBottom).getVisibility());
    }

    @Test
    public void queryMapsThePurchaseToInitGrantedOrNotGrantedAndNotifiesChanges() throws Exception {
        MenuActivity screen = openMenu();
        // A one-element array, because the listener lambda can only change the contents of an
        // effectively final local.
        int[] notified = {0};
        // Each row holds the Purchase field (-1 for none), the expected saved state and the
        // expected number of notifications. The second row repeats GRANTED and expects 0, so the
        // listener fires only when the state changes. The last row goes from NOT_GRANTED to INIT
        // and fires once.
        int[][] cases = {{0, PurchaseUtil._STATE_GRANTED, 1}, {0, PurchaseUtil._STATE_GRANTED, 0},
                {1, PurchaseUtil._STATE_NOT_GRANTED, 1}, {-1, PurchaseUtil._STATE_INIT, 1}};
        for (int[] c : cases) {
            IabHelper.setTestPurchase(c[0] < 0 ? null : new Purchase(GooglePlayIapHelper.PRODUCT_REMOVE_ADS, c[0]));
            later();
            int before = notified[0];
            // A new helper per row, with its listener set before setupAndQueryState so the change
            // notification is not missed.
            GooglePlayIapHelper helper = new GooglePlayIapHelper(screen);
            helper.setListener(() -> notified[0]++);
            helper.setupAndQueryState();
            idle();
            assertEquals(c[1], savedState());
            // Ad readiness is the inverse of the grant: only _STATE_GRANTED turns it off; INIT and
            // NOT_GRANTED keep the ads.
            assertEquals(c[1] == PurchaseUtil._STATE_GRANTED, !BaseAppMetaContext.getInstance(app).isReady(app));
            assertEquals(c[2], notified[0] - before);
        }
    }

    @Test
    public void setupOrQueryFailureShowsTheErrorDialog() throws Exception {
        // The first response breaks setup, so the menu shows the setup error alert and the ads
        // stay ready.
        IabHelper.setTestResponses(3, 0);
        MenuActivity screen = openMenu();
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.contains("Problem setting up in-app billing"));
        assertTrue(BaseAppMetaContext.getInstance(app).isReady(app));

        // Setup now passes and the query fails; later() keeps the query from being skipped by the
        // throttle.
        IabHelper.setTestResponses(0, 6);
        later();
        new GooglePlayIapHelper(screen).setupAndQueryState();
        idle();
        message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.contains("Failed to query inventory"));
        // Neither the failed setup nor the failed query wrote a state, so the preference still
        // returns its default.
        assertEquals(99, savedState());
    }

    @Test
    public void queriesAreThrottled() throws Exception {
        MenuActivity screen = openMenu();
        // The menu's own query finished moments ago, so this helper's query is skipped and the
        // purchase is never seen.
        IabHelper.setTestPurchase(new Purchase(GooglePlayIapHelper.PRODUCT_REMOVE_ADS, 0));
        new GooglePlayIapHelper(screen).setupAndQueryState();
        idle();
        assertEquals("a query finished less than 20 s ago", PurchaseUtil._STATE_INIT, savedState());

        // A failed query is let through by later(), and then a good query right after it is
        // skipped, because the failure happened less than 8 s before.
        IabHelper.setTestResponses(0, 6);
        later();
        new GooglePlayIapHelper(screen).setupAndQueryState();
        idle();
        IabHelper.setTestResponses(0, 0);
        new GooglePlayIapHelper(screen).setupAndQueryState();
        idle();
        assertEquals("a failed query started less than 8 s ago", PurchaseUtil._STATE_INIT, savedState());
    }
}
