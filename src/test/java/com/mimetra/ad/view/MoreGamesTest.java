/*
 * Robolectric tests of the More Games screen and the offer bubble, reached from the menu through
 * Settings. House apps and flags come from the config held by AppMetaDataHandler. The navigation
 * helpers follow real intents: openSettings builds whatever activity the settings button starts,
 * and openMoreGames clicks the preference keyed pref_download_new_game. turnAwardForInstallOn
 * rewrites two keys of the asset config and applies the result as a remote config. install adds a
 * package to the shadow package manager. These two helpers are how the tests switch
 * award-for-install on and mark an app installed, and award progress is read from the permanent
 * preferences under Award_Pa_State_5.
 */
package com.mimetra.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.Preference;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ad.meta.AppMetaDataHandler;
import app.ads.resource.ConfigPaths;
import app.config.StringResources;
import app.config.ViewIds;
import app.util.PrefsUtil;
import game2048.b2048game.twozerofoureight2048.game.MenuActivity;

@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest {

    @Before
    public void resetConfig() {
        AppMetaDataHandler.initAppMetaData(RuntimeEnvironment.getApplication());   // house apps and flags from the asset config
    }

    /** Menu -> Settings, as the user gets there. */
    private static Activity openSettings() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(ViewIds.menu_btn_settings).performClick();
        // The settings class is taken from the started intent, so the helper follows whatever
        // screen the button really opens, and that intent is passed on with its extras.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Settings' "more games" preference -> More Games. */
    private static ActivityController<MoreGamesActivity> openMoreGames() throws Exception {
        Activity settings = openSettings();
        ListView list = settings.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        // The adapter is scanned instead of using a fixed position. If no item has the key,
        // nothing is started and the getComponent call below fails with a NullPointerException.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Preference && "pref_download_new_game".equals(((Preference) adapter.getItem(i)).getKey())) {
                list.performItemClick(null, i, adapter.getItemId(i));
            }
        }
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // Confirms the preference leads to MoreGamesActivity before building it with the same
        // intent.
        assertEquals(MoreGamesActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MoreGamesActivity.class, intent).setup();
    }

    private static View row(Activity moreGames, int position) {
        // getChildAt sees only rows the grid has laid out; with two house apps, both are.
        return ((GridView) moreGames.findViewById(ViewIds.more_games_grid)).getChildAt(position);
    }

    private static void turnAwardForInstallOn(Context ctx) throws Exception {
        JSONObject config = new JSONObject(ConfigPaths.readAssetConfigJson(ctx));
        // Only these two keys change; the rest of the asset config, house apps included, is
        // applied unchanged.
        config.getJSONObject("app.meta").put("md_version", 101).put("is_awd_inst_enb", true);
        AppMetaDataHandler.applyRemoteConfig(ctx, config.toString());
    }

    private static void install(Context ctx, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // After this the shadow package manager reports the package as installed to the screens.
        shadowOf(ctx.getPackageManager()).installPackage(info);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void moreGamesListsTheHouseAppsOfTheConfig() throws Exception {
        MoreGamesActivity moreGames = openMoreGames().get();

        // The config gives two house apps, listed in config order with Riddles first.
        assertEquals(2, ((GridView) moreGames.findViewById(ViewIds.more_games_grid)).getChildCount());
        View first = row(moreGames, 0);
        assertEquals("Riddles", text(first, ViewIds.promo_app_name));
        assertEquals("Test your wits with hundreds of riddles.", text(first, ViewIds.promo_app_words));
        assertEquals("Pic Quiz", text(row(moreGames, 1), ViewIds.promo_app_name));
        BitmapDrawable icon = (BitmapDrawable) ((ImageView) first.findViewById(ViewIds.promo_app_icon)).getDrawable();
        // A loaded icon's bitmap description does not name the bundled fallback drawable.
        assertFalse(shadowOf(icon.getBitmap()).getDescription().contains("drawable/ic_play_game_icon"));   // the bundled icon
    }

    @Test
    public void installOpensTheStorePageAndBackCloses() throws Exception {
        MoreGamesActivity moreGames = openMoreGames().get();

        // The second row is Pic Quiz, so its download button opens that package's store page with
        // ACTION_VIEW.
        row(moreGames, 1).findViewById(ViewIds.button_download).performClick();
        Intent store = shadowOf(moreGames).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.picquiz", store.getDataString());

        moreGames.findViewById(ViewIds.close_btn).performClick();
        // The close button finishes the activity.
        assertTrue(moreGames.isFinishing());
    }

    @Test
    public void awardForInstallFollowsItsFlag() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ActivityController<MoreGamesActivity> controller = openMoreGames();
        View riddles = row(controller.get(), 0);
        // With the flag off, the coin award is hidden and a download click records no award state.
        assertEquals(View.GONE, riddles.findViewById(ViewIds.layout_award_coins).getVisibility());
        riddles.findViewById(ViewIds.button_download).performClick();
        assertFalse(PrefsUtil.getPermanentSettings(ctx).contains("Award_Pa_State_5"));

        turnAwardForInstallOn(ctx);
        // A new screen is built after the config change, so its rows are made with the flag on.
        controller = Robolectric.buildActivity(MoreGamesActivity.class).setup();
        riddles = row(controller.get(), 0);
        assertEquals(View.VISIBLE, riddles.findViewById(ViewIds.layout_award_coins).getVisibility());
        // Riddles offers 400 and Pic Quiz offers 250.
        assertTrue(text(riddles, ViewIds.text_plus_xx).contains("400"));
        assertTrue(text(row(controller.get(), 1), ViewIds.text_plus_xx).contains("250"));
        riddles.findViewById(ViewIds.button_download).performClick();
        // With the flag on, the download click moves Riddles' award state to 1.
        assertEquals(1, PrefsUtil.getPermanentSettings(ctx).getInt("Award_Pa_State_5", 0));

        install(ctx, "com.example.riddles");
        // Going through restart and start after the install moves the state to 2, so the installed
        // check runs when the screen comes back.
        controller.pause().stop().restart().start();
        assertEquals(2, PrefsUtil.getPermanentSettings(ctx).getInt("Award_Pa_State_5", 0));
    }

    @Test
    public void offerBubbleFollowsItsFlags() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        install(ctx, "com.example.picquiz");   // installed apps are not offered, so Riddles is the only pick
        AppMetaDataHandler.initAppMetaData(ctx);
        Activity settings = openSettings();
        // Four seconds of looper time give any delayed bubble the chance to show before its
        // visibility is checked.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        View bubble = settings.findViewById(ViewIds.todayOfferContainer);
        assertEquals(View.GONE, bubble.getVisibility());   // Settings' adEnabled is off

        PromoAppOfferBubble offer = new PromoAppOfferBubble(settings);
        // Called directly, the bubble shows even though Settings left it hidden, and the call
        // returns true.
        assertTrue(offer.showBubble(settings, 1, true));
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals("Riddles", text(bubble, ViewIds.todayOfferLabel2));
        // Label 1 is the download_our_new_game string with its HTML rendered to plain text.
        assertEquals(Html.fromHtml(settings.getText(StringResources.download_our_new_game).toString()).toString(),
                text(bubble, ViewIds.todayOfferLabel1));
        bubble.findViewById(ViewIds.todayOfferAppIcon).performClick();
        // Clicking the icon opens the store page of the offered app, the only one not installed.
        assertEquals("market://details?id=com.example.riddles", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(ViewIds.todaysOfferClose).performClick();
        // The close click hides the bubble once the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bubble.getVisibility());

        turnAwardForInstallOn(ctx);
        assertTrue(offer.showBubble(settings, 1, true));
        // With award-for-install on, the same bubble shows the award text; 400 matches Riddles'
        // award on the More Games screen.
        assertEquals("Install and earn 400 hints!", text(bubble, ViewIds.todayOfferLabel1));
    }
}
