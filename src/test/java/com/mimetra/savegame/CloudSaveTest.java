/*
 * Robolectric tests of cloud backups of game state through the Play Games snapshots client,
 * covering the Backup & restore screen reached from Settings and the two saved-games screens.
 * Helpers open a screen signed in or out, seed snapshots straight through the client, read back
 * what is stored, and list the descriptions a screen shows. A backup stores the per-mode board
 * preferences kept by SaveGameHelper. The tests check that a restore writes them back, selected
 * tile mode included, by changing the board after backing up. The saved-games screens load their
 * list 2.3 s of looper time after starting or after an action, so each step on them advances the
 * main looper by that much.
 */
package com.mimetra.savegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.config.SaveGameHelper;
import app.config.ViewIds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import game2048.b2048game.twozerofoureight2048.game.MainActivity;
import game2048.b2048game.twozerofoureight2048.game.MenuActivity;
import game2048.b2048game.twozerofoureight2048.game.SettingsActivity;
import game2048.common.R;
import game2048.savegame.SavedGamesActivity;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CloudSaveTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksAtOnce() {
        // The screen's list and delete tasks run on the calling thread; their results post to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Menu -> Settings -> "Backup & restore", as the app reaches the screen. */
    private SelectSaveGameActivity openFromSettings() {
        // Each step takes the intent the previous screen started, so the route matches the app's
        // own navigation.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(ViewIds.menu_btn_settings).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        @SuppressWarnings("deprecation")
        Preference backupRestore = settings.findPreference("pref_backup_restore");
        // The preference's click listener is called directly instead of clicking a list row. It
        // starts the backup screen, whose intent is then passed on.
        backupRestore.getOnPreferenceClickListener().onPreferenceClick(backupRestore);
        return Robolectric.buildActivity(SelectSaveGameActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The descriptions the backup list shows. */
    private static List<String> listed(SelectSaveGameActivity screen) {
        // Rows come from the adapter instead of the grid's children, so every item is read whether
        // or not it has been laid out.
        GridView grid = screen.findViewById(ViewIds.backup_data_grid);
        List<String> descriptions = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            descriptions.add(((TextView) row(grid, i).findViewById(ViewIds.backup_item_desc)).getText().toString());
        }
        return descriptions;
    }

    private static View row(GridView grid, int position) {
        // A null convertView makes the adapter build a fresh row for the position.
        return grid.getAdapter().getView(position, null, grid);
    }

    /** Signed in, the sign-in button connects at once and lists the backups. */
    private SelectSaveGameActivity openSignedIn() {
        // The sign-in state is set before the screen opens, so the sign-in click connects without
        // starting a sign-in activity.
        GoogleSignIn.setSignedIn(context, true);
        SelectSaveGameActivity screen = openFromSettings();
        click(screen, ViewIds.button_sign_in);
        return screen;
    }

    /** Types the description, presses "Back up", and answers the snapshot picker with "new snapshot". */
    private static void backUp(SelectSaveGameActivity screen, String description) {
        ((EditText) screen.findViewById(ViewIds.backup_desc_input)).setText(description);
        click(screen, ViewIds.backup_btn);
        // Pressing Back up opens the snapshot picker for result.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("playgames-stand-in://snapshots?title=test", picker.intent.getDataString());
        // Answering with the new-snapshot extra makes the screen save to a new snapshot.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.google.android.gms.games.SNAPSHOT_NEW", true));
        idle();
    }

    private void seed(String name, String description, String data) {
        SnapshotsClient client = Games.getSnapshotsClient(context, GoogleSignIn.getLastSignedInAccount(context));
        // Opening with true creates the named snapshot when it is missing. The data is written as
        // UTF-8, and the commit sets the description the screens list.
        Snapshot snapshot = client.open(name, true).getResult().getData();
        snapshot.getSnapshotContents().writeBytes(data.getBytes(StandardCharsets.UTF_8));
        client.commitAndClose(snapshot, new SnapshotMetadataChange.Builder().setDescription(description).build());
    }

    private List<SnapshotMetadata> stored() {
        List<SnapshotMetadata> list = new ArrayList<SnapshotMetadata>();
        // load(true) asks for a fresh load; the client is built without an account and the loop
        // copies every returned metadata entry.
        for (SnapshotMetadata m : Games.getSnapshotsClient(context, null).load(true).getResult().get()) list.add(m);
        return list;
    }

    @Test
    public void signInListsBackupsAndSignOutHidesThem() {
        GoogleSignIn.setSignedIn(context, true);
        // Seeding needs a signed-in account, so the state is switched on for it and off again
        // before the screen opens.
        seed("earlier", "Before the trip", "{}");
        GoogleSignIn.setSignedIn(context, false);
        SelectSaveGameActivity screen = openFromSettings();
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.sign_in_bar).getVisibility());

        click(screen, ViewIds.button_sign_in);
        // Signed out, the sign-in button starts sign-in for result with RC_SIGN_IN.
        ShadowActivity.IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SelectSaveGameActivity.RC_SIGN_IN, signIn.requestCode);
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        idle();

        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.sign_out_bar).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.display_backup_data).getVisibility());
        // After the OK result, the screen lists the seeded backup by its description.
        assertEquals(List.of("Before the trip"), listed(screen));

        click(screen, ViewIds.button_sign_out);
        // Signing out clears the last account and hides the list again.
        assertNull(GoogleSignIn.getLastSignedInAccount(context));
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.sign_in_bar).getVisibility());
        assertEquals(View.GONE, screen.findViewById(ViewIds.display_backup_data).getVisibility());
    }

    @Test
    public void backUpWithDescriptionThenDeleteReloadsList() {
        SelectSaveGameActivity screen = openSignedIn();

        backUp(screen, "Best 5x5 run");
        // The new backup appears with the typed description.
        assertEquals(List.of("Best 5x5 run"), listed(screen));

        GridView grid = screen.findViewById(ViewIds.backup_data_grid);
        row(grid, 0).findViewById(ViewIds.btn_remove).performClick();
        idle();
        assertEquals(List.of(), listed(screen));
        // Removing the only row empties both the list and the stored snapshots.
        assertEquals(0, stored().size());
    }

    @Test
    public void restoreMakesTheGameShowTheRestoredBoard() throws Exception {
        SaveGameHelper.setSelectedTileMode(context, 5);
        SharedPreferences mode5 = SaveGameHelper.getPrefsForMode(context, 5);
        SharedPreferences.Editor board = mode5.edit();
        // Keys are "x y". Every cell of the 5x5 board is zeroed before two tiles are set, so the
        // board holds only 1024 at 0 0 and 2 at 4 4, with score 3000.
        for (int x = 0; x < 5; x++) for (int y = 0; y < 5; y++) board.putInt(x + " " + y, 0);
        board.putInt("0 0", 1024).putInt("4 4", 2).putLong("score", 3000).commit();
        SelectSaveGameActivity screen = openSignedIn();
        backUp(screen, "Before losing");
        // The board, score and selected mode are changed after the backup, so seeing 1024 in the
        // game shows the restore brought back both the board and mode 5.
        mode5.edit().putInt("0 0", 2).putInt("4 4", 0).putLong("score", 12).commit();
        SaveGameHelper.setSelectedTileMode(context, 3);

        GridView grid = screen.findViewById(ViewIds.backup_data_grid);
        row(grid, 0).findViewById(ViewIds.btn_restore).performClick();
        idle();
        assertEquals("Saved game restored.", ShadowToast.getTextOfLatestToast());

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        click(menu, ViewIds.menu_btn_start);
        MainActivity game = Robolectric.buildActivity(MainActivity.class, shadowOf(menu).getNextStartedActivity())
                .setup().get();
        // The model is reached by reflection through gameView, gameModel and grid.tiles.
        Object model = field(field(game, "gameView"), "gameModel");
        Object[][] tiles = (Object[][]) field(field(model, "grid"), "tiles");
        assertEquals(1024, value(tiles[0][0]));
        assertEquals(2, value(tiles[4][4]));
        // 3000L is compared as an object, so it matches a long score field boxed as Long.
        assertEquals(3000L, field(model, "score"));
    }

    @Test
    public void brokenBackupRestoresNothing() {
        SaveGameHelper.getPrefsForMode(context, 3).edit().putLong("score", 40).commit();
        GoogleSignIn.setSignedIn(context, true);
        // Data that is not an export makes the restore fail.
        seed("broken", "Broken", "not an export");
        SelectSaveGameActivity screen = openSignedIn();

        GridView grid = screen.findViewById(ViewIds.backup_data_grid);
        row(grid, 0).findViewById(ViewIds.btn_restore).performClick();
        idle();

        // The failed restore shows the error toast and leaves the mode-3 score at 40.
        assertEquals("An unknown error occurred. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals(40, SaveGameHelper.getPrefsForMode(context, 3).getLong("score", 0));
    }

    /** Starts an other-version saved-games screen signed in; it loads its list 2.3 s after starting. */
    private <T extends Activity> T openSavedGames(Class<T> screenClass) {
        GoogleSignIn.setSignedIn(context, true);
        T screen = Robolectric.buildActivity(screenClass).setup().get();
        ShadowLooper.idleMainLooper(2300, TimeUnit.MILLISECONDS);
        return screen;
    }

    @Test
    public void otherVersionScreensOpenAndListBackups() {
        GoogleSignIn.setSignedIn(context, true);
        seed("earlier", "Before the trip", "{}");
        // The two classes share a simple name in different packages; each must show the seeded
        // backup in its grid.
        for (Class<? extends Activity> c : List.of(SavedGamesActivity.class,
                com.mimetra.activity.SavedGamesActivity.class)) {
            GridView grid = openSavedGames(c).findViewById(R.id.grid);
            assertEquals(View.VISIBLE, grid.getVisibility());
            assertEquals("Before the trip",
                    ((TextView) row(grid, 0).findViewById(R.id.textView)).getText().toString());
        }
    }

    /** Presses "save", types the description and presses OK; returns the dialog. */
    private static AlertDialog backUpOnSavedGames(Activity screen, String description) {
        click(screen, R.id.snapshot_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText(description);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Advancing past the 2.3 s delay lets the save and the reload finish before the caller
        // checks.
        ShadowLooper.idleMainLooper(2300, TimeUnit.MILLISECONDS);
        return dialog;
    }

    @Test
    public void backupDescriptionIsRequiredAndCutAndTheSnapshotIsNamedByTime() {
        SavedGamesActivity screen = openSavedGames(SavedGamesActivity.class);

        // A blank description keeps the dialog open and shows a toast without storing anything.
        assertTrue(backUpOnSavedGames(screen, "   ").isShowing());
        assertEquals("Please enter a description.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored().size());

        backUpOnSavedGames(screen, "A description longer than twenty");
        SnapshotMetadata saved = stored().get(0);
        // The description is cut to its first 20 characters.
        assertEquals("A description longer", saved.getDescription());
        // The unique name is "snapshot_UN-" followed by 8 and 6 digits taken from the time; the
        // name doubles as the failure message.
        assertTrue(saved.getUniqueName(), saved.getUniqueName().matches("snapshot_UN-\\d{8}-\\d{6}"));
    }

    @Test
    public void sixthBackupIsRefused() {
        GoogleSignIn.setSignedIn(context, true);
        // Five seeded snapshots reach the limit, so pressing save shows a refusal instead of the
        // description dialog.
        for (int i = 0; i < 5; i++) seed("save" + i, "Save " + i, "{}");
        SavedGamesActivity screen = openSavedGames(SavedGamesActivity.class);

        click(screen, R.id.snapshot_btn);

        assertEquals("You can keep at most 5 saved games. Delete one first.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Nothing new was stored.
        assertEquals(5, stored().size());
    }

    /** Clicks a row's button and confirms its dialog. */
    private static void confirmRowAction(GridView grid, int button) {
        row(grid, 0).findViewById(button).performClick();
        // The row action asks first; the latest alert dialog is its confirmation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // idle runs the click's posted work, and the 2.3 s advance runs the delayed list reload.
        ShadowLooper.idleMainLooper(2300, TimeUnit.MILLISECONDS);
    }

    @Test
    public void otherVersionRestoreAndDeleteRoundTrip() {
        // Only cell 1 1 and the score are set in mode 3's board.
        SaveGameHelper.getPrefsForMode(context, 3).edit().putInt("1 1", 8).putLong("score", 40).commit();
        SaveGameHelper.setSelectedTileMode(context, 3);
        SavedGamesActivity screen = openSavedGames(SavedGamesActivity.class);
        backUpOnSavedGames(screen, "Mode 3");
        SaveGameHelper.getPrefsForMode(context, 3).edit().putInt("1 1", 2).putLong("score", 4).commit();
        // Changing the board and switching to mode 6 after the backup makes the restore's effect
        // visible.
        SaveGameHelper.setSelectedTileMode(context, 6);

        GridView grid = screen.findViewById(R.id.grid);
        confirmRowAction(grid, R.id.restore_btn);
        SharedPreferences mode3 = SaveGameHelper.getPrefsForMode(context, 3);
        assertEquals(8, mode3.getInt("1 1", 0));
        assertEquals(40, mode3.getLong("score", 0));
        // The restore also selects mode 3 again.
        assertEquals(3, SaveGameHelper.getSelectedTileMode(context));

        confirmRowAction(grid, R.id.delete_btn);
        assertEquals(0, stored().size());
        // Deleting the only backup leaves the store empty and shows the no_save_games view.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_save_games).getVisibility());
    }

    private static Object field(Object owner, String name) throws Exception {
        // The loop walks up from the owner's class, since getDeclaredField sees only fields
        // declared on that exact class.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }

    private static int value(Object tile) throws Exception {
        // getMethod finds public methods, inherited ones included; setAccessible lets invoke go
        // through even when the tile's class is not public.
        java.lang.reflect.Method getValue = tile.getClass().getMethod("getValue");
        getValue.setAccessible(true);
        return (Integer) getValue.invoke(tile);
    }
}
