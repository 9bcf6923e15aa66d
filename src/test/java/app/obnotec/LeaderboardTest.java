/*
 * Robolectric tests that drive the menu's leaderboard button. Each test sets the sign-in state,
 * tile mode and best score before the menu is built, then clicks the button through
 * clickLeaderboard. Each test checks two things: the activity started for result, and the score
 * stored under the board's key in the "play_games_scores" preferences, which submitted reads back.
 * A signed-out click must start sign-in first, and only an OK result from that sign-in leads to
 * submission and the board. leaveAndReturn checks that this still holds after the menu has been
 * covered and shown again.
 */
package app.obnotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.config.SaveGameHelper;
import app.config.ViewIds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import game2048.b2048game.twozerofoureight2048.game.MenuActivity;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

    /** Starts the menu on the given mode with that mode's best score, signed in or out. */
    private ActivityController<MenuActivity> startMenu(int mode, long best, boolean signedIn) {
        Context context = RuntimeEnvironment.getApplication();
        // All three settings are written before setup, so the menu reads the chosen mode and that
        // mode's best score when it is created.
        GoogleSignIn.setSignedIn(context, signedIn);
        SaveGameHelper.setSelectedTileMode(context, mode);
        SaveGameHelper.saveHighScore(null, context, best, false, null, mode);
        return Robolectric.buildActivity(MenuActivity.class).setup();
    }

    /** Another screen covers the menu, then the menu shows again. */
    private static void leaveAndReturn(ActivityController<MenuActivity> menu) {
        menu.pause().stop().restart().start().resume();
        // Idling the main looper runs whatever the restart posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowActivity.IntentForResult clickLeaderboard(Activity menu) {
        menu.findViewById(ViewIds.menu_btn_leaderboard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click started nothing for result.
        return shadowOf(menu).getNextStartedActivityForResult();
    }

    private static long submitted(String board) {
        // -1 is the default for a board key that was never written, so -1 means no score was
        // submitted.
        return RuntimeEnvironment.getApplication().getSharedPreferences("play_games_scores", Context.MODE_PRIVATE)
                .getLong(board, -1);
    }

    @Test
    public void signedInSubmitsChosenModesBestAndOpensItsBoard() {
        MenuActivity menu = startMenu(5, 1234, true).get();

        ShadowActivity.IntentForResult board = clickLeaderboard(menu);

        // The board is opened for result with request code 9001. Mode 5 with best 1234 maps to
        // board leaderboard-2048-5x5, and the best is carried in the query.
        assertEquals(9001, board.requestCode);
        assertEquals(Intent.ACTION_VIEW, board.intent.getAction());
        assertEquals("playgames-stand-in://leaderboards/leaderboard-2048-5x5?best=1234", board.intent.getDataString());
        assertEquals(1234, submitted("leaderboard-2048-5x5"));
    }

    @Test
    public void signedOutSignsInFirstThenSubmitsAndOpensBoardOnceAfterMenuWasLeft() {
        ActivityController<MenuActivity> controller = startMenu(3, 512, false);
        MenuActivity menu = controller.get();
        leaveAndReturn(controller);

        // Leaving the menu first checks that the button still works after the menu's stop and
        // restart.
        ShadowActivity.IntentForResult signIn = clickLeaderboard(menu);
        // Signed out, the same request code starts sign-in instead, and nothing is stored for the
        // 3x3 board until sign-in returns.
        assertEquals(9001, signIn.requestCode);
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.intent.getAction());
        assertEquals(-1, submitted("leaderboard-2048-3x3"));

        // The OK result is what makes the menu submit 512 for the 3x3 board and then open that
        // board.
        shadowOf(menu).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult board = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(9001, board.requestCode);
        assertEquals("playgames-stand-in://leaderboards/leaderboard-2048-3x3?best=512", board.intent.getDataString());
        assertEquals(512, submitted("leaderboard-2048-3x3"));

        leaveAndReturn(controller); // back from the board: the reconnect opens no second board
        assertNull(shadowOf(menu).getNextStartedActivityForResult());
    }

    @Test
    public void cancelledSignInOpensNoBoard() {
        MenuActivity menu = startMenu(4, 64, false).get();

        ShadowActivity.IntentForResult signIn = clickLeaderboard(menu);
        // A cancelled result with no data must leave both the board and the stored score
        // untouched.
        shadowOf(menu).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(menu).getNextStartedActivityForResult());
        assertEquals(-1, submitted("leaderboard-2048-4x4"));
    }
}
