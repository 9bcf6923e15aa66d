package app.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.ViewIds;
import game2048.b2048game.twozerofoureight2048.game.MenuActivity;

@RunWith(RobolectricTestRunner.class)
public class HelpSettingsTest {

    @Test
    public void explore() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(ViewIds.menu_btn_help).performClick();
        Intent hi = shadowOf(menu).getNextStartedActivity();
        System.out.println("EXPLORE help intent " + hi + " " + hi.getExtras());
        Activity help = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(hi.getComponent().getClassName()), hi).setup().get();
        ViewFlipper f = help.findViewById(ViewIds.viewflipper);
        System.out.println("EXPLORE help pages " + f.getChildCount() + " shown " + f.getDisplayedChild());
        help.findViewById(ViewIds.flipper_prev_button).performClick();
        System.out.println("EXPLORE prev at 0 -> " + f.getDisplayedChild());
        for (int i = 0; i < 7; i++) help.findViewById(ViewIds.flipper_next_button).performClick();
        System.out.println("EXPLORE 7 next -> " + f.getDisplayedChild());
        long t = SystemClock.uptimeMillis();
        help.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        help.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400, 300, 0));
        help.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 500, 300, 0));
        System.out.println("EXPLORE fling right -> " + f.getDisplayedChild());
        System.out.println("EXPLORE never visible " + help.findViewById(ViewIds.flipper_never_open_button).getVisibility());
        help.findViewById(ViewIds.flipper_close_button).performClick();
        System.out.println("EXPLORE help finishing " + help.isFinishing() + " result " + shadowOf(help).getResultCode());

        menu.findViewById(ViewIds.menu_btn_settings).performClick();
        Intent si = shadowOf(menu).getNextStartedActivity();
        System.out.println("EXPLORE settings intent " + si);
        Activity s = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(si.getComponent().getClassName()), si).setup().get();
        ListView lv = s.findViewById(android.R.id.list);
        ListAdapter a = lv.getAdapter();
        System.out.println("EXPLORE items " + a.getCount());
        for (int i = 0; i < a.getCount(); i++) {
            Object o = a.getItem(i);
            System.out.println("EXPLORE item " + i + " " + (o instanceof Preference ? ((Preference) o).getKey() + " " + ((Preference) o).getTitle() : o));
            if (o instanceof Preference && ((Preference) o).getKey() != null && !((Preference) o).getKey().equals("pref_game_ends_at")) {
                lv.performItemClick(null, i, a.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                Intent n = shadowOf(s).getNextStartedActivity();
                System.out.println("EXPLORE   -> " + n + " " + (n == null ? "" : n.getExtras() + " data=" + n.getData()));
                if (n != null && n.getExtras() != null && n.getParcelableExtra(Intent.EXTRA_INTENT) != null) {
                    Intent in = n.getParcelableExtra(Intent.EXTRA_INTENT);
                    System.out.println("EXPLORE   inner " + in + " " + java.util.Arrays.toString(in.getStringArrayExtra(Intent.EXTRA_EMAIL)) + " " + in.getStringExtra(Intent.EXTRA_SUBJECT));
                }
            }
        }
    }
}
