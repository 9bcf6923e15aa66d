package app.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.config.ViewIds;
import game2048.b2048game.twozerofoureight2048.game.MenuActivity;

@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    @Test
    public void explore() {
        ActivityController<MenuActivity> c = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity menu = c.get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewFlipper f = menu.findViewById(ViewIds.viewflipper_game_mode);
        System.out.println("EXPLORE displayed=" + f.getDisplayedChild());
        for (int i = 0; i < f.getChildCount(); i++) {
            ImageView iv = f.getChildAt(i).findViewById(ViewIds.game_mode_img);
            TextView tv = f.getChildAt(i).findViewById(ViewIds.game_mode_text);
            System.out.println("EXPLORE page " + i + " img=" + iv.getDrawable() + " text=" + tv.getText());
        }
        menu.findViewById(ViewIds.menu_grid_type_left).performClick();
        System.out.println("EXPLORE after left=" + f.getDisplayedChild());
        menu.findViewById(ViewIds.menu_grid_type_left).performClick();
        menu.findViewById(ViewIds.menu_grid_type_left).performClick();
        System.out.println("EXPLORE after 3 left=" + f.getDisplayedChild());
        menu.findViewById(ViewIds.menu_btn_start).performClick();
        Intent i = shadowOf(menu).getNextStartedActivity();
        System.out.println("EXPLORE start " + i + " mode=" + i.getIntExtra("GameTilesMode", -1));
        Dialog d0 = ShadowDialog.getLatestDialog();
        System.out.println("EXPLORE dialog before back " + d0);
        menu.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("EXPLORE dialog " + d + " " + (d != null && d.isShowing()));
        if (d instanceof AlertDialog) {
            AlertDialog a = (AlertDialog) d;
            System.out.println("EXPLORE buttons " + a.getButton(-1).getText() + " / " + a.getButton(-2).getText() + " / " + a.getButton(-3).getVisibility());
            a.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("EXPLORE finishing " + menu.isFinishing());
        }
        c.pause().stop().destroy();
        MenuActivity m2 = Robolectric.buildActivity(MenuActivity.class).setup().get();
        System.out.println("EXPLORE reopen displayed=" + ((ViewFlipper) m2.findViewById(ViewIds.viewflipper_game_mode)).getDisplayedChild());
    }
}
