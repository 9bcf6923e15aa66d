/*
 * Keeps up to five past board states, newest on top, along with free and non-free undo counters
 * that pushState raises and popState lowers. saveState writes the stack oldest first, and
 * loadState rebuilds it in that order; loadState also reads an older single-undo format. A reward
 * deadline, stored in the default tile mode's preferences, is extended two hours at a time by
 * addRewardTime and checked by isRewardExpired.
 */
package app.game;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.LogUtil;
import app.config.SaveGameHelper;

import java.util.ArrayDeque;
import java.util.Iterator;

class UndoHelper {
    private ArrayDeque<UndoState> undoStack;
    int freeUndoCount;
    int notFreeUndoCount;
    private GameModel game;
    private int width, height;
    /**
     * The time in epoch milliseconds when the rewarded undo time ends; -1 means no reward, which
     * reads as already expired.
     */
    private long rewardExpiry = -1;

    /**
     * store individual tile's value for undo
     */
    class UndoState {
        long score = 0;
        int gameState = 0;
        final Tile[][] tiles;

        UndoState(long score, int gameState, Tile[][] tiles) {
            this.score = score;
            this.gameState = gameState;
            // Copies each value into a new Tile so later moves cannot change the saved state; the
            // source must have at least one column.
            this.tiles = new Tile[tiles.length][tiles[0].length];
            for (int x = 0; x < tiles.length; x++) {
                for (int y = 0; y < tiles[0].length; y++) {
                    if (tiles[x][y] == null)
                        this.tiles[x][y] = null;
                    else
                        this.tiles[x][y] = new Tile(x, y, tiles[x][y].getValue());

                }
            }
        }

    }

    UndoHelper(GameModel game, int width, int height) {
        this.game = game;
        this.width = width;
        this.height = height;
        undoStack = new ArrayDeque<>(5);
        freeUndoCount = 0;
        notFreeUndoCount = 0;
    }

    private void clearStack() {
        undoStack.clear();
        freeUndoCount = 0;
        notFreeUndoCount = 0;
    }

    private boolean isStackFull() {
        return undoStack.size() == 5;
    }

    void pushState(int gameState, long score, Tile[][] tiles) {
        // push adds at the head, so pollLast drops the oldest state to make room.
        if (isStackFull())
            undoStack.pollLast();
        undoStack.push(new UndoState(score, gameState, tiles));
        // From empty, pushes 1 and 2 set the free count to 1 and then 2. Pushes 3 to 5 set the
        // non-free count to 1, 2 and 3. A sixth push evicts the oldest state and leaves the
        // non-free count capped at 3.
        if (size() > 2 && freeUndoCount >= 2) {
            notFreeUndoCount++;
            if (notFreeUndoCount > 3)
                notFreeUndoCount = 3;
        } else {
            freeUndoCount++;
            if (freeUndoCount > 2)
                freeUndoCount = 2;
        }
    }

    int size() {
        return undoStack.size();
    }

    boolean hasUndo() {
        return undoStack.size() > 0;
    }

    boolean isRewardExpired() {
        // While the game allows undo, the reward counts as unexpired whatever the deadline.
        if (game.isUndoAllowed())
            return false;
        long leftTime = rewardExpiry - System.currentTimeMillis();
        final boolean expired = leftTime <= 0;
        if (LogUtil.alogdEnabled)
            LogUtil.logInfo("UndoHelper", "UndoHelper.isAwardedUndoExpired() " + expired + ", left time - "
                    + leftTime + ", Threshold_Awarded_Undo_Seconds - " + 60 * 60 * 2 * 1000);
        return expired;
    }

    UndoState popState() {
        if (hasUndo()) {
            // Free undos are spent first: with free at 2 and non-free at 3, three pops leave free
            // at 0 and non-free at 2.
            if (freeUndoCount == 0 && notFreeUndoCount > 0) {
                notFreeUndoCount--;
            }
            if (freeUndoCount > 0)
                freeUndoCount--;
            return undoStack.pop();
        } else
            return null;
    }

    void saveState(SharedPreferences.Editor editor) {
        editor.putInt("undo_size", undoStack.size());
        // The descending iterator starts at the oldest state, so key suffix 1 is the oldest and
        // suffix undo_size is the newest; empty cells are written as 0.
        Iterator<UndoState> iterator = undoStack.descendingIterator();
        for (int i = 0; iterator.hasNext(); i++) {
            UndoState u = iterator.next();
            editor.putInt("undo game state" + (i + 1), u.gameState);
            editor.putLong("undo score" + (i + 1), u.score);
            for (int x = 0; x < u.tiles.length; x++) {
                for (int y = 0; y < u.tiles[0].length; y++) {
                    if (u.tiles[x][y] != null)
                        editor.putInt("undo" + (i + 1) + "_" + x + " " + y, u.tiles[x][y].getValue());
                    else
                        editor.putInt("undo" + (i + 1) + "_" + x + " " + y, 0);
                }
            }
        }
        editor.putInt("free_undo_size", freeUndoCount);
        editor.putInt("not_free_undo_size", notFreeUndoCount);
        if (LogUtil.alogdEnabled)
            LogUtil.logInfoDefault("UndoHelper", "save(), getUndoLength - " + size() + ", mFreeUndo - "
                    + freeUndoCount + ", mNotFreeUndo - " + notFreeUndoCount);
    }

    void loadState(Context ctx, SharedPreferences prefs) {
        // Starts from an empty stack and zero counters; the pushState calls below change the
        // counters, but the counters are overwritten after loading.
        clearStack();
        // -100 means undo_size was never written, which selects the legacy path.
        int undoLength = prefs.getInt("undo_size", -100);
        // legacy support for one undo
        if (undoLength == -100 && prefs.getBoolean("can undo", false)) {
            int gameState = prefs.getInt("undo game state", 0);
            long score = prefs.getLong("undo score", 0);
            Tile[][] undoGrid = new Tile[width][height];
            for (int x = 0; x < undoGrid.length; x++) {
                for (int y = 0; y < undoGrid[0].length; y++) {
                    int val = prefs.getInt("undo" + x + " " + y, -1);

                    if (val > 0)
                        undoGrid[x][y] = new Tile(x, y, val);
                    else if (val == 0)
                        undoGrid[x][y] = null;
                }
            }
            pushState(gameState, score, undoGrid);
        }
        // get all undo states
        if (undoLength > 0) {
            // Pushing from 1 up to undoLength puts the newest saved state back on top, in the same
            // order saveState used.
            for (int i = 1; i <= undoLength; i++) {
                int gameState = prefs.getInt("undo game state" + i, 0);
                long score = prefs.getLong("undo score" + i, 0);
                Tile[][] undoGrid = new Tile[width][height];
                for (int x = 0; x < undoGrid.length; x++) {
                    for (int y = 0; y < undoGrid[0].length; y++) {
                        int val = prefs.getInt("undo" + i + "_" + x + " " + y, -1);

                        if (val > 0)
                            undoGrid[x][y] = new Tile(x, y, val);
                        else if (val == 0)
                            undoGrid[x][y] = null;
                    }
                }
                pushState(gameState, score, undoGrid);
            }
        }
        // Legacy data has no counters, so each loaded undo, zero or one, counts as free.
        if (undoLength == -100)
            freeUndoCount = size();
        else
            freeUndoCount = prefs.getInt("free_undo_size", 0);
        notFreeUndoCount = prefs.getInt("not_free_undo_size", 0);
        // reward undo
        SharedPreferences settings = SaveGameHelper.getPrefsForMode(ctx, SaveGameHelper.tileModeDefault);
        // Read from the default mode's preferences rather than from the prefs passed in, so the
        // deadline does not depend on them.
        rewardExpiry = settings.getLong("expired_time_reward_undo", -1);
        if (LogUtil.alogdEnabled)
            LogUtil.logInfo("UndoHelper", "UndoHelper, load(), getUndoLength - " + size() + ", mFreeUndo - "
                    + freeUndoCount + ", mNotFreeUndo - " + notFreeUndoCount);
    }

    void addRewardTime(Context ctx) {
        // A deadline that has not passed is pushed back by two hours (7,200,000 ms); otherwise the
        // new deadline is two hours from now. With 30 minutes left, the result is 2.5 hours from
        // now.
        if (rewardExpiry > System.currentTimeMillis()) {
            rewardExpiry = rewardExpiry + 60 * 60 * 2 * 1000;
        } else
            rewardExpiry = System.currentTimeMillis() + 60 * 60 * 2 * 1000;
        // The new deadline is saved right away under the key that loadState reads.
        SaveGameHelper.getPrefsForMode(ctx, SaveGameHelper.tileModeDefault).edit()
                .putLong("expired_time_reward_undo", rewardExpiry).apply();
    }

    long getRewardRemaining() {
        // Negative once the deadline has passed, and far below zero while the deadline is still
        // -1.
        return rewardExpiry - System.currentTimeMillis();
    }
}
