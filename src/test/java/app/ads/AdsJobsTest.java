package app.ads;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.config.ViewIds;
import app.util.LogUtil;
import game2048.b2048game.twozerofoureight2048.game.MainActivity;
import game2048.b2048game.twozerofoureight2048.game.MenuActivity;

@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {
    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getName() + " vis=" + v.getVisibility());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void explore() {
        ShadowLog.stream = System.out;
        try { new java.io.File(android.os.Environment.getExternalStorageDirectory(), "alogd.log").createNewFile(); } catch (Exception e) { throw new RuntimeException(e); }
        android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("permanent_settings", 0).edit().putLong("app_first_hard_open_times", System.currentTimeMillis() - 200000).putInt("app_hard_open_count", 5).putInt("times_open_app", 5).commit();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        System.out.println("==== MENU adsBottom " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d != null) { d.findViewById(ViewIds.close_btn).performClick(); ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS); }
        System.out.println("==== closed");
        dump(menu.findViewById(ViewIds.adsBottom), "");
        menu.findViewById(ViewIds.menu_btn_start).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        System.out.println("==== MAIN adsBottom " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        dump(main.findViewById(ViewIds.adsBottom), "");
    }
}
