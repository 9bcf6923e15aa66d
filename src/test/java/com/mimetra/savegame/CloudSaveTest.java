package com.mimetra.savegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.config.ViewIds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import game2048.b2048game.twozerofoureight2048.game.MenuActivity;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CloudSaveTest {

    @SuppressWarnings("deprecation")
    private SelectSaveGameActivity openBackupScreen() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(ViewIds.menu_btn_settings).performClick();
        Intent settingsIntent = shadowOf(menu).getNextStartedActivity();
        PreferenceActivity settings = (PreferenceActivity) Robolectric
                .buildActivity(PreferenceActivity.class, settingsIntent).get();
        return null;
    }

    @Test
    public void explore() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(ViewIds.menu_btn_settings).performClick();
        Intent settingsIntent = shadowOf(menu).getNextStartedActivity();
        System.out.println("settings intent " + settingsIntent);
        Class<? extends Activity> c = Class.forName(settingsIntent.getComponent().getClassName()).asSubclass(Activity.class);
        PreferenceActivity settings = (PreferenceActivity) Robolectric.buildActivity(c, settingsIntent).setup().get();
        Preference pref = settings.findPreference("pref_backup_restore");
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);
        Intent saveIntent = shadowOf(settings).getNextStartedActivity();
        System.out.println("save intent " + saveIntent);
        SelectSaveGameActivity screen = Robolectric.buildActivity(SelectSaveGameActivity.class, saveIntent).setup().get();
        System.out.println("signin bar " + screen.findViewById(ViewIds.sign_in_bar).getVisibility());
        screen.findViewById(ViewIds.button_sign_in).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("next " + shadowOf(screen).peekNextStartedActivityForResult());
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(r.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("signin bar " + screen.findViewById(ViewIds.sign_in_bar).getVisibility()
                + " data " + screen.findViewById(ViewIds.display_backup_data).getVisibility());
        GridView grid = screen.findViewById(ViewIds.backup_data_grid);
        System.out.println("grid adapter " + grid.getAdapter());
        screen.findViewById(ViewIds.backup_btn).performClick();
        System.out.println("next " + shadowOf(screen).peekNextStartedActivityForResult().intent);
    }
}
