/*
 * Builds MenuActivity through Robolectric's full setup and then checks several things: the startup
 * work has already run, the app meta data reports version 100, the four menu buttons carry their
 * labels, and the game-mode flipper holds five pages.
 */
package game2048.b2048game.twozerofoureight2048.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ad.meta.AppMetaDataHandler;
import app.config.ViewIds;
import app.schedule.StartupTask;

@RunWith(RobolectricTestRunner.class)
public class MenuLaunchTest {

    @Test
    public void launcherRunsStartupAndShowsMenu() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

        // No Looper is idled first, so setup() alone has to clear the pending startup.
        assertFalse(StartupTask.isStartupPending());
        assertEquals(100, AppMetaDataHandler.getMeta(menu).getMdVersion());
        // The labels are checked with contains rather than equals, so the buttons may carry extra
        // text around each word.
        assertTrue(((Button) menu.findViewById(ViewIds.menu_btn_start)).getText().toString().contains("Start"));
        assertTrue(((Button) menu.findViewById(ViewIds.menu_btn_leaderboard)).getText().toString().contains("Leaderboard"));
        assertTrue(((Button) menu.findViewById(ViewIds.menu_btn_settings)).getText().toString().contains("Settings"));
        assertTrue(((Button) menu.findViewById(ViewIds.menu_btn_help)).getText().toString().contains("Help"));
        assertEquals(5, ((ViewFlipper) menu.findViewById(ViewIds.viewflipper_game_mode)).getChildCount());
    }
}
