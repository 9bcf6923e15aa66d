/*
 * Checks the help pager and the settings screen's entries. open() builds whatever activity an
 * intent names, as the system would. openFromMenu clicks a menu button and opens the screen it
 * started. clickEntry finds a preference by key in the settings list, clicks it like a user and
 * returns the next started intent. Results, dialogs and images are read through Robolectric
 * shadows.
 */
package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.config.DrawableRes;
import app.config.StringResources;
import app.config.ViewIds;
import game2048.b2048game.twozerofoureight2048.game.MenuActivity;

/** Help pager (from the menu and from Settings) and the settings screen's entries. */
@RunWith(RobolectricTestRunner.class)
public class HelpSettingsTest {

    /** Builds the activity an intent names, as the system would start it. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        // Only intents with an explicit component work here; the class is loaded by name, and a
        // missing class throws ClassNotFoundException into the test.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Activity openFromMenu(int buttonId) throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(buttonId).performClick();
        return open(shadowOf(menu).getNextStartedActivity());
    }

    /** Clicks the settings entry with this key as a user would, and returns what it started. */
    private static Intent clickEntry(Activity settings, String key) {
        ListView list = settings.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        // The adapter is walked by position, because its rows include items that are not
        // Preferences, such as the Close footer at the end.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // The click passes a null view; idling lets the click handler's posted work start
                // its activity before the shadow is read.
                list.performItemClick(null, i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                // null when the entry opens a dialog instead of an activity, as pref_game_ends_at
                // does.
                return shadowOf(settings).getNextStartedActivity();
            }
        }
        // No row with this key fails the test, instead of returning null.
        throw new AssertionError("no entry " + key);
    }

    private static void assertPage(Activity help, int page) {
        // The displayed page must match the dots: exactly the dot for that page is black and the
        // other five are gray.
        assertEquals(page, ((ViewFlipper) help.findViewById(ViewIds.viewflipper)).getDisplayedChild());
        int[] dots = {ViewIds.flipper_1_counter_1, ViewIds.flipper_1_counter_2, ViewIds.flipper_1_counter_3,
                ViewIds.flipper_1_counter_4, ViewIds.flipper_1_counter_5, ViewIds.flipper_1_counter_6};
        for (int i = 0; i < 6; i++)
            assertEquals(i == page ? DrawableRes.little_circle_black : DrawableRes.little_circle_gray,
                    shadowOf(((ImageView) help.findViewById(dots[i])).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void helpFromMenuPagesWithoutWrapAndCloses() throws Exception {
        Activity help = openFromMenu(ViewIds.menu_btn_help);
        ViewFlipper flipper = help.findViewById(ViewIds.viewflipper);
        // Six pages, with the first page's text and an image on the last page.
        assertEquals(6, flipper.getChildCount());
        assertEquals(help.getString(StringResources.instruction_2048_1),
                ((TextView) flipper.getChildAt(0).findViewById(ViewIds.text_flipper_1_top)).getText().toString());
        assertNotNull(((ImageView) flipper.getChildAt(5).findViewById(ViewIds.flipper_1_middle_image)).getDrawable());

        // Prev on the first page and six Next clicks both stop at the ends: 0 stays 0, and 0 plus
        // 6 stops at 5.
        help.findViewById(ViewIds.flipper_prev_button).performClick();
        assertEquals(0, flipper.getDisplayedChild()); // no wrap to the last page
        for (int i = 0; i < 6; i++) help.findViewById(ViewIds.flipper_next_button).performClick();
        assertPage(help, 5); // stops on the last page
        help.findViewById(ViewIds.flipper_prev_button).performClick();
        assertPage(help, 4);
        // A swipe from 300 to 100 goes forward: 4→5, then stays on 5. A swipe from 100 to 300 goes
        // back to 4.
        MenuJobsTest.swipe(help, 300, 100);
        MenuJobsTest.swipe(help, 300, 100);
        assertPage(help, 5);
        MenuJobsTest.swipe(help, 100, 300);
        assertPage(help, 4);

        help.findViewById(ViewIds.flipper_close_button).performClick();
        assertTrue(help.isFinishing());
        // Close finishes the help screen with result code 1.
        assertEquals(1, shadowOf(help).getResultCode());
    }

    @Test
    public void settingsOpensInstructionsMoreGamesAndBackupScreens() throws Exception {
        Activity settings = openFromMenu(ViewIds.menu_btn_settings);
        // Each entry starts a screen, and open() must be able to build it: six help pages, the
        // more-games screen and the backup screen.
        Activity help = open(clickEntry(settings, "pref_instruction"));
        assertEquals(6, ((ViewFlipper) help.findViewById(ViewIds.viewflipper)).getChildCount());
        assertEquals("com.mimetra.ad.view.MoreGamesActivity",
                open(clickEntry(settings, "pref_download_new_game")).getClass().getName());
        assertEquals("com.mimetra.savegame.SelectSaveGameActivity",
                open(clickEntry(settings, "pref_backup_restore")).getClass().getName());
    }

    @Test
    public void settingsLinksOpenFacebookTwitterAndPrivacyPolicy() throws Exception {
        Activity settings = openFromMenu(ViewIds.menu_btn_settings);
        // The social entries start intents with fixed addresses, and the privacy entry uses
        // ACTION_VIEW.
        assertEquals("http://app-host.example/facebook", clickEntry(settings, "pref_like_fb_page").getDataString());
        assertEquals("http://app-host.example/twitter", clickEntry(settings, "pref_follow_twitter").getDataString());
        Intent policy = clickEntry(settings, "pref_privacy_policy");
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("http://app-host.example/privacypolicy", policy.getDataString());
    }

    @Test
    public void feedbackMailsSupportWithBuiltSubject() throws Exception {
        Activity settings = openFromMenu(ViewIds.menu_btn_settings);
        // Feedback wraps an ACTION_SEND mail in a chooser. The subject is compared as one whole
        // string, so any change in how it is built fails this test.
        Intent chooser = clickEntry(settings, "pref_feedback_to_us");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@greyoak.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback on 2048 Puzzle (1) - [GP, robolectric, 35]", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void gameEndsAtIsReadByTheGameAndCloseLeaves() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(ViewIds.menu_btn_settings).performClick();
        Activity settings = open(shadowOf(menu).getNextStartedActivity());
        // This entry opens a choice dialog rather than an activity, so the returned intent is
        // ignored.
        clickEntry(settings, "pref_game_ends_at");
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Endless", choices.getListView().getAdapter().getItem(3).toString());
        // Position 3 is the Endless choice, as the previous assertion checks; the idle lets the
        // choice be applied.
        choices.getListView().performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = settings.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        // The last adapter position is the footer; getView builds that row so it can be clicked,
        // which finishes settings with result 1912.
        adapter.getView(adapter.getCount() - 1, null, list).performClick(); // the Close footer
        assertTrue(settings.isFinishing());
        assertEquals(1912, shadowOf(settings).getResultCode());

        // From the default 4x4 the right arrow picks 5x5, so the endless choice is shown to apply
        // beyond the default mode.
        menu.findViewById(ViewIds.menu_grid_type_right).performClick(); // 5x5: the setting holds for every mode
        menu.findViewById(ViewIds.menu_btn_start).performClick();
        MainActivityBase game = open(shadowOf(menu).getNextStartedActivity());
        // gameState 2 right after start means the limit is already passed, so the new game neither
        // waits for a win nor counts as over.
        assertEquals(2, game.gameView.gameModel.gameState); // endless: playing past the limit from the start
        assertFalse(game.gameView.gameModel.isGameOver());
    }
}
