/*
 * Exercises the board rules on the GameModel of a MainActivity started for a given mode, so the
 * model is wired as it is on the game screen. Before each test, saved games for every mode are
 * cleared and customInt1 is set to 1; a test that needs limited undo sets it to 0. game() writes
 * the "pref_game_ends_at" setting and builds the activity. set() then replaces the board,
 * moveInDirection plays a move, and row and count read the tiles back through grid.tiles[x][y].
 */
package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import app.ad.meta.AppMetaDataHandler;
import app.config.SaveGameHelper;
import game2048.b2048game.twozerofoureight2048.game.MainActivity;

/** The board rules of GameModel, Grid and UndoHelper, on the model of a started game screen. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    /**
     * Direction codes as moveInDirection takes them.
     */
    private static final int UP = 0, RIGHT = 1, DOWN = 2, LEFT = 3;
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;

    @Before
    public void clearSavedGamesAndSettings() {
        // Every grid size the game offers; clearing all of them keeps any saved board from being
        // restored into a test.
        for (int mode : new int[] {3, 4, 5, 6, 8})
            SaveGameHelper.getPrefsForMode(app, mode).edit().clear().commit();
        // 1 is the setting the undo test changes to 0 for limited undo, so tests start with undo
        // not limited.
        AppMetaDataHandler.getMeta(app).customInt1 = 1;
    }

    private GameModel game(int mode, String endsAt) {
        // Written before the activity is built; the endless test sees the effect right at start,
        // so the model reads it when created. null clears the setting for most tests.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_game_ends_at", endsAt).commit();
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("GameTilesMode", mode)).setup();
        // The cast reaches the gameView field declared on MainActivityBase.
        return ((MainActivityBase) controller.get()).gameView.gameModel;
    }

    /** Puts the board, row by row; 0 is an empty cell. */
    private static void set(GameModel m, int... cells) {
        // The board is cleared first, so cells left out or given as 0 end up empty.
        m.grid.clearTiles();
        for (int i = 0; i < cells.length; i++)
            if (cells[i] > 0)
                m.grid.placeTile(new Tile(i % m.gridWidth, i / m.gridWidth, cells[i]));
    }

    private static int[] row(GameModel m, int y) {
        int[] r = new int[m.gridWidth];
        for (int x = 0; x < r.length; x++)
            r[x] = m.grid.tiles[x][y] == null ? 0 : m.grid.tiles[x][y].getValue();
        return r;
    }

    private static int count(GameModel m) {
        int n = 0;
        for (int y = 0; y < m.gridHeight; y++)
            for (int v : row(m, y))
                n += v > 0 ? 1 : 0;
        return n;
    }

    @Test
    public void mergesFromTheMoveSideOncePerTile() {
        GameModel m = game(4, null);
        set(m, 2, 2, 2, 2,
               2, 2, 2, 0,
               4, 4, 8, 0,
               0, 0, 0, 0);
        // Row 0 (2,2,2,2) gives 4,4; row 1 (2,2,2) gives 4,2 because the pair nearest the left
        // merges first; row 2 (4,4,8) gives 8,8 because the new 8 does not merge again. Score
        // 4+4+4+8 = 20. Only two cells are checked, since the spawned tile may land anywhere.
        m.moveInDirection(LEFT);
        assertArrayEquals(new int[] {4, 4}, Arrays.copyOf(row(m, 0), 2));
        assertArrayEquals(new int[] {4, 2}, Arrays.copyOf(row(m, 1), 2));
        assertArrayEquals(new int[] {8, 8}, Arrays.copyOf(row(m, 2), 2));
        assertEquals(20, m.score);

        set(m, 0, 2, 2, 2,
               0, 0, 0, 0,
               0, 0, 0, 0,
               0, 0, 0, 0);
        // Moving right merges the pair nearest the right edge: 0,2,2,2 becomes 2,4 in columns 2
        // and 3.
        m.moveInDirection(RIGHT);
        assertArrayEquals(new int[] {2, 4}, Arrays.copyOfRange(row(m, 0), 2, 4));
    }

    @Test
    public void onlyAMoveThatShiftsTilesSpawnsOneTwoOrFour() {
        GameModel m = game(4, null);
        set(m, 2, 4, 0, 0,
               0, 0, 0, 0,
               0, 0, 0, 0,
               0, 0, 0, 0);
        int undos = m.undoHelper.size();
        // The tiles already sit left and at the top, so neither move shifts anything: no tile
        // spawns and no undo entry is added.
        m.moveInDirection(LEFT);
        m.moveInDirection(UP);
        assertEquals(2, count(m));
        assertEquals(undos, m.undoHelper.size());

        // Down shifts both tiles and spawns one 2 or 4, so the sum is 2+4+2 = 8 or 2+4+4 = 10.
        m.moveInDirection(DOWN);
        assertEquals(3, count(m));
        assertEquals(undos + 1, m.undoHelper.size());
        int sum = 0;
        for (int y = 0; y < 4; y++)
            for (int v : row(m, y))
                sum += v;
        assertTrue(sum == 8 || sum == 10);
    }

    @Test
    public void winsAtTheSetLimitOnEveryModeButThreeByThreeAt1024() {
        // Under a 4096 limit, 5x5 does not win on 1024+1024 but does on 2048+2048, and canMove is
        // false while the win is shown.
        GameModel five = game(5, "4096");
        set(five, 1024, 1024);
        five.moveInDirection(LEFT);
        assertFalse(five.isOddMilestone());
        set(five, 2048, 2048);
        five.moveInDirection(LEFT);
        assertTrue(five.isOddMilestone());
        assertFalse(five.canMove());

        // 3x3 with the same setting wins at 1024 (512+512), while 256+256 does not.
        GameModel three = game(3, "4096");
        set(three, 256, 256);
        three.moveInDirection(LEFT);
        assertFalse(three.isOddMilestone());
        set(three, 512, 512);
        three.moveInDirection(LEFT);
        assertTrue(three.isOddMilestone());
    }

    @Test
    public void endlessNeverWinsEvenOnAResumedGame() {
        // Endless starts the model in the state that tapping keep going leads to in
        // GameScreenTest, so isPlaying is false from the start.
        GameModel m = game(6, "-2048");
        assertFalse(m.isPlaying());
        set(m, 8192, 8192);
        m.moveInDirection(LEFT);
        assertFalse(m.isOddMilestone());

        m.gameState = 0; // a game saved before the setting changed to endless
        set(m, 8192, 8192);
        // Even with gameState reset to 0, the 8192 merge does not count as a win while the setting
        // is endless.
        m.moveInDirection(LEFT);
        assertFalse(m.isOddMilestone());
    }

    @Test
    public void fullBoardWithAPairLeftIsNotLost() {
        GameModel m = game(3, null);
        set(m, 0, 4, 8,
               16, 32, 64,
               128, 256, 64);
        // Left shifts row 0 to 4,8 and the spawn fills the one empty cell; the board is then full.
        m.moveInDirection(LEFT);
        assertFalse(m.isGameOver()); // full, but the two 64s can still merge
    }

    @Test
    public void bestScoreStaysAfterUndoAndNewGame() {
        // 2+2 scores 4; undo puts the score back to 0, but the best of 4 survives both the undo
        // and a new game.
        GameModel m = game(8, null);
        set(m, 2, 2);
        m.moveInDirection(LEFT);
        assertTrue(m.revertUndo());
        assertEquals(0, m.score);
        m.startNewGame();
        assertEquals(4, m.highScore);
    }

    @Test
    public void undoRestoresBoardScoreAndStateFromUpToFiveBoards() {
        // The merge wins; undo returns the board, score 0 and the playing state, so moves are
        // possible again.
        GameModel m = game(4, null);
        set(m, 1024, 1024);
        m.moveInDirection(LEFT);
        assertTrue(m.isOddMilestone());
        assertTrue(m.revertUndo());
        assertArrayEquals(new int[] {1024, 1024, 0, 0}, row(m, 0));
        assertEquals(0, m.score);
        assertTrue(m.canMove());

        // Six new games leave only five undo boards, split into 2 free and 3 not free.
        for (int i = 0; i < 6; i++)
            m.startNewGame();
        assertEquals(5, m.undoHelper.size());
        assertEquals(2, m.undoHelper.freeUndoCount);
        assertEquals(3, m.undoHelper.notFreeUndoCount);

        AppMetaDataHandler.getMeta(app).customInt1 = 0; // limited undo: the free ones go first, then reward time
        // With limited undo and reward time added, three undos spend both free undos first and
        // then one of the not-free ones: 2→0 and 3→2.
        m.undoHelper.addRewardTime(app);
        for (int i = 0; i < 3; i++)
            assertTrue(m.revertUndo());
        assertEquals(0, m.undoHelper.freeUndoCount);
        assertEquals(2, m.undoHelper.notFreeUndoCount);
    }
}
