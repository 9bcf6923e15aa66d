/*
 * Drives the game screen as a user does. start() stores the chosen mode, clicks Start on a fresh
 * menu and builds MainActivity from the intent the menu recorded, then returns the model behind
 * its GameView. saved() writes a known board into the mode's preferences so the screen restores it
 * instead of a random start. Keys, swipes and taps go through dispatch, so the view's own input
 * handling runs before model fields, stored scores and dialogs are checked.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import app.ad.meta.AppMetaDataHandler;
import app.config.SaveGameHelper;
import app.config.StringResources;
import app.config.ViewIds;
import game2048.b2048game.twozerofoureight2048.game.MainActivity;
import game2048.b2048game.twozerofoureight2048.game.MenuActivity;

/** The game screen's jobs, from the menu's Start to MainActivity with the chosen mode. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    /**
     * The application context, used to write and read the per-mode saved games.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The last started game screen; tests use it for key events, views and lifecycle steps.
     */
    private ActivityController<MainActivity> controller;
    private GameView view;

    /** Picks the mode as the menu remembers it, taps Start and opens the started game screen. */
    private GameModel start(int mode) {
        // Stored before the menu is built, as the menu's Start uses the remembered mode;
        // MenuJobsTest shows the menu opening on the saved mode.
        SaveGameHelper.setSelectedTileMode(app, mode);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(ViewIds.menu_btn_start).performClick();
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        // Lets work the game screen posted while starting run before the model is read.
        shadowOf(Looper.getMainLooper()).idle();
        view = ((MainActivityBase) controller.get()).gameView;
        return view.gameModel;
    }

    /** A saved board for the mode, row by row, as the game screen stores it when left. */
    static void saved(int mode, int... cells) {
        // clear() drops keys from any earlier board. Each key is "x y" with x = i % mode and y = i
        // / mode, so the mode is the width: for mode 4, index 5 is stored as "1 1". Called with no
        // cells, the mode has no saved game.
        SharedPreferences.Editor e = SaveGameHelper.getPrefsForMode(RuntimeEnvironment.getApplication(), mode).edit().clear();
        for (int i = 0; i < cells.length; i++)
            e.putInt(i % mode + " " + i / mode, cells[i]);
        e.commit();
    }

    private void swipe(float dx, float dy) {
        // The swipe starts at the view's center; a 100 px move is enough to count as a move.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // Events share one down time and are 10 ms apart, which makes a quick gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void tapNewGameButton() {
        // The offset of 5 puts the tap just inside the button's area from its top-left corner.
        tap(view.leftButtonX + 5, view.topButtonY + 5);
    }

    private void tapUndoButton() {
        tap(view.undoButtonX + 5, view.topButtonY + 5);
    }

    private static int value(GameModel m, int x, int y) {
        Tile t = m.grid.tiles[x][y];
        return t == null ? 0 : t.getValue();
    }

    private static int[] cells(GameModel m) {
        int[] c = new int[m.gridWidth * m.gridHeight];
        for (int i = 0; i < c.length; i++)
            c[i] = value(m, i % m.gridWidth, i / m.gridWidth);
        return c;
    }

    private static int count(GameModel m) {
        return (int) Arrays.stream(cells(m)).filter(v -> v > 0).count();
    }

    @Test
    public void dpadAndSwipeMoveMergeSpawnAndRaiseScores() {
        saved(4, 2, 2, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        SaveGameHelper.getPrefsForMode(app, 4).edit().putLong("high score", 10).commit();
        GameModel m = start(4);

        // Left turns 2,2,4 into 4,4: the pair makes a 4 at x=0 and the old 4 shifts to x=1. The
        // score is 4 and the best stays 10, since 4 < 10.
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(4, value(m, 0, 0));
        assertEquals(4, value(m, 1, 0));
        assertEquals(3, count(m)); // two 2s made a 4, one tile spawned
        assertEquals(4, m.score);
        assertEquals(10, m.highScore);

        // The swipe merges the two 4s into 8 at (0,0), so the score is 4+8 = 12. That passes the
        // stored 10, so the best follows it. One tile merged away and one spawned, so the count
        // stays 3.
        swipe(-100, 0);
        assertEquals(8, value(m, 0, 0));
        assertEquals(3, count(m));
        assertEquals(12, m.score);
        assertEquals(12, m.highScore);
    }

    @Test
    public void winShowsOverlayAndTapKeepsPlaying() {
        saved(4, 1024, 1024, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        GameModel m = start(4);
        swipe(-100, 0);
        // The 1024 pair became 2048 and won; the board is then saved to compare against a swipe
        // made under the overlay.
        assertTrue(m.isOddMilestone());
        int[] board = cells(m);
        swipe(100, 0); // the board is frozen under the overlay
        assertTrue(Arrays.equals(board, cells(m)));

        // The tap hits the center of the keep-going area.
        tap((view.keepGoingMinX + view.keepGoingMaxX) / 2f, (view.keepGoingMinY + view.keepGoingMaxY) / 2f);
        // After keep going, the model leaves both the playing and the milestone state, and swipes
        // move tiles again.
        assertFalse(m.isPlaying());
        assertFalse(m.isOddMilestone());
        swipe(100, 0);
        assertFalse(Arrays.equals(board, cells(m)));
    }

    @Test
    public void fullBoardEndsGameAndItsButtonStartsNewGame() {
        // Every cell is filled except (0,0). Left shifts row 0 to 8,16,32 and spawns at (3,0),
        // next to 32 and 512. No equal neighbours are left in any row or column, so the game ends.
        saved(4, 0, 8, 16, 32, 64, 128, 256, 512, 8, 16, 32, 64, 64, 128, 256, 512);
        SaveGameHelper.getPrefsForMode(app, 4).edit().putLong("score", 300).commit();
        GameModel m = start(4);
        swipe(-100, 0);
        assertTrue(m.isGameOver());
        assertEquals(300, SaveGameHelper.getHighScore(app, 4)); // the best is stored when the game ends

        // On a finished game, the button starts a new game at once with two tiles and no
        // confirmation dialog.
        tapNewGameButton();
        assertFalse(m.isGameOver());
        assertEquals(0, m.score);
        assertEquals(2, count(m));
        assertEquals(View.GONE, controller.get().findViewById(ViewIds.game_dialog_view_container).getVisibility());
    }

    @Test
    public void restartButtonOpensDialogNoClosesYesStartsNewGame() {
        saved(4, 2, 2, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        GameModel m = start(4);
        View dialog = controller.get().findViewById(ViewIds.game_dialog_view_container);
        int[] board = cells(m);

        // During a game, the same button asks first, and swipes do nothing while the dialog is
        // open.
        tapNewGameButton();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        swipe(-100, 0); // swipes stay off behind the dialog
        assertTrue(Arrays.equals(board, cells(m)));
        controller.get().findViewById(ViewIds.game_dialog_text_no).performClick();
        assertEquals(View.GONE, dialog.getVisibility());
        assertTrue(Arrays.equals(board, cells(m)));

        tapNewGameButton();
        // Yes closes the dialog and starts over with two new tiles.
        controller.get().findViewById(ViewIds.game_dialog_text_yes).performClick();
        assertEquals(View.GONE, dialog.getVisibility());
        assertEquals(2, count(m));
        assertFalse(Arrays.equals(board, cells(m)));
    }

    @Test
    public void undoUsesFreeUndosThenOffersRewardedVideo() {
        saved(4, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        GameModel m = start(4);
        // The finally block sets it back to 1, so the change does not leak into later tests that
        // share the meta.
        AppMetaDataHandler.getMeta(app).customInt1 = 0; // undo limited, as the remote config may set it
        try {
            // Undo boards are saved before each of the three moves. The first two undos return to
            // the board after the first move, score 4, and use the free undos without a dialog.
            swipe(-100, 0);
            int[] afterFirst = cells(m);
            swipe(100, 0);
            swipe(-100, 0);

            tapUndoButton();
            tapUndoButton();
            assertTrue(Arrays.equals(afterFirst, cells(m)));
            assertEquals(4, m.score);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());

            // The third undo has no free undo left: the board stays and the rewarded-video offer
            // appears.
            tapUndoButton();
            assertTrue(Arrays.equals(afterFirst, cells(m)));
            assertEquals(app.getString(StringResources.rewarded_video_ad_for_undo),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            AppMetaDataHandler.getMeta(app).customInt1 = 1;
        }
    }

    @Test
    public void leavingAndReopeningRestoresEachModeSeparately() {
        saved(4, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Mode 5 has an empty save, so its game starts fresh.
        saved(5);
        GameModel m = start(4);
        swipe(-100, 0);
        int[] board = cells(m);
        // Back and then destroy leave the screen, which saves the mode-4 board, score and undo
        // history.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();

        // The 5x5 game is independent: width 5, score 0 and no undo entries from the 4x4 game.
        GameModel five = start(5);
        assertEquals(5, five.gridWidth);
        assertEquals(0, five.score);
        assertEquals(0, five.undoHelper.size());
        controller.pause().stop().destroy();

        // The 4x4 game comes back with its board, score 4, best 4 and the one undo entry from
        // before it was left. Undoing it restores two tiles in row 0 that sum to 4 and a score of
        // 0.
        m = start(4);
        assertTrue(Arrays.equals(board, cells(m)));
        assertEquals(4, m.score);
        assertEquals(4, m.highScore);
        assertEquals(1, m.undoHelper.size());
        tapUndoButton();
        assertEquals(4, value(m, 0, 0) + value(m, 1, 0));
        assertEquals(0, m.score);
    }
}
