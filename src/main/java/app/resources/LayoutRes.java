/*
 * Gives other packages public constants for the app's layouts. Each value comes from R.layout of
 * this package, so a layout renamed or removed there breaks compilation here rather than failing
 * at runtime.
 */
package app.resources;

/**
 * Layout resources of the app.
 */
public final class LayoutRes {
    /**
     * Every field copies the R.layout entry of the same name, like ViewIds does for R.id, so the
     * values always match the layouts of this build.
     */
    public static final int dialog_gdpr_consent = R.layout.dialog_gdpr_consent;
    public static final int dialog_promo_app_2016 = R.layout.dialog_promo_app_2016;
    public static final int more_games_2017 = R.layout.more_games_2017;
    public static final int normal_dialog_layout = R.layout.normal_dialog_layout;
    public static final int promo_app_view_2017 = R.layout.promo_app_view_2017;
    public static final int select_save_game = R.layout.select_save_game;
    public static final int splash_main = R.layout.splash_main;
    public static final int widget_backupgame_list_item = R.layout.widget_backupgame_list_item;
    public static final int widget_moregames_list_item = R.layout.widget_moregames_list_item;
}
