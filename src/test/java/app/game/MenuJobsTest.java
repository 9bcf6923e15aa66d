/*
 * Covers the menu's jobs: the five-mode flipper with looping arrows and flings, Start opening
 * MainActivity in the chosen mode and keeping that mode, and back asking to exit or showing a
 * house promo. It also covers share and rate on the game screen. The screens are built through
 * Robolectric, input is dispatched as touch and key events, and the intents and dialogs they
 * produce are read through shadows. Shared ad meta and house-ad flags are changed in place and
 * restored in finally blocks.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.ad.meta.AppMetaDataHandler;
import app.ads.resource.PromoAppLoader;
import app.config.SaveGameHelper;
import app.config.ViewIds;
import app.promo.model.PromoApp;
import app.util.AppOpenSettings;
import com.mimetra.ad.view.PromoDialog;
import game2048.b2048game.twozerofoureight2048.game.MainActivity;
import game2048.b2048game.twozerofoureight2048.game.MenuActivity;

/** Menu jobs: grid-mode flipper, Start, kept mode, back/exit; share and rate from the game screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    private static ViewFlipper flipper(Activity menu) {
        // The flipper whose displayed child is the chosen grid mode.
        return menu.findViewById(ViewIds.viewflipper_game_mode);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** A horizontal swipe from x1 to x2 through the activity's touch handling. */
    static void swipe(Activity a, float x1, float x2) {
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, 100, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, 100, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, 100, 0));
    }

    /**
     * The idle lets the button's handler, and anything it posts, run before the dialog or activity
     * is checked.
     */
    private static void press(Dialog d, int button) {
        ((AlertDialog) d).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A 10 ms down-up pair, short enough to count as a tap on the view's own regions.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void flipperShowsFiveModesAndArrowsLoop() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ViewFlipper f = flipper(menu);
        // The flipper's child order, from 3x3 to 8x8.
        String[] names = {"3x3", "4x4", "5x5", "6x6", "8x8"};
        assertEquals(5, f.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertNotNull(((ImageView) f.getChildAt(i).findViewById(ViewIds.game_mode_img)).getDrawable());
            assertEquals(names[i], ((TextView) f.getChildAt(i).findViewById(ViewIds.game_mode_text)).getText().toString());
        }
        // Two lefts from index 1 go 1→0→4, wrapping to the last mode.
        assertEquals(1, f.getDisplayedChild()); // 4x4 when nothing was chosen yet
        click(menu, ViewIds.menu_grid_type_left);
        click(menu, ViewIds.menu_grid_type_left);
        assertEquals(4, f.getDisplayedChild()); // left of the first is the last
        click(menu, ViewIds.menu_grid_type_right);
        assertEquals(0, f.getDisplayedChild()); // right of the last is the first
    }

    @Test
    public void flingChangesMode() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // 300→100 is a leftward fling that advances 1→2; two rightward flings go back 2→1→0; a 30
        // px move leaves 0 unchanged.
        swipe(menu, 300, 100);
        assertEquals(2, flipper(menu).getDisplayedChild());
        swipe(menu, 100, 300);
        swipe(menu, 100, 300);
        assertEquals(0, flipper(menu).getDisplayedChild());
        swipe(menu, 100, 130); // too short to count
        assertEquals(0, flipper(menu).getDisplayedChild());
    }

    @Test
    public void startOpensGameInChosenModeKeptOnReopen() {
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity menu = controller.get();
        // The right arrow moves from 4x4 to 5x5, so the started game has width 5.
        click(menu, ViewIds.menu_grid_type_right);
        click(menu, ViewIds.menu_btn_start);
        Intent start = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        MainActivity game = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        assertEquals(5, ((MainActivityBase) game).gameView.gameModel.gridWidth);

        // After the menu is destroyed, mode 5 is stored, and a new menu opens on flipper index 2.
        controller.pause().stop().destroy();
        assertEquals(5, SaveGameHelper.getSelectedTileMode(menu));
        assertEquals(2, flipper(Robolectric.buildActivity(MenuActivity.class).setup().get()).getDisplayedChild());
    }

    @Test
    public void backAsksToExitAndYesFinishesAndReleases() {
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity menu = controller.get();
        menu.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(exit).getMessage().toString());
        // No closes the exit dialog and leaves the menu running.
        press(exit, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(exit.isShowing());
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        // Yes finishes the menu, and destroying it releases gamesClient.
        press(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
        controller.pause().stop().destroy();
        assertNull(((MenuActivityBase) menu).gamesClient);
    }

    @Test
    public void backWithCrossPromoShowsHousePromoOrExitWithRate() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Enabled on the shared meta, then turned off again in finally so other tests keep the
        // default.
        AppMetaDataHandler.getMeta(menu).isCrossPromoEnabled = true;
        try {
            menu.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            // With cross promo on, back shows a PromoDialog for one of the two house apps, and its
            // exit button closes it and finishes the menu.
            Dialog promo = ShadowDialog.getLatestDialog();
            assertTrue(promo instanceof PromoDialog && promo.isShowing());
            String name = ((TextView) promo.findViewById(ViewIds.promo_app_name)).getText().toString();
            assertTrue(name.equals("Pic Quiz") || name.equals("Riddles")); // the top app, or now and then another
            promo.findViewById(ViewIds.button_exit_2).performClick();
            assertFalse(promo.isShowing());
            assertTrue(menu.isFinishing());

            // No house app to promote: the exit dialog with a Rate button.
            for (PromoApp app : PromoAppLoader.getAllHouseAds()) app.enablePromo = false;
            // With every house ad disabled, back falls back to the exit dialog; its neutral Rate
            // button opens the app's store page and leaves the menu open.
            MenuActivity menu2 = Robolectric.buildActivity(MenuActivity.class).setup().get();
            menu2.onBackPressed();
            press(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEUTRAL);
            assertEquals("market://details?id=" + menu2.getPackageName(),
                    shadowOf(menu2).getNextStartedActivity().getDataString());
            assertFalse(menu2.isFinishing());
        } finally {
            // Both shared settings are restored whether or not the test passed.
            AppMetaDataHandler.getMeta(menu).isCrossPromoEnabled = false;
            for (PromoApp app : PromoAppLoader.getAllHouseAds()) app.enablePromo = true;
        }
    }

    @Test
    public void gameScreenSharesShownBestAndRates() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The other rows are stored empty, so no random start tile is kept.
        GameScreenTest.saved(SaveGameHelper.tileMode4, 2, 2, 4, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // A stored score of 100; left merges 2,2 into 4 and 4,4 into 8, so the best becomes
        // 100+4+8 = 112.
        SaveGameHelper.getPrefsForMode(menu, SaveGameHelper.tileMode4).edit().putLong("score", 100).commit();
        click(menu, ViewIds.menu_btn_start);
        MainActivity game = Robolectric.buildActivity(MainActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        GameView board = ((MainActivityBase) game).gameView;
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(112, board.gameModel.highScore);

        // A tap just inside the share area starts a chooser around a plain-text share that names
        // the best score of 112 and the app's store address.
        tap(board, GameView.SHARE_MIN_X + 2, GameView.SHARE_MIN_Y + 2);
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("My best score in 2048 is 112 points! Can you beat me? http://app-host.example/store/" + game.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        // The rate area opens the app's store page and counts one rating.
        tap(board, GameView.RATE_MIN_X + 2, GameView.RATE_MIN_Y + 2);
        assertEquals("market://details?id=" + game.getPackageName(), shadowOf(game).getNextStartedActivity().getDataString());
        assertEquals(1, AppOpenSettings.getAppRatedCount(game));
    }
}
