/*
 * Robolectric tests of the rating prompt and the open counting it depends on. Counts live in the
 * permanent preferences ("times_open_app", "times_open_launcher_activity"), while startup state
 * and a cached open count are held in static fields that newProcess resets before every test.
 * Menu-level tests seed the stored open count and let the menu's startup count one more open. The
 * schedule test instead calls AppOpenSettings.countAppOpen and RatingDialog.showRatingIfNeeded
 * directly, once per simulated open, and records which opens showed a dialog.
 */
package app.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.util.AppOpenSettings;
import app.util.PrefsUtil;
import game2048.b2048game.twozerofoureight2048.game.MenuActivity;

/** The rating prompt the menu asks for, and the open counting and schedule it rests on. */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    /** Each test starts as a fresh process: startup (which counts the app open) runs again. */
    @Before
    public void newProcess() {
        // Resetting the static flag and the cached count makes the next menu run startup and count
        // an open again, as a new process would.
        ReflectionHelpers.setStaticField(StartupTask.class, "startupRan", false);
        ReflectionHelpers.setStaticField(AppOpenSettings.class, "appOpenCount", -1);
    }

    private static SharedPreferences permanent() {
        return PrefsUtil.getPermanentSettings(RuntimeEnvironment.getApplication());
    }

    /** Opens the menu as the fourth app open; it shows the rating prompt. */
    private static MenuActivity openMenuAsFourthOpen() {
        // With 3 opens stored, the menu's startup counts the fourth, which is the first open the
        // schedule asks on.
        permanent().edit().putInt("times_open_app", 3).commit();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals("Enjoying 2048? Please rate it 5 stars!", shadowOf(prompt()).getMessage().toString());
        return menu;
    }

    private static AlertDialog prompt() {
        // The prompt is the latest dialog only as long as nothing else shows a dialog after it.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        // Idling runs what the button click posts, such as dismissing the dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rateOpensStoreAndIsCounted() {
        MenuActivity menu = openMenuAsFourthOpen();
        press(prompt(), AlertDialog.BUTTON_POSITIVE);
        // The positive button opens the store page for this app's own package and raises the rated
        // count from 0 to 1.
        assertEquals("market://details?id=" + menu.getPackageName(), shadowOf(menu).getNextStartedActivity().getDataString());
        assertEquals(1, AppOpenSettings.getAppRatedCount(menu));
        assertFalse(prompt().isShowing());
    }

    @Test
    public void laterCancels() {
        MenuActivity menu = openMenuAsFourthOpen();
        press(prompt(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(prompt().isShowing());
        assertEquals(0, AppOpenSettings.getAppRatedCount(menu));
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void appOpenCountedOncePerProcessLauncherOnEveryMenu() {
        Robolectric.buildActivity(MenuActivity.class).setup();
        Robolectric.buildActivity(MenuActivity.class).setup();
        // Two menus in one process count one app open but two launcher opens.
        assertEquals(1, permanent().getInt("times_open_app", 0));
        assertEquals(2, permanent().getInt("times_open_launcher_activity", 0));
        newProcess();
        Robolectric.buildActivity(MenuActivity.class).setup();
        // After the simulated restart, the third menu reads the stored 1 and stores a second app
        // open, while launcher opens reach 3.
        assertEquals(2, AppOpenSettings.getAppOpenTimes(RuntimeEnvironment.getApplication()));
        assertEquals(3, permanent().getInt("times_open_launcher_activity", 0));
    }

    /** The menu's schedule (4, 4, 8, 1): the 4th open, then every 8th at least 2 opens after the last ask. */
    @Test
    public void scheduleFirstThenEveryStepUntilRated() {
        // A plain Activity is enough here, because the test counts opens and calls the schedule
        // itself instead of going through the menu.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> asked = new ArrayList<>();
        for (int open = 1; open <= 24; open++) {
            AppOpenSettings.countAppOpen(activity);
            int before = ShadowDialog.getShownDialogs().size();
            RatingDialog.showRatingIfNeeded(activity, 4, 4, 8, 1, true);
            // An open counts as asked when the shown-dialog list grew during that open.
            if (ShadowDialog.getShownDialogs().size() > before) asked.add(open);
        }
        assertEquals(List.of(4, 8, 16, 24), asked);

        // Asked at open 31: open 32 is too close.
        AppOpenSettings.saveLastRateOpenTime(activity, 31);
        // Storing 31 makes the next countAppOpen produce open 32, which falls on an every-8 step.
        permanent().edit().putInt("times_open_app", 31).commit();
        AppOpenSettings.countAppOpen(activity);
        int before = ShadowDialog.getShownDialogs().size();
        RatingDialog.showRatingIfNeeded(activity, 4, 4, 8, 1, true);
        // Rated once: open 40 no longer asks.
        AppOpenSettings.countAppRated(activity);
        // Storing 39 makes the next count produce open 40, also on the every-8 step.
        permanent().edit().putInt("times_open_app", 39).commit();
        AppOpenSettings.countAppOpen(activity);
        RatingDialog.showRatingIfNeeded(activity, 4, 4, 8, 1, true);
        // Equal sizes prove that neither open 32 nor open 40 showed a prompt.
        assertEquals(before, ShadowDialog.getShownDialogs().size());
    }
}
