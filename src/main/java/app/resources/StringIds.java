/*
 * Holds 241 named int constants and nothing else, with no methods, no mutable state and no order
 * of calls to keep. Every field is public, static and final and set from an int literal, so each
 * is a compile-time constant that javac copies into any class that reads it; a changed value
 * reaches those classes only after they are recompiled. Names run in ASCII order, with capitals
 * before lowercase and underscore before letters. Values rise strictly with that order from
 * 2131427328 to 2131427671, which makes every value distinct, so each value maps back to exactly
 * one name.
 */
package app.resources;

/**
 * final only blocks subclassing; with no constructor written, Java supplies a public no-argument
 * one, so instances can still be made, though they carry no instance fields.
 */
public final class StringIds {
    /**
     * The lone name starting with a capital letter sorts first because uppercase letters come
     * before lowercase in ASCII, and it takes the lowest value, 2131427328; this value and the 41
     * after it, through ad_appodeal_app_key at 2131427369, each step by exactly one.
     */
    public static final int Download_new_Game = 2131427328;
    public static final int abc_action_bar_home_description = 2131427329;
    public static final int abc_action_bar_up_description = 2131427330;
    public static final int abc_action_menu_overflow_description = 2131427331;
    public static final int abc_action_mode_done = 2131427332;
    public static final int abc_activity_chooser_view_see_all = 2131427333;
    public static final int abc_activitychooserview_choose_application = 2131427334;
    public static final int abc_capital_off = 2131427335;
    public static final int abc_capital_on = 2131427336;
    /**
     * The twelve abc_font_family fields share one prefix and hold consecutive values 2131427337
     * through 2131427348, in the same order as their suffixes sort.
     */
    public static final int abc_font_family_body_1_material = 2131427337;
    public static final int abc_font_family_body_2_material = 2131427338;
    public static final int abc_font_family_button_material = 2131427339;
    public static final int abc_font_family_caption_material = 2131427340;
    public static final int abc_font_family_display_1_material = 2131427341;
    public static final int abc_font_family_display_2_material = 2131427342;
    public static final int abc_font_family_display_3_material = 2131427343;
    public static final int abc_font_family_display_4_material = 2131427344;
    public static final int abc_font_family_headline_material = 2131427345;
    public static final int abc_font_family_menu_material = 2131427346;
    public static final int abc_font_family_subhead_material = 2131427347;
    public static final int abc_font_family_title_material = 2131427348;
    /**
     * The nine shortcut-label fields run 2131427349 to 2131427357, and abc_prepend_shortcut_label
     * follows at 2131427358 because 'p' sorts after 'm'.
     */
    public static final int abc_menu_alt_shortcut_label = 2131427349;
    public static final int abc_menu_ctrl_shortcut_label = 2131427350;
    public static final int abc_menu_delete_shortcut_label = 2131427351;
    public static final int abc_menu_enter_shortcut_label = 2131427352;
    public static final int abc_menu_function_shortcut_label = 2131427353;
    public static final int abc_menu_meta_shortcut_label = 2131427354;
    public static final int abc_menu_shift_shortcut_label = 2131427355;
    public static final int abc_menu_space_shortcut_label = 2131427356;
    public static final int abc_menu_sym_shortcut_label = 2131427357;
    public static final int abc_prepend_shortcut_label = 2131427358;
    /**
     * abc_search_hint precedes the abc_searchview_ names because '_' (95) sorts before 'v', and
     * the six search fields take 2131427359 through 2131427364.
     */
    public static final int abc_search_hint = 2131427359;
    public static final int abc_searchview_description_clear = 2131427360;
    public static final int abc_searchview_description_query = 2131427361;
    public static final int abc_searchview_description_search = 2131427362;
    public static final int abc_searchview_description_submit = 2131427363;
    public static final int abc_searchview_description_voice = 2131427364;
    public static final int abc_shareactionprovider_share_with = 2131427365;
    public static final int abc_shareactionprovider_share_with_application = 2131427366;
    public static final int abc_toolbar_collapse_description = 2131427367;
    public static final int accept = 2131427368;
    public static final int ad_appodeal_app_key = 2131427369;
    /**
     * The single step breaks here: 2131427370 is skipped, so this value is 2131427371, and a
     * second skip makes the next 2131427373. An id therefore cannot be derived by adding an offset
     * to a neighbour's value.
     */
    public static final int ad_banner_admob_1_id = 2131427371;
    public static final int ad_banner_admob_2_id = 2131427373;
    public static final int ad_banner_admob_3_id = 2131427374;
    /**
     * The auto_refresh name sorts after ad_banner_admob_3_id because digits come before letters in
     * ASCII; from 2131427374 the values run unbroken to 2131427390.
     */
    public static final int ad_banner_admob_auto_refresh_id = 2131427375;
    public static final int ad_banner_fan_1_id = 2131427376;
    public static final int ad_banner_fan_2_id = 2131427377;
    public static final int ad_banner_fan_3_id = 2131427378;
    public static final int ad_banner_fan_4_id = 2131427379;
    public static final int ad_chartboost_app_id = 2131427380;
    public static final int ad_chartboost_app_signature = 2131427381;
    public static final int ad_facebook_ad_banner_id = 2131427382;
    public static final int ad_facebook_ad_interstitial_id = 2131427383;
    public static final int ad_heyzap_publisher_id = 2131427384;
    public static final int ad_interstitial_admob_1_id = 2131427385;
    public static final int ad_interstitial_admob_2_id = 2131427386;
    public static final int ad_interstitial_admob_3_id = 2131427387;
    public static final int ad_interstitial_fan_1_id = 2131427388;
    public static final int ad_interstitial_fan_2_id = 2131427389;
    public static final int ad_interstitial_fan_3_id = 2131427390;
    /**
     * After 2131427390 the value jumps to 2131427392, then steps by one again up to 2131427397.
     */
    public static final int ad_ogury_presage_key = 2131427392;
    public static final int ad_pollfish_api_key_id = 2131427393;
    public static final int ad_rewardedvideo_admob_1_id = 2131427394;
    public static final int ad_rewardedvideo_fan_1_id = 2131427395;
    public static final int ad_unityads_game_id = 2131427396;
    public static final int ad_video_vungle_id = 2131427397;
    /**
     * admob sorts after every ad_ name because '_' (95) comes before 'm' (109), so this field
     * lands here at 2131427399, with 2131427398 held by no field.
     */
    public static final int admob_publish_id = 2131427399;
    public static final int alert_null_intent_plus_one = 2131427401;
    public static final int android_api_low_not_match_facebook = 2131427402;
    public static final int app_id = 2131427404;
    /**
     * Steps widen here: from 2131427404 to 2131427409 is a gap of five, and from app_name to
     * ask_resolve_logo_content is a gap of eight.
     */
    public static final int app_misconfigured = 2131427409;
    public static final int app_name = 2131427410;
    public static final int ask_resolve_logo_content = 2131427418;
    public static final int backup = 2131427420;
    public static final int backup_desc_hint = 2131427421;
    public static final int backup_game_data = 2131427422;
    public static final int backup_restore = 2131427423;
    public static final int cancel = 2131427426;
    public static final int cannot_handle_action = 2131427427;
    public static final int cannot_open_web_url = 2131427428;
    public static final int change_device_for_strange_error = 2131427429;
    public static final int choose_bk_to_restore = 2131427430;
    public static final int close = 2131427432;
    public static final int coins = 2131427433;
    /**
     * The fifteen common_google_play_services fields run unbroken from 2131427434 to 2131427448,
     * and the three remaining common_ fields and the two consent fields continue that run to
     * 2131427453.
     */
    public static final int common_google_play_services_enable_button = 2131427434;
    public static final int common_google_play_services_enable_text = 2131427435;
    public static final int common_google_play_services_enable_title = 2131427436;
    public static final int common_google_play_services_install_button = 2131427437;
    public static final int common_google_play_services_install_text = 2131427438;
    public static final int common_google_play_services_install_title = 2131427439;
    public static final int common_google_play_services_notification_channel_name = 2131427440;
    public static final int common_google_play_services_notification_ticker = 2131427441;
    public static final int common_google_play_services_unknown_issue = 2131427442;
    public static final int common_google_play_services_unsupported_text = 2131427443;
    public static final int common_google_play_services_update_button = 2131427444;
    public static final int common_google_play_services_update_text = 2131427445;
    public static final int common_google_play_services_update_title = 2131427446;
    public static final int common_google_play_services_updating_text = 2131427447;
    public static final int common_google_play_services_wear_update_text = 2131427448;
    public static final int common_open_on_phone = 2131427449;
    public static final int common_signin_button_text = 2131427450;
    public static final int common_signin_button_text_long = 2131427451;
    public static final int consent = 2131427452;
    public static final int consent_content = 2131427453;
    public static final int download = 2131427455;
    public static final int download_it_to_get = 2131427456;
    public static final int download_our_new_game = 2131427458;
    public static final int error_colon = 2131427461;
    public static final int exit = 2131427462;
    public static final int exit_game = 2131427463;
    /**
     * Large jumps sit around the fa_ names: from 2131427463 to 2131427470, then on to 2131427481.
     */
    public static final int fa_cloud_download_noword = 2131427470;
    public static final int fa_trash_noword = 2131427481;
    public static final int fb_app_id = 2131427483;
    public static final int fb_app_namespace = 2131427484;
    public static final int feed_back_mail = 2131427485;
    /**
     * feed_back_mail sorts before this name because '_' (95) comes before 'b' (98); references
     * must match the spelling exactly as it stands.
     */
    public static final int feedbacok_to_us = 2131427486;
    /**
     * The six flag_ fields are consecutive, 2131427487 to 2131427492, and flag_scale precedes its
     * longer variants by the prefix rule.
     */
    public static final int flag_all = 2131427487;
    public static final int flag_scale = 2131427488;
    public static final int flag_scale_but_not_padding = 2131427489;
    public static final int flag_scale_left = 2131427490;
    public static final int flag_scale_top = 2131427491;
    public static final int flag_scale_unique = 2131427492;
    public static final int flurry_api_key = 2131427493;
    public static final int follow_twitter = 2131427494;
    public static final int follow_us = 2131427496;
    public static final int free_mianfei = 2131427498;
    public static final int free_new_game = 2131427499;
    public static final int gamehelper_app_misconfigured = 2131427503;
    public static final int gamehelper_license_failed = 2131427504;
    public static final int gamehelper_sign_in_failed = 2131427505;
    public static final int gamehelper_unknown_error = 2131427506;
    public static final int general = 2131427507;
    public static final int good_job = 2131427509;
    public static final int google_plus_one = 2131427510;
    /**
     * gps_achievement_1 is 2131427511 and gps_leaderboard_1 is 2131427513, with 2131427512 between
     * them held by no field here.
     */
    public static final int gps_achievement_1 = 2131427511;
    public static final int gps_leaderboard_1 = 2131427513;
    public static final int hello = 2131427522;
    public static final int help = 2131427523;
    /**
     * A shorter name sorts before any longer name it begins, so hint at 2131427525 precedes hints
     * at 2131427526, and how_to_play follows at 2131427527.
     */
    public static final int hint = 2131427525;
    public static final int hints = 2131427526;
    public static final int how_to_play = 2131427527;
    public static final int iap_error_message = 2131427530;
    public static final int iap_error_to_reopen = 2131427531;
    public static final int iap_item_already_own = 2131427532;
    public static final int iap_security_public_key = 2131427533;
    public static final int info_fb_ask_post_result_error = 2131427535;
    public static final int info_fb_ask_post_result_success = 2131427536;
    public static final int info_fb_ask_post_will_be_posted = 2131427537;
    public static final int info_fb_login_error = 2131427538;
    public static final int info_fb_post_work_background = 2131427539;
    /**
     * install__capital precedes install_and_earn_xx because its second underscore (95) sorts
     * before 'a' (97); play__capital below follows the same rule.
     */
    public static final int install__capital = 2131427540;
    public static final int install_and_earn_xx = 2131427541;
    public static final int instruction = 2131427542;
    /**
     * label_ad jumps ten from instruction, from 2131427542 to 2131427552.
     */
    public static final int label_ad = 2131427552;
    public static final int later = 2131427553;
    public static final int leaderboard = 2131427554;
    public static final int license_failed = 2131427555;
    public static final int like_facebook_page = 2131427556;
    public static final int loading = 2131427558;
    public static final int loading_backup_data = 2131427559;
    public static final int more_games = 2131427565;
    public static final int need_free_coins = 2131427566;
    public static final int need_free_hints = 2131427567;
    /**
     * no sorts before no_email_client and no_internet as their prefix, and not_now comes before
     * notice further down because '_' (95) precedes 'i' (105).
     */
    public static final int no = 2131427570;
    public static final int no_email_client = 2131427571;
    public static final int no_internet = 2131427572;
    public static final int no_new_game_to_download = 2131427573;
    public static final int no_survey_available = 2131427574;
    public static final int no_video_ad_available = 2131427575;
    public static final int not_now = 2131427576;
    public static final int not_support_fb_by_api_level = 2131427578;
    public static final int not_support_google_play_service = 2131427579;
    public static final int notice = 2131427580;
    /**
     * The notify_ names follow notice because 'c' comes before 'f' at their fifth letter.
     */
    public static final int notify_msg_tap_to_award_coins = 2131427581;
    public static final int notify_msg_to_play = 2131427582;
    public static final int only_1_backup_allow = 2131427585;
    public static final int option = 2131427586;
    public static final int others = 2131427587;
    public static final int play__capital = 2131427588;
    public static final int play_app_with_me = 2131427589;
    public static final int play_new_free_game = 2131427590;
    public static final int play_this_fun_app = 2131427591;
    public static final int plus_xx = 2131427592;
    public static final int post = 2131427593;
    public static final int privacy_policy = 2131427594;
    public static final int privacy_policy_url = 2131427595;
    /**
     * promo_app_content has no numeric suffix, so it sorts before promo_app_content_1. The content
     * suffixes go 1, 3, 4, 5 and the title suffixes 1, 2, yet the values stay consecutive from
     * 2131427597 to 2131427604, so suffix numbers say nothing about values.
     */
    public static final int promo_app_content = 2131427597;
    public static final int promo_app_content_1 = 2131427598;
    public static final int promo_app_content_3 = 2131427599;
    public static final int promo_app_content_4 = 2131427600;
    public static final int promo_app_content_5 = 2131427601;
    public static final int promo_app_title = 2131427602;
    public static final int promo_app_title_1 = 2131427603;
    public static final int promo_app_title_2 = 2131427604;
    /**
     * r_u_sure_exit comes before rate because '_' sorts before 'a', and the values run unbroken
     * from 2131427605 across the rate_ group to 2131427614.
     */
    public static final int r_u_sure_exit = 2131427605;
    public static final int r_u_sure_restart_game = 2131427606;
    public static final int rate = 2131427607;
    public static final int rate_5_stars = 2131427608;
    public static final int rate_app = 2131427609;
    public static final int rate_content = 2131427610;
    public static final int rate_content_2 = 2131427611;
    public static final int rate_later = 2131427612;
    public static final int rate_when_unlock = 2131427613;
    public static final int rate_when_unlock_1 = 2131427614;
    public static final int resolve_logo = 2131427617;
    public static final int restart = 2131427618;
    /**
     * search_menu_title jumps ten from restart, from 2131427618 to 2131427628.
     */
    public static final int search_menu_title = 2131427628;
    public static final int send_mail = 2131427629;
    public static final int share = 2131427631;
    public static final int share_on_facebook = 2131427632;
    /**
     * sign_out sorts before the signin_ names because '_' precedes 'i'; the six sign-related
     * fields and skip take 2131427636 through 2131427642.
     */
    public static final int sign_in = 2131427636;
    public static final int sign_in_explanation = 2131427637;
    public static final int sign_in_failed = 2131427638;
    public static final int sign_out = 2131427639;
    public static final int signin_other_error = 2131427640;
    public static final int signin_view_leaderboard = 2131427641;
    public static final int skip = 2131427642;
    /**
     * sound_off at 2131427644 precedes sound_on at 2131427645 because 'f' sorts before 'n';
     * vibrate_off and vibrate_on below pair the same way.
     */
    public static final int sound_off = 2131427644;
    public static final int sound_on = 2131427645;
    public static final int start_game = 2131427646;
    public static final int status_bar_notification_info_overflow = 2131427647;
    public static final int stop_asking = 2131427648;
    public static final int subscribe_youtube_url = 2131427650;
    public static final int take_survey = 2131427651;
    public static final int tell_a_friend = 2131427652;
    public static final int today_offer_label2 = 2131427653;
    public static final int twitter_website_url = 2131427654;
    public static final int unknown_error_try_later = 2131427657;
    public static final int update_content = 2131427658;
    public static final int update_title = 2131427659;
    public static final int vibrate_off = 2131427660;
    public static final int vibrate_on = 2131427661;
    /**
     * The two video_complete fields are adjacent at 2131427662 and 2131427663, and watch_video_ad
     * then jumps to 2131427666.
     */
    public static final int video_complete_has_award = 2131427662;
    public static final int video_complete_no_award = 2131427663;
    public static final int watch_video_ad = 2131427666;
    /**
     * The xx_ fields sort by the word after xx_, and the three of them take 2131427667 through
     * 2131427669.
     */
    public static final int xx_free_coins = 2131427667;
    public static final int xx_free_hints = 2131427668;
    public static final int xx_to_get_free_coins = 2131427669;
    public static final int yes = 2131427670;
    /**
     * This is the last and highest value, 2131427671. The 241 fields span the 344 values counted
     * from 2131427328, so 103 values in that range are held by no field here.
     */
    public static final int you_are_signed_in = 2131427671;
}
