package app.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.config.SaveGameHelper;
import app.config.ViewIds;
import game2048.b2048game.twozerofoureight2048.game.MainActivity;
import game2048.b2048game.twozerofoureight2048.game.MenuActivity;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    private ActivityController<MainActivity> start(int mode) {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        SaveGameHelper.setSelectedTileMode(menu, mode);
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(ViewIds.menu_btn_start).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    @Test
    public void explore() {
        ActivityController<MainActivity> c = start(4);
        GameView v = ((MainActivityBase) c.get()).gameView;
        System.out.println("size " + v.getWidth() + "x" + v.getHeight() + " mode " + v.gameModel.gameMode + " grid " + v.gameModel.gridWidth);
        System.out.println("buttons " + v.leftButtonX + "," + v.topButtonY + " r" + v.buttonRadius + " restartX " + v.restartButtonX + " undoY " + v.undoButtonY);
        dump(v);
        System.out.println("listening " + v.touchListener.listening);
    }

    static void swipe(GameView v, float dx, float dy) {
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    static void tap(GameView v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void board(int mode, int... cells) {
        android.content.SharedPreferences.Editor e = SaveGameHelper.getPrefsForMode(org.robolectric.RuntimeEnvironment.getApplication(), mode).edit();
        for (int i = 0; i < cells.length; i++) e.putInt((i % mode) + " " + (i / mode), cells[i]);
        e.commit();
    }

    @Test
    public void explore2() {
        board(4, 2, 2, 4, 0,  0, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0);
        ActivityController<MainActivity> c = start(4);
        GameView v = ((MainActivityBase) c.get()).gameView;
        dump(v);
        swipe(v, -100, 0);
        dump(v);
        c.get().onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_DOWN, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_DPAD_DOWN));
        dump(v);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(320, 470, android.graphics.Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        // undo
        tap(v, v.restartButtonX + 5, v.topButtonY + 5);
        dump(v);
        tap(v, v.restartButtonX + 5, v.topButtonY + 5);
        dump(v);
        tap(v, v.restartButtonX + 5, v.topButtonY + 5);
        dump(v);
        // restart
        tap(v, v.leftButtonX + 5, v.topButtonY + 5);
        System.out.println("dialog " + c.get().findViewById(ViewIds.game_dialog_view_container).getVisibility() + " listening " + v.touchListener.listening);
        c.get().findViewById(ViewIds.game_dialog_text_yes).performClick();
        System.out.println("dialog " + c.get().findViewById(ViewIds.game_dialog_view_container).getVisibility() + " listening " + v.touchListener.listening);
        dump(v);
        c.pause().stop().destroy();
        c = start(4);
        v = ((MainActivityBase) c.get()).gameView;
        dump(v);
    }

    static void draw(GameView v) {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(320, 470, android.graphics.Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
    }

    @Test
    public void explore3() {
        board(4, 1024, 1024, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0);
        ActivityController<MainActivity> c = start(4);
        GameView v = ((MainActivityBase) c.get()).gameView;
        swipe(v, -100, 0);
        dump(v);
        draw(v);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        draw(v);
        swipe(v, 0, 100);
        dump(v);
        tap(v, (v.undoMinX + v.undoMaxX) / 2f, (v.undoMinY + v.undoMaxY) / 2f);
        dump(v);
        swipe(v, 0, 100);
        dump(v);
        draw(v);
        c.pause().stop().destroy();
        board(4, 0, 8, 16, 32,  64, 128, 256, 512,  8, 16, 32, 64,  64, 128, 256, 512);
        SaveGameHelper.getPrefsForMode(c.get(), 4).edit().putInt("game state", 0).commit();
        c = start(4);
        v = ((MainActivityBase) c.get()).gameView;
        dump(v);
        swipe(v, -100, 0);
        dump(v);
        draw(v);
        swipe(v, 0, 100);
        dump(v);
        tap(v, v.leftButtonX + 5, v.topButtonY + 5);
        System.out.println("dialog " + c.get().findViewById(ViewIds.game_dialog_view_container).getVisibility());
        dump(v);
    }

    @Test
    public void explore4() {
        android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit().putString("pref_game_ends_at", "-2048").commit();
        board(4, 8, 8, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0);
        SaveGameHelper.getPrefsForMode(org.robolectric.RuntimeEnvironment.getApplication(), 4).edit().putInt("game state", 0).commit();
        ActivityController<MainActivity> c = start(4);
        GameView v = ((MainActivityBase) c.get()).gameView;
        swipe(v, -100, 0);
        dump(v);
        board(5, 1024, 1024, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0);
        c = start(5);
        v = ((MainActivityBase) c.get()).gameView;
        swipe(v, -100, 0);
        dump(v);
    }

    @Test
    public void explore5() {
        board(4, 2, 2, 4, 0,  0, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0);
        ActivityController<MainActivity> c = start(4);
        app.ad.meta.AppMetaDataHandler.getMeta(c.get()).customInt1 = 0;
        GameView v = ((MainActivityBase) c.get()).gameView;
        swipe(v, -100, 0);
        swipe(v, 0, 100);
        swipe(v, 100, 0);
        dump(v);
        System.out.println("undo size " + v.gameModel.undoHelper.size() + " free " + v.gameModel.undoHelper.freeUndoCount + " notfree " + v.gameModel.undoHelper.notFreeUndoCount);
        draw(v);
        c.pause().stop().destroy();
        c = start(5);
        GameView v5 = ((MainActivityBase) c.get()).gameView;
        dump(v5);
        c.pause().stop().destroy();
        c = start(4);
        v = ((MainActivityBase) c.get()).gameView;
        dump(v);
        System.out.println("undo size " + v.gameModel.undoHelper.size() + " free " + v.gameModel.undoHelper.freeUndoCount + " notfree " + v.gameModel.undoHelper.notFreeUndoCount);
        for (int i = 0; i < 3; i++) {
            tap(v, v.restartButtonX + 5, v.topButtonY + 5);
            dump(v);
            System.out.println("dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        }
        tap(v, v.leftButtonX + 5, v.undoButtonY + 5);
        System.out.println("dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog() + " " + org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
    }

    static void dump(GameView v) {
        StringBuilder sb = new StringBuilder();
        for (int y = 0; y < v.gameModel.gridHeight; y++) {
            for (int x = 0; x < v.gameModel.gridWidth; x++) {
                Tile t = v.gameModel.grid.tiles[x][y];
                sb.append(t == null ? "." : String.valueOf(t.getValue())).append(' ');
            }
            sb.append('\n');
        }
        System.out.println(sb + "score " + v.gameModel.score + " best " + v.gameModel.highScore + " state " + v.gameModel.gameState);
    }
}
