/*
 * Stores game settings and per-board-size high scores in SharedPreferences, with getPrefsForMode
 * choosing the store for every read and write. Selected tile mode and theme index are kept in the
 * package-named private store reached through prefsMode. High scores and the game-end goal use the
 * store for the given tile mode: 3, 5, 6 and 8 each get a named store from PrefsUtil, while 4, 999
 * and any unmatched value share the default preferences. saveHighScore writes locally first and
 * only then may submit through GpsWrapper.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import app.obnotec.GpsWrapper;
import app.util.LogUtil;
import app.util.PrefsUtil;
import com.mimetra.savegame.SaveGameMarker;

public class SaveGameHelper implements SaveGameMarker {
    /**
     * These are not final, so getPrefsForMode compares against whatever values they hold at call
     * time.
     */
    public static int tileModeDefault = 999;
    public static int tileMode3 = 3;
    public static int tileMode4 = 4;
    public static int tileMode5 = 5;
    public static int tileMode6 = 6;
    public static int tileMode8 = 8;
    private static SaveGameHelper sInstance = null;
    /**
     * 1999 equals none of the tile mode values, so getPrefsForMode passes every tile check and
     * reaches the package-name store branch.
     */
    public static int prefsMode = 1999;

    /**
     * Creates the instance on the first call and returns that same object afterwards; every other
     * member is static and does not use it.
     */
    public static SaveGameHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SaveGameHelper();
        }
        return sInstance;
    }

    public static int getSelectedTileMode(Context ctx) {
        // Falls back to tileMode4 (4) when no selection has been saved yet.
        int selectedTileMode = getPrefsForMode(ctx, prefsMode).getInt("selected_tile_mode", tileMode4);
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("SaveGameHelper", "get SelectedTileMode : " + selectedTileMode);
        }
        return selectedTileMode;
    }

    /**
     * Example: mode 5 returns the "TileMode_5" store; mode 7 matches no branch and gets the
     * default preferences, the same store as modes 4 and 999, so their keys overlap.
     */
    public static SharedPreferences getPrefsForMode(Context ctx, int mode) {
        if (mode == tileMode4) {
            return PreferenceManager.getDefaultSharedPreferences(ctx);
        }
        if (mode == tileMode3) {
            return PrefsUtil.getNamedSettings(ctx, "TileMode_3");
        }
        if (mode == tileMode5) {
            return PrefsUtil.getNamedSettings(ctx, "TileMode_5");
        }
        if (mode == tileMode6) {
            return PrefsUtil.getNamedSettings(ctx, "TileMode_6");
        }
        if (mode == tileMode8) {
            return PrefsUtil.getNamedSettings(ctx, "TileMode_8");
        }
        if (mode == tileModeDefault) {
            return PreferenceManager.getDefaultSharedPreferences(ctx);
        }
        // Checked after the tile modes, so if prefsMode were given a tile mode's value, that tile
        // branch would win.
        if (mode ==
                        prefsMode) {
            return ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        }
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static void setSelectedTileMode(Context ctx, int tileMode) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the next getSelectedTileMode already sees the new value.
        getPrefsForMode(ctx, prefsMode).edit().putInt("selected_tile_mode", tileMode).apply();
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("SaveGameHelper", "set SelectedTileMode : " + tileMode);
        }
    }

    public static int getSelectedThemeIndex(Context context) {
        // Returns 1 when no theme has been saved.
        int selectedIndex = getPrefsForMode(context, prefsMode).getInt("selected_theme_index", 1);
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("SaveGameHelper", "getSelectedThemeIndex : " + selectedIndex);
        }
        return selectedIndex;
    }

    public static long getHighScore(Context context, int tileMode) {
        // Key "high score" (with a space) must match the one saveHighScore writes; returns 0 when
        // nothing is stored for that mode.
        return getPrefsForMode(context, tileMode).getLong("high score", 0);
    }

    /**
     * Stores score as given, without comparing it to the stored value, so the caller decides
     * whether it is a new best.
     */
    public static void saveHighScore(GpsWrapper gps, Context context, long score, boolean submitScoreInBackground, String leaderboardId, int tileMode) {
        SharedPreferences.Editor editor = getPrefsForMode(context, tileMode).edit();
        editor.putLong("high score", score);
        editor.apply();
        // Online submission needs both the flag and a non-null gps; the local save above happens
        // either way.
        if (submitScoreInBackground && gps != null) {
            gps.submitScore(leaderboardId, score, null);
        }
    }

    public static int getGameEndsAt(Context context, int tileMode) {
        String endGoal = getPrefsForMode(context, tileMode).getString("pref_game_ends_at", null);
        // Example: stored "4096" yields 4096; a missing value or any text outside the four listed
        // strings, such as "1024", keeps 2048.
        int score = 2048;
        if (endGoal == null) {
            score = 2048;
        } else if (endGoal.equals("2048")) {
            score = 2048;
        } else if (endGoal.equals("4096")) {
            score = 4096;
        } else if (endGoal.equals("8192")) {
            score = 8192;
        } else if (endGoal.equals("-2048")) {
            score = -2048;
        }
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("SaveGameHelper", "getGameEndsAt from settings - " + endGoal + ", real - " + score);
        }
        return score;
    }
}
