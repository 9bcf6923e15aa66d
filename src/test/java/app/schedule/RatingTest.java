package app.schedule;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.AppOpenSettings;
import app.util.PrefsUtil;
import game2048.b2048game.twozerofoureight2048.game.MenuActivity;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    @Test
    public void explore() throws Exception {
        PrefsUtil.getPermanentSettings(RuntimeEnvironment.getApplication()).edit().putInt("times_open_app", 3).commit();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("EXPLORE open=" + AppOpenSettings.getAppOpenTimes(menu) + " dialog " + d);
        AlertDialog a = (AlertDialog) d;
        System.out.println("EXPLORE " + shadowOf(a).getTitle() + " / " + shadowOf(a).getMessage() + " " + a.getButton(-1).getText() + " " + a.getButton(-2).getText());
        a.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent n = shadowOf(menu).getNextStartedActivity();
        System.out.println("EXPLORE rate -> " + n + " data " + (n == null ? null : n.getData()) + " rated=" + AppOpenSettings.getAppRatedCount(menu) + " showing " + a.isShowing());
    }
}
