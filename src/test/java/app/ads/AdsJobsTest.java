/*
 * Drives the ad jobs through real activity lifecycles under Robolectric: banner loading and
 * refresh on the game screen, the house promo dialog followed by a network interstitial, rewarded
 * videos that buy undo, and the GDPR consent dialog. Its static helpers are shared with
 * AdRulesTest. newProcess rewrites persisted open data and, through reflection, resets singletons
 * and flags that the ad code keeps in statics. set and get reach private fields, and idle moves
 * the paused main looper's virtual clock. Screens are opened the way a player opens them, menu
 * first and then its start button.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.consent.ConsentInformation;
import com.mimetra.ad.view.GdprConsentDialog;
import com.mimetra.ad.view.PromoAppDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import ad.banner.BannerAd;
import ad.banner.BannerAdManager;
import app.ad.meta.AppMetaDataHandler;
import app.ad.meta.BaseAppMetaContext;
import app.ads.mediation.InterstitialAdsMediator;
import app.config.GooglePlayIapHelper;
import app.config.PurchaseUtil;
import app.config.SaveGameHelper;
import app.config.StringResources;
import app.config.ViewIds;
import app.schedule.StartupTask;
import app.util.MiscUtil;
import game2048.b2048game.twozerofoureight2048.game.MainActivity;
import game2048.b2048game.twozerofoureight2048.game.MenuActivity;

/** Banner, interstitial, rewarded video for undo and GDPR consent, from the menu on. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept so that intents started from the menu can be read back after openGame.
     */
    private MenuActivity menu;

    /**
     * Robolectric gives each test a new Application but keeps the statics: start over as a new
     * process of a player who installed 200 s ago (past the 180 s gap) and opened the app before.
     */
    public static void newProcess(Context app) throws Exception {
        // Each reset below is a static field that would otherwise carry over from the previous
        // test. Nulling instance forces a fresh BaseAppMetaContext bound to this test's
        // Application. Clearing the startup and consent flags lets both initializations run again,
        // removeAdsState goes back to 1, and the IAP load and query times go back to 0.
        app.getSharedPreferences("permanent_settings", 0).edit().putLong("app_first_hard_open_times",
                System.currentTimeMillis() - 200000).putInt("app_hard_open_count", 5).putInt("times_open_app", 9).commit();
        set(BaseAppMetaContext.class, "instance", null);
        set(StartupTask.class, "startupRan", false);
        set(ConsentManager.class, "consentInitialized", false);
        set(MiscUtil.class, "firstHardOpenTimes", 0L);
        set(GooglePlayIapHelper.class, "removeAdsState", 1);
        set(GooglePlayIapHelper.class, "lastLoadTime", 0L);
        set(GooglePlayIapHelper.class, "lastQueryTime", 0L);
    }

    /**
     * Works only on static fields, because the target is null; getDeclaredField sees only fields
     * declared on owner itself, so a wrong class or name throws NoSuchFieldException.
     */
    public static void set(Class<?> owner, String name, Object value) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Looks up the field on the object's runtime class only, so a field declared in a superclass
     * is not found.
     */
    static Object get(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static void idle(long ms) {
        // With the paused looper, idleFor advances the clock by ms and runs every task due by
        // then, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void start() throws Exception {
        newProcess(app);
    }

    @After
    public void outsideTheEea() {
        // The EEA flag is static, so it is reset after each test.
        ConsentInformation.setInEea(false);
    }

    private MainActivity openGame() {
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        idle(0);
        menu.findViewById(ViewIds.menu_btn_start).performClick();
        MainActivity game = Robolectric.buildActivity(MainActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        // One second is enough for the first banner to load.
        idle(1000);
        return game;
    }

    /** Taps the game board's button whose corner is at the given GameView fields. */
    private static void tap(MainActivity game, String x, String y) throws Exception {
        View board = ((ViewGroup) game.findViewById(ViewIds.main_view_container)).getChildAt(0);
        // The fields hold a button's top-left corner; adding 5 px puts the touch inside that
        // button.
        float px = (int) get(board, x) + 5, py = (int) get(board, y) + 5;
        long t = SystemClock.uptimeMillis();
        // A DOWN and then an UP at the same point 20 ms later, delivered straight to the board
        // view, form a tap.
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, px, py, 0));
    }

    /** The stand-in ad dialog's only button ("Watch" for a rewarded video). */
    private static View adButton(Dialog ad) {
        // Goes from the content root to its first layout and then to that layout's second child.
        return ((ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    private static String message(Dialog dialog) {
        // Works only on AlertDialogs, because the message is read through the AlertDialog shadow.
        return shadowOf((AlertDialog) dialog).getMessage().toString();
    }

    @Test
    public void gameScreenBannerRefreshesAndEverySecondRefreshSavesTheGame() throws Exception {
        MainActivity game = openGame();
        ViewGroup ads = game.findViewById(ViewIds.adsBottom);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertTrue(((ViewGroup) ads.getChildAt(0)).getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        SharedPreferences board = SaveGameHelper.getPrefsForMode(app, SaveGameHelper.getSelectedTileMode(app));
        // An empty board file means a "score" key can only appear if a refresh saved the game.
        board.edit().clear().commit();
        BannerAdManager banners = BaseAppMetaContext.getInstance(app).getBannerAdManager();
        for (int refresh = 1; refresh <= 2; refresh++) {
            ((Runnable) get(banners, "refreshTask")).run();
            idle(500);
            // After the first refresh nothing is saved, and after the second the score is, which
            // is how the every-second rule shows.
            assertEquals(refresh == 2, board.contains("score"));
            // A refresh replaces the banner in the container instead of adding a second one.
            assertEquals(1, ads.getChildCount());
        }
    }

    @Test
    public void gameScreenBannerCountsItsShownTimeFromItsLoad() throws Exception {
        openGame();
        BannerAd shown = (BannerAd) get(BaseAppMetaContext.getInstance(app).getBannerAdManager(), "bannerAd");
        long shownMs = shown.getShownDuration();
        // openGame idled 1000 ms after the load began, so a duration counted from the load falls
        // between 0 and 1000; counting from any earlier point would go past that.
        assertTrue("shown for " + shownMs + " ms", shownMs >= 0 && shownMs <= 1000);
    }

    @Test
    public void bannerFillingAfterThePurchaseOnceTheGameScreenIsGoneIsDropped() throws Exception {
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        idle(0);
        menu.findViewById(ViewIds.menu_btn_start).performClick();
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup();
        idle(1000);
        BannerAdManager banners = BaseAppMetaContext.getInstance(app).getBannerAdManager();
        ((Runnable) get(banners, "refreshTask")).run(); // the next banner is asked for
        idle(0);
        // The remove-ads grant and the screen's destruction both happen before the pending banner
        // can fill.
        PurchaseUtil.saveRemoveAdsState(PurchaseUtil._STATE_GRANTED, app);
        game.pause().stop().destroy();
        idle(1000); // it fills with banners off and no container known
        // The late fill is not kept as the current banner.
        assertNull(get(banners, "bannerAd"));
    }

    @Test
    public void screenStartsShowTheHouseAdThenTheNetworkAdLoadedWhenItClosed() {
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The menu's first start shows the house promo dialog.
        Dialog house = ShadowDialog.getLatestDialog();
        assertTrue(house instanceof PromoAppDialog);

        // Interstitials on every screen start, as the config may set.
        AppMetaDataHandler.getMeta(app).intstAdInterval = 0;
        // Makes the manager read the zeroed interval from the meta.
        BaseAppMetaContext.getInstance(app).getTrackerManager().updateCachedConfig(app);
        InterstitialAdsMediator network = BaseAppMetaContext.getInstance(app).getInterstitialAdsMediator(app);
        house.findViewById(ViewIds.close_btn).performClick();
        // Closing the house ad starts a network interstitial load, and it has finished loading 500
        // ms later.
        idle(500);
        assertTrue(network.isAdLoaded(app));

        menu.findViewById(ViewIds.menu_btn_start).performClick();
        // Starting the game screen shows the network ad as a new dialog, and that uses up the
        // loaded ad.
        Robolectric.buildActivity(MainActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotSame(house, shown);
        assertTrue(shown.isShowing());
        assertFalse(network.isAdLoaded(app));
    }

    @Test
    public void completedVideoFromTheUndoTimeButtonGrantsUndoTime() throws Exception {
        MainActivity game = openGame();
        AppMetaDataHandler.getMeta(app).customInt1 = 0; // undo is earned, not free
        // The bottom-left button offers more undo time, as the title checked next shows.
        tap(game, "leftButtonX", "bottomButtonY");
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(StringResources.want_more_undo), shadowOf(offer).getTitle().toString());
        // Accepting opens the rewarded video dialog; idle(0) lets it appear.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // Pressing the dialog's button completes the video, which grants the reward.
        adButton(ShadowDialog.getLatestDialog()).performClick();
        assertEquals(app.getString(StringResources.after_watching_ad_for_undo), message(ShadowDialog.getLatestDialog()));

        // A second tap now offers to extend the undo time instead, which shows that the grant took
        // effect.
        tap(game, "leftButtonX", "bottomButtonY");
        assertEquals(app.getString(StringResources.extend_extra_undo_time_title),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        assertTrue(message(ShadowDialog.getLatestDialog()).startsWith("Free undo time left: 0"));
    }

    @Test
    public void skippedVideoFromTheUndoButtonGrantsNothing() throws Exception {
        // One undo is stored and is marked as not free, so using it requires a video.
        SaveGameHelper.getPrefsForMode(app, 4).edit().putInt("undo_size", 1).putInt("not_free_undo_size", 1).commit();
        MainActivity game = openGame(); // a saved game whose one undo is not free
        AppMetaDataHandler.getMeta(app).customInt1 = 0;
        // The top undo button brings up the offer to watch a video for that undo.
        tap(game, "undoButtonX", "topButtonY");
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(StringResources.rewarded_video_ad_for_undo), message(offer));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // Closing the video dialog without pressing its button counts as a skipped video.
        ShadowDialog.getLatestDialog().dismiss();
        idle(0);
        assertEquals(app.getString(StringResources.video_complete_no_award), message(ShadowDialog.getLatestDialog()));

        tap(game, "undoButtonX", "topButtonY");
        // No undo was granted, so the same offer appears again.
        assertEquals(app.getString(StringResources.rewarded_video_ad_for_undo), message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void consentDialogInTheEeaSavesAcceptAndOpensThePolicy() {
        // Must be set before the screens open, because consent is checked while they start.
        ConsentInformation.setInEea(true);
        MainActivity game = openGame();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof GdprConsentDialog);

        consent.findViewById(ViewIds.button_privacypolicy).performClick();
        // The policy button starts a VIEW activity, which is read back here through the game
        // screen's shadow.
        assertEquals("http://app-host.example/privacypolicy", shadowOf(game).getNextStartedActivity().getDataString());
        consent.findViewById(ViewIds.button_accept).performClick();
        assertFalse(consent.isShowing());
        // Accepting closes the dialog and stores 1 under consent_status_tag in permanent_settings.
        assertEquals(1, app.getSharedPreferences("permanent_settings", 0).getInt("consent_status_tag", 0));
    }
}
