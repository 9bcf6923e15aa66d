/*
 * Maps names of drawable images to integer identifiers held as public static final int fields, so
 * other code can name an image by a constant instead of a raw number. Most fields get their value
 * in the declaration, which makes them compile-time constants. Twenty-two fields are blank finals,
 * and the static initializer at the end fills them in once, when the class is first initialized.
 * There are no methods and no mutable state. Taken together, the values run without gaps from
 * 2131165184 to 2131165365, and each value belongs to exactly one field.
 */
package app.config;

/**
 * Final, so it cannot be subclassed. It declares no constructor or instance members, so all use
 * goes through the static fields.
 */
public final class DrawableRes {
	/**
	 * Declared first but numbered 2131165321, which falls inside the run of later fields: it fills
	 * the gap between house_ad_default (2131165320) and ic_play_game_icon (2131165322).
	 */
	public static final int ic_launcher = 2131165321;
    /**
     * This field and the others declared without an initializer are blank finals. The static block
     * must assign each one exactly once, or the class does not compile. Because they are not
     * constant variables, callers read them at run time instead of copying the number in. For the
     * same reason they cannot be used as switch case labels or annotation values.
     */
    public static final int background_rectangle;
    public static final int background_rectangle_pressed;
    public static final int cell_rectangle;

    /**
     * Declaration order here is not numeric order: cell_rectangle_template gets 2131165282, one
     * above cell_rectangle, while the fields declared after it take values elsewhere in the range.
     */
    public static final int cell_rectangle_template;
    public static final int fade_rectangle;
    /**
     * Declared before icon_undo_count, yet it is assigned 2131165326, after icon_undo_count
     * (2131165324) and icon_undo_count_2 (2131165325). Code that assumes these three are numbered
     * in declaration order would get them wrong.
     */
    public static final int icon_undo_count_in_bk_color;
    public static final int icon_undo_count;
    public static final int icon_undo_count_2;
    public static final int light_up_rectangle;
    public static final int little_circle_black;
    public static final int little_circle_gray;
    /**
     * The five grid fields, grid_33 through grid_88, get consecutive values from 2131165309 to
     * 2131165313. There is no grid_77, so the sizes skip a step while the numbers do not.
     */
    public static final int grid_33;

    public static final int grid_44;
    public static final int grid_55;
    public static final int grid_66;
    public static final int grid_88;

    /**
     * The six help fields get 2131165314 through 2131165319, directly after grid_88. Code that
     * steps from help_2048_1 by adding 0 to 5 therefore stays within these six images.
     */
    public static final int help_2048_1;
    public static final int help_2048_2;
    public static final int help_2048_3;
    public static final int help_2048_4;
    public static final int help_2048_5;
    public static final int help_2048_6;

    /**
     * This field starts the lowest block: 84 consecutive values from 2131165184 (here) to
     * 2131165267 (abc_vector_test). Each line in that block is one more than the line before.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165184;
    public static final int abc_action_bar_item_background_material = 2131165185;
    public static final int abc_btn_borderless_material = 2131165186;
    public static final int abc_btn_check_material = 2131165187;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165188;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165189;
    public static final int abc_btn_colored_material = 2131165190;
    public static final int abc_btn_default_mtrl_shape = 2131165191;
    public static final int abc_btn_radio_material = 2131165192;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165193;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165194;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165195;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165196;
    public static final int abc_cab_background_internal_bg = 2131165197;
    public static final int abc_cab_background_top_material = 2131165198;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165199;
    public static final int abc_control_background_material = 2131165200;
    public static final int abc_dialog_material_background = 2131165201;
    public static final int abc_edit_text_material = 2131165202;
    public static final int abc_ic_ab_back_material = 2131165203;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165204;
    public static final int abc_ic_clear_material = 2131165205;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165206;
    public static final int abc_ic_go_search_api_material = 2131165207;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165208;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165209;
    public static final int abc_ic_menu_overflow_material = 2131165210;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165211;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165212;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165213;
    public static final int abc_ic_search_api_material = 2131165214;
    public static final int abc_ic_star_black_16dp = 2131165215;
    public static final int abc_ic_star_black_36dp = 2131165216;
    public static final int abc_ic_star_black_48dp = 2131165217;
    public static final int abc_ic_star_half_black_16dp = 2131165218;
    public static final int abc_ic_star_half_black_36dp = 2131165219;
    public static final int abc_ic_star_half_black_48dp = 2131165220;
    public static final int abc_ic_voice_search_api_material = 2131165221;
    public static final int abc_item_background_holo_dark = 2131165222;
    public static final int abc_item_background_holo_light = 2131165223;
    public static final int abc_list_divider_material = 2131165224;
    public static final int abc_list_divider_mtrl_alpha = 2131165225;
    public static final int abc_list_focused_holo = 2131165226;
    public static final int abc_list_longpressed_holo = 2131165227;
    public static final int abc_list_pressed_holo_dark = 2131165228;
    public static final int abc_list_pressed_holo_light = 2131165229;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165230;
    public static final int abc_list_selector_background_transition_holo_light = 2131165231;
    public static final int abc_list_selector_disabled_holo_dark = 2131165232;
    public static final int abc_list_selector_disabled_holo_light = 2131165233;
    public static final int abc_list_selector_holo_dark = 2131165234;
    public static final int abc_list_selector_holo_light = 2131165235;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165236;
    public static final int abc_popup_background_mtrl_mult = 2131165237;
    public static final int abc_ratingbar_indicator_material = 2131165238;
    public static final int abc_ratingbar_material = 2131165239;
    public static final int abc_ratingbar_small_material = 2131165240;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165241;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165242;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165243;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165244;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165245;
    public static final int abc_seekbar_thumb_material = 2131165246;
    public static final int abc_seekbar_tick_mark_material = 2131165247;
    public static final int abc_seekbar_track_material = 2131165248;
    public static final int abc_spinner_mtrl_am_alpha = 2131165249;
    public static final int abc_spinner_textfield_background_material = 2131165250;
    public static final int abc_switch_thumb_material = 2131165251;
    public static final int abc_switch_track_mtrl_alpha = 2131165252;
    public static final int abc_tab_indicator_material = 2131165253;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165254;
    public static final int abc_text_cursor_material = 2131165255;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165256;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165257;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165258;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165259;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165260;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165261;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165262;
    public static final int abc_textfield_default_mtrl_alpha = 2131165263;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165264;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165265;
    public static final int abc_textfield_search_material = 2131165266;
    public static final int abc_vector_test = 2131165267;
    /**
     * Starts at 2131165270. That leaves 2131165268 and 2131165269 between abc_vector_test and this
     * field, and the static block gives them to background_rectangle and
     * background_rectangle_pressed.
     */
    public static final int btn_close_icon = 2131165270;
    public static final int btn_close_icon_normal = 2131165271;
    public static final int btn_close_icon_pressed = 2131165272;
    public static final int btn_rc_blue_1_normal = 2131165273;
    public static final int btn_rc_gray_1_normal = 2131165274;
    public static final int btn_rc_green_1_normal = 2131165275;
    public static final int btn_rc_red_1_normal = 2131165276;
    public static final int btn_round_alpha = 2131165277;
    public static final int btn_round_corner_1 = 2131165278;
    public static final int btn_white_long = 2131165279;
    public static final int button_1 = 2131165280;
    /**
     * Jumps from 2131165280 (button_1) to 2131165283. The two values in between belong to
     * cell_rectangle and cell_rectangle_template, which are assigned in the static block.
     */
    public static final int coins = 2131165283;
    public static final int common_feature_img_0 = 2131165284;
    public static final int common_full_open_on_phone = 2131165285;
    public static final int common_google_signin_btn_icon_dark = 2131165286;
    public static final int common_google_signin_btn_icon_dark_focused = 2131165287;
    public static final int common_google_signin_btn_icon_dark_normal = 2131165288;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131165289;
    public static final int common_google_signin_btn_icon_disabled = 2131165290;
    public static final int common_google_signin_btn_icon_light = 2131165291;
    public static final int common_google_signin_btn_icon_light_focused = 2131165292;
    public static final int common_google_signin_btn_icon_light_normal = 2131165293;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131165294;
    public static final int common_google_signin_btn_text_dark = 2131165295;
    public static final int common_google_signin_btn_text_dark_focused = 2131165296;
    public static final int common_google_signin_btn_text_dark_normal = 2131165297;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131165298;
    public static final int common_google_signin_btn_text_disabled = 2131165299;
    public static final int common_google_signin_btn_text_light = 2131165300;
    public static final int common_google_signin_btn_text_light_focused = 2131165301;
    public static final int common_google_signin_btn_text_light_normal = 2131165302;
    public static final int common_google_signin_btn_text_light_normal_background = 2131165303;
    /**
     * 2131165305 follows fade_rectangle, which the static block sets to 2131165304. The plain and
     * alpha fade images are therefore adjacent numbers, even though their declarations are far
     * apart.
     */
    public static final int fade_rectangle_alpha = 2131165305;
    public static final int googleg_disabled_color_18 = 2131165306;
    public static final int googleg_standard_color_18 = 2131165307;
    public static final int googleplay_badge = 2131165308;
    /**
     * 2131165320 sits directly after help_2048_6 (2131165319). The values from 2131165309 up to
     * that point all belong to the grid and help blank finals.
     */
    public static final int house_ad_default = 2131165320;
    public static final int ic_play_game_icon = 2131165322;
    public static final int icon_256 = 2131165323;
    /**
     * 2131165328 follows light_up_rectangle (2131165327, set in the static block). This mirrors
     * the fade pair, with the alpha variant one above its plain image.
     */
    public static final int light_up_rectangle_alpha = 2131165328;
    public static final int list_native_ad_background = 2131165329;
    /**
     * Resumes at 2131165332 because little_circle_black and little_circle_gray take 2131165330 and
     * 2131165331 in the static block. From here to tooltip_frame_light the values rise by one per
     * line.
     */
    public static final int main_bg_repeat = 2131165332;
    public static final int many_coins = 2131165333;
    public static final int menu_button = 2131165334;
    public static final int menu_button_2 = 2131165335;
    public static final int notification_action_background = 2131165336;
    public static final int notification_bg = 2131165337;
    public static final int notification_bg_low = 2131165338;
    public static final int notification_bg_low_normal = 2131165339;
    public static final int notification_bg_low_pressed = 2131165340;
    public static final int notification_bg_normal = 2131165341;
    public static final int notification_bg_normal_pressed = 2131165342;
    public static final int notification_icon_background = 2131165343;
    public static final int notification_template_icon_bg = 2131165344;
    public static final int notification_template_icon_low_bg = 2131165345;
    public static final int notification_tile_bg = 2131165346;
    public static final int notify_panel_notification_icon_bg = 2131165347;
    public static final int shape_ad_label = 2131165348;
    public static final int shape_bottom_roundcorner = 2131165349;
    public static final int shape_top_roundcorner_green = 2131165350;
    public static final int shape_top_roundcorner_white = 2131165351;
    public static final int star_dot_1 = 2131165352;
    public static final int star_dot_2 = 2131165353;
    public static final int star_dot_3 = 2131165354;
    public static final int star_dot_4 = 2131165355;
    public static final int star_dot_5 = 2131165356;
    public static final int star_dot_6 = 2131165357;
    public static final int star_dot_7 = 2131165358;
    public static final int star_dot_8 = 2131165359;
    public static final int star_empty = 2131165360;
    public static final int star_full = 2131165361;
    public static final int todays_offer_bk = 2131165362;
    public static final int todays_offer_cross_icon = 2131165363;
    public static final int tooltip_frame_dark = 2131165364;
    /**
     * The highest value in the class, 2131165365. Every number from 2131165184 up to this one is
     * used by exactly one field.
     */
    public static final int tooltip_frame_light = 2131165365;

    static {
        // Runs once, during class initialization, before any code outside the class can see these
        // fields. The assignments are listed in increasing numeric order rather than declaration
        // order, so each value fills a gap left by the inline initializers above.
        background_rectangle = 2131165268;
        background_rectangle_pressed = 2131165269;
        cell_rectangle = 2131165281;
        cell_rectangle_template = 2131165282;
        fade_rectangle = 2131165304;
        // Five consecutive values, one per grid field, from 2131165309 for grid_33 to 2131165313
        // for grid_88.
        grid_33 = 2131165309;
        grid_44 = 2131165310;
        grid_55 = 2131165311;
        grid_66 = 2131165312;
        grid_88 = 2131165313;
        help_2048_1 = 2131165314;
        help_2048_2 = 2131165315;
        help_2048_3 = 2131165316;
        help_2048_4 = 2131165317;
        help_2048_5 = 2131165318;
        help_2048_6 = 2131165319;
        // icon_undo_count_2 and icon_undo_count_in_bk_color follow in the next lines. The bk_color
        // variant gets the highest of the three (2131165326), even though it is declared first.
        icon_undo_count = 2131165324;
        icon_undo_count_2 = 2131165325;
        icon_undo_count_in_bk_color = 2131165326;
        // 2131165327 places light_up_rectangle directly below light_up_rectangle_alpha
        // (2131165328), which has an inline initializer.
        light_up_rectangle = 2131165327;
        little_circle_black = 2131165330;
        // Last assignment in the block. After it, all twenty-two blank finals hold values, and the
        // gap-free run from 2131165184 to 2131165365 is complete.
        little_circle_gray = 2131165331;
    }
}
