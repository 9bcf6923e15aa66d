/*
 * Maps string resource names to int ids used for lookup at run time. Most fields are compile-time
 * constants; the rest are blank finals that the static block at the end fills in once, when the
 * class is first initialized. Values rise strictly in listed order from 0x7f0b0000 to 0x7f0b0158,
 * so no two fields share an id.
 */
package app.config;

/**
 * String resource ids.
 */
public final class StringResources {

    /**
     * Differs from download_new_game only by letter case; Java treats the two as separate fields,
     * and they hold different ids (0x7f0b0000 here, 0x7f0b0081 below).
     */
    public static final int Download_new_Game = 0x7f0b0000;

    /**
     * The abc_ names form one unbroken run from 0x7f0b0001 to 0x7f0b0027, one step per field in
     * listed order.
     */
    public static final int abc_action_bar_home_description = 0x7f0b0001;

    public static final int abc_action_bar_up_description = 0x7f0b0002;

    public static final int abc_action_menu_overflow_description = 0x7f0b0003;

    public static final int abc_action_mode_done = 0x7f0b0004;

    public static final int abc_activity_chooser_view_see_all = 0x7f0b0005;

    public static final int abc_activitychooserview_choose_application = 0x7f0b0006;

    public static final int abc_capital_off = 0x7f0b0007;

    public static final int abc_capital_on = 0x7f0b0008;

    public static final int abc_font_family_body_1_material = 0x7f0b0009;

    public static final int abc_font_family_body_2_material = 0x7f0b000a;

    public static final int abc_font_family_button_material = 0x7f0b000b;

    public static final int abc_font_family_caption_material = 0x7f0b000c;

    public static final int abc_font_family_display_1_material = 0x7f0b000d;

    public static final int abc_font_family_display_2_material = 0x7f0b000e;

    public static final int abc_font_family_display_3_material = 0x7f0b000f;

    public static final int abc_font_family_display_4_material = 0x7f0b0010;

    public static final int abc_font_family_headline_material = 0x7f0b0011;

    public static final int abc_font_family_menu_material = 0x7f0b0012;

    public static final int abc_font_family_subhead_material = 0x7f0b0013;

    public static final int abc_font_family_title_material = 0x7f0b0014;

    public static final int abc_menu_alt_shortcut_label = 0x7f0b0015;

    public static final int abc_menu_ctrl_shortcut_label = 0x7f0b0016;

    public static final int abc_menu_delete_shortcut_label = 0x7f0b0017;

    public static final int abc_menu_enter_shortcut_label = 0x7f0b0018;

    public static final int abc_menu_function_shortcut_label = 0x7f0b0019;

    public static final int abc_menu_meta_shortcut_label = 0x7f0b001a;

    public static final int abc_menu_shift_shortcut_label = 0x7f0b001b;

    public static final int abc_menu_space_shortcut_label = 0x7f0b001c;

    public static final int abc_menu_sym_shortcut_label = 0x7f0b001d;

    public static final int abc_prepend_shortcut_label = 0x7f0b001e;

    public static final int abc_search_hint = 0x7f0b001f;

    public static final int abc_searchview_description_clear = 0x7f0b0020;

    public static final int abc_searchview_description_query = 0x7f0b0021;

    public static final int abc_searchview_description_search = 0x7f0b0022;

    public static final int abc_searchview_description_submit = 0x7f0b0023;

    public static final int abc_searchview_description_voice = 0x7f0b0024;

    public static final int abc_shareactionprovider_share_with = 0x7f0b0025;

    public static final int abc_shareactionprovider_share_with_application = 0x7f0b0026;

    public static final int abc_toolbar_collapse_description = 0x7f0b0027;

    public static final int accept = 0x7f0b0028;

    /**
     * The ad_ fields hold only resource ids; the text each one names is looked up from resources
     * by this int at run time.
     */
    public static final int ad_appodeal_app_key = 0x7f0b0029;

    public static final int ad_attribution = 0x7f0b002a;

    public static final int ad_banner_admob_1_id = 0x7f0b002b;

    public static final int ad_banner_admob_2_id = 0x7f0b002d;

    public static final int ad_banner_admob_3_id = 0x7f0b002e;

    public static final int ad_banner_admob_auto_refresh_id = 0x7f0b002f;

    public static final int ad_banner_fan_1_id = 0x7f0b0030;

    public static final int ad_banner_fan_2_id = 0x7f0b0031;

    public static final int ad_banner_fan_3_id = 0x7f0b0032;

    public static final int ad_banner_fan_4_id = 0x7f0b0033;

    public static final int ad_chartboost_app_id = 0x7f0b0034;

    public static final int ad_chartboost_app_signature = 0x7f0b0035;

    public static final int ad_facebook_ad_banner_id = 0x7f0b0036;

    public static final int ad_facebook_ad_interstitial_id = 0x7f0b0037;

    public static final int ad_heyzap_publisher_id = 0x7f0b0038;

    public static final int ad_interstitial_admob_1_id = 0x7f0b0039;

    public static final int ad_interstitial_admob_2_id = 0x7f0b003a;

    public static final int ad_interstitial_admob_3_id = 0x7f0b003b;

    public static final int ad_interstitial_fan_1_id = 0x7f0b003c;

    public static final int ad_interstitial_fan_2_id = 0x7f0b003d;

    public static final int ad_interstitial_fan_3_id = 0x7f0b003e;

    public static final int ad_nativeads_admob_1_id = 0x7f0b003f;

    public static final int ad_ogury_presage_key = 0x7f0b0040;

    public static final int ad_pollfish_api_key_id = 0x7f0b0041;

    public static final int ad_rewardedvideo_admob_1_id = 0x7f0b0042;

    public static final int ad_rewardedvideo_fan_1_id = 0x7f0b0043;

    public static final int ad_unityads_game_id = 0x7f0b0044;

    public static final int ad_video_vungle_id = 0x7f0b0045;

    public static final int admob_publish_id = 0x7f0b0047;

    /**
     * Blank final set to 0x7f0b0048 in the static block, so it is not a constant expression and
     * cannot serve as a switch case label or an annotation value.
     */
    public static final int after_watching_ad_for_undo;

    public static final int alert_null_intent_plus_one = 0x7f0b0049;

    public static final int android_api_low_not_match_facebook = 0x7f0b004a;

    public static final int app_icon_url = 0x7f0b004b;

    /**
     * app_id and fb_app_id are separate fields with separate ids (0x7f0b004c and 0x7f0b009b).
     */
    public static final int app_id = 0x7f0b004c;

    public static final int app_in_share_fb = 0x7f0b004e;

    /**
     * Set in the static block to 0x7f0b004f, while app_in_store_url_amazon right after it is a
     * constant 0x7f0b0050; adjacent ids can be declared either way.
     */
    public static final int app_in_store_url;

    public static final int app_in_store_url_amazon = 0x7f0b0050;

    public static final int app_misconfigured = 0x7f0b0051;

    /**
     * app_name, app_name_2048_4 and app_name_alias hold three distinct ids, 0x7f0b0052, 0x7f0b0053
     * and 0x7f0b0054; the first and the last come from the static block.
     */
    public static final int app_name;

    public static final int app_name_2048_4 = 0x7f0b0053;

    public static final int app_name_alias;

    public static final int app_title_agg = 0x7f0b0058;

    public static final int ask_reset_the_game = 0x7f0b0059;

    public static final int ask_resolve_logo_content = 0x7f0b005a;

    /**
     * Blank final; it gets 0x7f0b005b in the static block, and reading it triggers class
     * initialization if that has not yet run.
     */
    public static final int award_undos;

    public static final int backup = 0x7f0b005c;

    public static final int backup_desc_hint = 0x7f0b005d;

    public static final int backup_game_data = 0x7f0b005e;

    public static final int backup_restore = 0x7f0b005f;

    public static final int big = 0x7f0b0060;

    public static final int bigger = 0x7f0b0061;

    public static final int cancel = 0x7f0b0062;

    public static final int cannot_handle_action = 0x7f0b0063;

    public static final int cannot_open_web_url = 0x7f0b0064;

    public static final int change_device_for_strange_error = 0x7f0b0065;

    public static final int choose_bk_to_restore = 0x7f0b0066;

    public static final int classic = 0x7f0b0067;

    public static final int close;

    public static final int coins = 0x7f0b0069;

    /**
     * The common_google_play_services_ fields run consecutively from 0x7f0b006a to 0x7f0b0078 in
     * listed order.
     */
    public static final int common_google_play_services_enable_button = 0x7f0b006a;

    public static final int common_google_play_services_enable_text = 0x7f0b006b;

    public static final int common_google_play_services_enable_title = 0x7f0b006c;

    public static final int common_google_play_services_install_button = 0x7f0b006d;

    public static final int common_google_play_services_install_text = 0x7f0b006e;

    public static final int common_google_play_services_install_title = 0x7f0b006f;

    public static final int common_google_play_services_notification_channel_name = 0x7f0b0070;

    public static final int common_google_play_services_notification_ticker = 0x7f0b0071;

    public static final int common_google_play_services_unknown_issue = 0x7f0b0072;

    public static final int common_google_play_services_unsupported_text = 0x7f0b0073;

    public static final int common_google_play_services_update_button = 0x7f0b0074;

    public static final int common_google_play_services_update_text = 0x7f0b0075;

    public static final int common_google_play_services_update_title = 0x7f0b0076;

    public static final int common_google_play_services_updating_text = 0x7f0b0077;

    public static final int common_google_play_services_wear_update_text = 0x7f0b0078;

    public static final int common_open_on_phone = 0x7f0b0079;

    public static final int common_signin_button_text = 0x7f0b007a;

    public static final int common_signin_button_text_long = 0x7f0b007b;

    public static final int consent = 0x7f0b007c;

    public static final int consent_content = 0x7f0b007d;

    public static final int download = 0x7f0b007f;

    public static final int download_it_to_get = 0x7f0b0080;

    public static final int download_new_game = 0x7f0b0081;

    public static final int download_our_new_game = 0x7f0b0082;

    public static final int download_our_new_game_html = 0x7f0b0083;

    /**
     * endless and error_colon are both filled in by the static block, with the adjacent values
     * 0x7f0b0084 and 0x7f0b0085.
     */
    public static final int endless;

    public static final int error_colon;

    public static final int exit = 0x7f0b0086;

    public static final int exit_game = 0x7f0b0087;

    /**
     * The undo-time text and its title are a pair of blank finals holding the neighbouring ids
     * 0x7f0b0088 and 0x7f0b0089.
     */
    public static final int extend_extra_undo_time;

    public static final int extend_extra_undo_time_title;

    /**
     * The fa_ fields span 0x7f0b008a to 0x7f0b009a; some are constants and others come from the
     * static block, but their values still rise with the listing order.
     */
    public static final int fa_arrow_left = 0x7f0b008a;

    public static final int fa_arrow_right = 0x7f0b008b;

    public static final int fa_caret_left = 0x7f0b008c;

    public static final int fa_caret_right = 0x7f0b008d;

    public static final int fa_cloud_download_noword = 0x7f0b008e;

    public static final int fa_cog = 0x7f0b008f;

    public static final int fa_fb_share;

    public static final int fa_leaderboard;

    public static final int fa_question_circle = 0x7f0b0092;

    public static final int fa_rate;

    public static final int fa_refresh;

    /**
     * fa_settings and fa_settings_icon are separate fields holding different ids, 0x7f0b0095 and
     * 0x7f0b0096.
     */
    public static final int fa_settings;

    public static final int fa_settings_icon = 0x7f0b0096;

    public static final int fa_start_game = 0x7f0b0098;

    public static final int fa_trash_noword = 0x7f0b0099;

    public static final int fa_undo;

    public static final int fb_app_id = 0x7f0b009b;

    public static final int fb_app_namespace = 0x7f0b009c;

    public static final int feed_back_mail = 0x7f0b009d;

    public static final int feedbacok_to_us = 0x7f0b009e;

    /**
     * The flag_ fields are six consecutive ids, 0x7f0b009f through 0x7f0b00a4.
     */
    public static final int flag_all = 0x7f0b009f;

    public static final int flag_scale = 0x7f0b00a0;

    public static final int flag_scale_but_not_padding = 0x7f0b00a1;

    public static final int flag_scale_left = 0x7f0b00a2;

    public static final int flag_scale_top = 0x7f0b00a3;

    public static final int flag_scale_unique = 0x7f0b00a4;

    public static final int flurry_api_key = 0x7f0b00a5;

    public static final int follow_twitter = 0x7f0b00a6;

    /**
     * Unlike follow_twitter just above, which is a constant, this id (0x7f0b00a7) comes from the
     * static block.
     */
    public static final int follow_twitter_url;

    public static final int follow_us = 0x7f0b00a8;

    public static final int for_now;

    public static final int free_mianfei = 0x7f0b00aa;

    public static final int free_new_game = 0x7f0b00ab;

    /**
     * The wording matches the pref_game_ends_at key that SaveGameHelper.getGameEndsAt reads, but
     * that key is a string and these are int ids, so renaming one does not change the other.
     */
    public static final int game_ends_at = 0x7f0b00ac;

    public static final int game_ends_at_summary = 0x7f0b00ad;

    public static final int game_over;

    /**
     * The gamehelper_ fields are four consecutive ids, 0x7f0b00af through 0x7f0b00b2.
     */
    public static final int gamehelper_app_misconfigured = 0x7f0b00af;

    public static final int gamehelper_license_failed = 0x7f0b00b0;

    public static final int gamehelper_sign_in_failed = 0x7f0b00b1;

    public static final int gamehelper_unknown_error = 0x7f0b00b2;

    public static final int general = 0x7f0b00b3;

    public static final int go_on;

    public static final int good_job = 0x7f0b00b5;

    public static final int google_plus_one = 0x7f0b00b6;

    public static final int gps_achievement_1 = 0x7f0b00b7;

    /**
     * The gps_leaderboard_3 to _8 fields below carry the suffixes 3, 4, 5, 6 and 8, the same
     * numbers as the tile mode values in SaveGameHelper, and all of them are assigned in the
     * static block.
     */
    public static final int gps_leaderboard_1 = 0x7f0b00b9;

    public static final int gps_leaderboard_3;

    public static final int gps_leaderboard_4;

    public static final int gps_leaderboard_5;

    public static final int gps_leaderboard_6;

    public static final int gps_leaderboard_8;

    /**
     * header and header_1024 are blank finals with the neighbouring ids 0x7f0b00c0 and 0x7f0b00c1.
     */
    public static final int header;

    public static final int header_1024;

    public static final int hello = 0x7f0b00c2;

    public static final int help = 0x7f0b00c3;

    /**
     * An int id, unrelated to the "high score" string key under which SaveGameHelper stores
     * scores, so the two need not stay in step.
     */
    public static final int high_score;

    public static final int hint = 0x7f0b00c5;

    public static final int hints = 0x7f0b00c6;

    public static final int how_to_play = 0x7f0b00c7;

    public static final int how_to_play_short = 0x7f0b00c8;

    public static final int huge = 0x7f0b00c9;

    /**
     * Both iap_error_ ids come from the static block, 0x7f0b00ca and 0x7f0b00cb.
     */
    public static final int iap_error_message;

    public static final int iap_error_to_reopen;

    public static final int iap_item_already_own = 0x7f0b00cc;

    /**
     * Holds only the resource id 0x7f0b00cd, set in the static block.
     */
    public static final int iap_security_public_key;

    public static final int info_fb_ask_post_result_error = 0x7f0b00cf;

    public static final int info_fb_ask_post_result_success = 0x7f0b00d0;

    public static final int info_fb_ask_post_will_be_posted = 0x7f0b00d1;

    public static final int info_fb_login_error = 0x7f0b00d2;

    public static final int info_fb_post_work_background = 0x7f0b00d3;

    public static final int install__capital = 0x7f0b00d4;

    public static final int install_and_earn_xx = 0x7f0b00d5;

    public static final int instruction = 0x7f0b00d6;

    /**
     * The six instruction_2048_ ids are consecutive, 0x7f0b00d7 to 0x7f0b00dc, and all come from
     * the static block.
     */
    public static final int instruction_2048_1;

    public static final int instruction_2048_2;

    public static final int instruction_2048_3;

    public static final int instruction_2048_4;

    public static final int instruction_2048_5;

    public static final int instruction_2048_6;

    /**
     * instructions differs from instruction above by one letter and holds a different id
     * (0x7f0b00dd against 0x7f0b00d6).
     */
    public static final int instructions = 0x7f0b00dd;

    public static final int instructions_1 = 0x7f0b00de;

    public static final int instructions_2 = 0x7f0b00df;

    public static final int label_ad = 0x7f0b00e0;

    public static final int later = 0x7f0b00e1;

    public static final int leaderboard = 0x7f0b00e2;

    public static final int license_failed = 0x7f0b00e3;

    public static final int like_facebook_page = 0x7f0b00e4;

    /**
     * Set in the static block to 0x7f0b00e5, right after the constant like_facebook_page.
     */
    public static final int like_facebook_url;

    public static final int loading = 0x7f0b00e6;

    public static final int loading_backup_data = 0x7f0b00e7;

    /**
     * The menu_tile_mode_ ids, 0x7f0b00e8 to 0x7f0b00ec, use the same suffixes as the tile mode
     * values; there is no entry for tileModeDefault (999).
     */
    public static final int menu_tile_mode_3;

    public static final int menu_tile_mode_4;

    public static final int menu_tile_mode_5;

    public static final int menu_tile_mode_6;

    public static final int menu_tile_mode_8;

    public static final int more_games = 0x7f0b00ed;

    public static final int need_free_coins = 0x7f0b00ee;

    public static final int need_free_hints = 0x7f0b00ef;

    public static final int new_game = 0x7f0b00f0;

    public static final int next = 0x7f0b00f1;

    public static final int no = 0x7f0b00f2;

    public static final int no_email_client = 0x7f0b00f3;

    /**
     * Blank final; the static block gives it 0x7f0b00f4.
     */
    public static final int no_internet;

    public static final int no_new_game_to_download = 0x7f0b00f5;

    public static final int no_survey_available = 0x7f0b00f6;

    /**
     * Blank final; the static block gives it 0x7f0b00f7.
     */
    public static final int no_video_ad_available;

    public static final int not_now = 0x7f0b00f8;

    public static final int not_show_again = 0x7f0b00f9;

    public static final int not_support_fb_by_api_level = 0x7f0b00fa;

    public static final int not_support_google_play_service = 0x7f0b00fb;

    public static final int notice;

    public static final int notify_msg_tap_to_award_coins = 0x7f0b00fd;

    public static final int notify_msg_to_play = 0x7f0b00fe;

    /**
     * notify_to_play_text and notify_to_play_title come from the static block, while the similarly
     * named notify_msg_to_play above is a constant.
     */
    public static final int notify_to_play_text;

    public static final int notify_to_play_title;

    public static final int only_1_backup_allow = 0x7f0b0101;

    public static final int option = 0x7f0b0102;

    public static final int others = 0x7f0b0103;

    public static final int play__capital = 0x7f0b0104;

    public static final int play_app_with_me = 0x7f0b0105;

    public static final int play_new_free_game = 0x7f0b0106;

    public static final int play_this_fun_app = 0x7f0b0107;

    public static final int plus_xx = 0x7f0b0108;

    public static final int post = 0x7f0b0109;

    public static final int privacy_policy = 0x7f0b010a;

    public static final int privacy_policy_url = 0x7f0b010b;

    /**
     * The promo_app_content ids use the suffixes none, _1, _3, _4 and _5, in consecutive values
     * 0x7f0b010d to 0x7f0b0111.
     */
    public static final int promo_app_content = 0x7f0b010d;

    public static final int promo_app_content_1 = 0x7f0b010e;

    public static final int promo_app_content_3 = 0x7f0b010f;

    public static final int promo_app_content_4 = 0x7f0b0110;

    public static final int promo_app_content_5 = 0x7f0b0111;

    public static final int promo_app_title = 0x7f0b0112;

    public static final int promo_app_title_1 = 0x7f0b0113;

    public static final int promo_app_title_2 = 0x7f0b0114;

    public static final int r_u_sure_exit = 0x7f0b0115;

    public static final int r_u_sure_restart_game = 0x7f0b0116;

    public static final int rate = 0x7f0b0117;

    public static final int rate_5_stars = 0x7f0b0118;

    public static final int rate_app = 0x7f0b0119;

    public static final int rate_content = 0x7f0b011a;

    public static final int rate_content_2 = 0x7f0b011b;

    public static final int rate_later = 0x7f0b011c;

    public static final int rate_when_unlock = 0x7f0b011d;

    public static final int rate_when_unlock_1 = 0x7f0b011e;

    public static final int reset = 0x7f0b011f;

    public static final int reset_the_game = 0x7f0b0120;

    public static final int resolve_logo = 0x7f0b0121;

    public static final int restart = 0x7f0b0122;

    /**
     * Blank final set to 0x7f0b0123 in the static block.
     */
    public static final int rewarded_video_ad_for_undo;

    public static final int s1 = 0x7f0b0124;

    public static final int s2 = 0x7f0b0125;

    public static final int s3 = 0x7f0b0126;

    public static final int s4 = 0x7f0b0127;

    public static final int s5 = 0x7f0b0128;

    public static final int s6 = 0x7f0b0129;

    public static final int s7 = 0x7f0b012a;

    /**
     * Blank final holding 0x7f0b012b; it is a separate field from high_score.
     */
    public static final int score;

    public static final int search_menu_title = 0x7f0b012c;

    public static final int send_mail = 0x7f0b012d;

    public static final int settings_label = 0x7f0b012e;

    /**
     * share, share_on_facebook and share_text are three ids, 0x7f0b012f, 0x7f0b0130 and
     * 0x7f0b0131; only the middle one is a constant.
     */
    public static final int share;

    public static final int share_on_facebook = 0x7f0b0130;

    public static final int share_text;

    public static final int show_remaining_time_extra_undo;

    public static final int sign_in = 0x7f0b0134;

    public static final int sign_in_explanation = 0x7f0b0135;

    public static final int sign_in_failed = 0x7f0b0136;

    public static final int sign_out = 0x7f0b0137;

    public static final int signin_other_error = 0x7f0b0138;

    public static final int signin_view_leaderboard = 0x7f0b0139;

    public static final int skip = 0x7f0b013a;

    public static final int small = 0x7f0b013b;

    /**
     * sound_off and sound_on are adjacent ids, as are vibrate_off and vibrate_on further down.
     */
    public static final int sound_off = 0x7f0b013c;

    public static final int sound_on = 0x7f0b013d;

    public static final int start_game = 0x7f0b013e;

    public static final int status_bar_notification_info_overflow = 0x7f0b013f;

    public static final int stop_asking = 0x7f0b0140;

    public static final int str_2048_plus = 0x7f0b0141;

    public static final int subscribe_youtube_url = 0x7f0b0142;

    public static final int take_survey = 0x7f0b0143;

    public static final int tell_a_friend = 0x7f0b0144;

    public static final int today_offer_label2 = 0x7f0b0145;

    public static final int twitter_website_url = 0x7f0b0146;

    public static final int unknown_error_try_later = 0x7f0b0149;

    public static final int update_content = 0x7f0b014a;

    public static final int update_title = 0x7f0b014b;

    public static final int vibrate_off = 0x7f0b014c;

    public static final int vibrate_on = 0x7f0b014d;

    public static final int video_complete_has_award = 0x7f0b014e;

    /**
     * Its counterpart video_complete_has_award is a constant, while this one is filled in by the
     * static block with the next value, 0x7f0b014f.
     */
    public static final int video_complete_no_award;

    public static final int wall = 0x7f0b0150;

    public static final int want_more_undo;

    public static final int watch_video_ad = 0x7f0b0152;

    public static final int xx_free_coins = 0x7f0b0153;

    public static final int xx_free_hints = 0x7f0b0154;

    public static final int xx_to_get_free_coins = 0x7f0b0155;

    public static final int yes = 0x7f0b0156;

    public static final int you_are_signed_in = 0x7f0b0157;

    /**
     * Holds the highest id in the class, 0x7f0b0158, assigned in the static block.
     */
    public static final int you_win;

    static {
        // Runs once, when the class is first initialized, and must assign each blank final exactly
        // once; the compiler rejects a missing or repeated assignment. Because these fields are
        // not constant variables, other classes read them at run time rather than having the
        // values copied in.
        after_watching_ad_for_undo = 0x7f0b0048;
        app_in_store_url = 0x7f0b004f;
        app_name = 0x7f0b0052;
        app_name_alias = 0x7f0b0054;
        award_undos = 0x7f0b005b;
        close = 0x7f0b0068;
        endless = 0x7f0b0084;
        error_colon = 0x7f0b0085;
        extend_extra_undo_time = 0x7f0b0088;
        extend_extra_undo_time_title = 0x7f0b0089;
        fa_fb_share = 0x7f0b0090;
        fa_leaderboard = 0x7f0b0091;
        fa_rate = 0x7f0b0093;
        fa_refresh = 0x7f0b0094;
        fa_settings = 0x7f0b0095;
        fa_undo = 0x7f0b009a;
        follow_twitter_url = 0x7f0b00a7;
        for_now = 0x7f0b00a9;
        game_over = 0x7f0b00ae;
        go_on = 0x7f0b00b4;
        // Consecutive ids 0x7f0b00bb to 0x7f0b00bf for the leaderboard suffixes 3, 4, 5, 6 and 8.
        gps_leaderboard_3 = 0x7f0b00bb;
        gps_leaderboard_4 = 0x7f0b00bc;
        gps_leaderboard_5 = 0x7f0b00bd;
        gps_leaderboard_6 = 0x7f0b00be;
        gps_leaderboard_8 = 0x7f0b00bf;
        header = 0x7f0b00c0;
        header_1024 = 0x7f0b00c1;
        high_score = 0x7f0b00c4;
        iap_error_message = 0x7f0b00ca;
        iap_error_to_reopen = 0x7f0b00cb;
        iap_security_public_key = 0x7f0b00cd;
        instruction_2048_1 = 0x7f0b00d7;
        instruction_2048_2 = 0x7f0b00d8;
        instruction_2048_3 = 0x7f0b00d9;
        instruction_2048_4 = 0x7f0b00da;
        instruction_2048_5 = 0x7f0b00db;
        instruction_2048_6 = 0x7f0b00dc;
        like_facebook_url = 0x7f0b00e5;
        // Consecutive ids 0x7f0b00e8 to 0x7f0b00ec, in the same suffix order as the leaderboard
        // block above.
        menu_tile_mode_3 = 0x7f0b00e8;
        menu_tile_mode_4 = 0x7f0b00e9;
        menu_tile_mode_5 = 0x7f0b00ea;
        menu_tile_mode_6 = 0x7f0b00eb;
        menu_tile_mode_8 = 0x7f0b00ec;
        no_internet = 0x7f0b00f4;
        no_video_ad_available = 0x7f0b00f7;
        notice = 0x7f0b00fc;
        notify_to_play_text = 0x7f0b00ff;
        notify_to_play_title = 0x7f0b0100;
        rewarded_video_ad_for_undo = 0x7f0b0123;
        score = 0x7f0b012b;
        share = 0x7f0b012f;
        share_text = 0x7f0b0131;
        show_remaining_time_extra_undo = 0x7f0b0133;
        video_complete_no_award = 0x7f0b014f;
        want_more_undo = 0x7f0b0151;
        you_win = 0x7f0b0158;
    }
}
