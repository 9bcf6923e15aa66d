/*
 * Holds fixed integer identifiers for image assets, one public static final int per image name, so
 * other code can refer to an image by a named constant rather than a raw number. Most fields take
 * their value in their declaration; a few are declared without one and get it in the static block
 * at the end, which runs once when the class is initialized. Read in declaration order with those
 * block values slotted in, the numbers only rise, so no two fields share a value. The class keeps
 * no other state and has no methods.
 */
package app.resources;

/**
 * Final, so it cannot be subclassed; it declares no constructor, so the implicit public
 * no-argument one applies, and since every member is static, callers read them through the class
 * name.
 */
public final class AppResources {
    /**** IMAGES *****/
    public static final int abc_ab_share_pack_mtrl_alpha=2131165184;
    /**
     * Values step by one from the first field, so abc_ab_share_pack_mtrl_alpha at 2131165184 is
     * followed by this field at 2131165185; a repeated value would make two names
     * indistinguishable to any code that compares or switches on them.
     */
    public static final int abc_action_bar_item_background_material=2131165185;
    public static final int abc_btn_borderless_material=2131165186;
    public static final int abc_btn_check_material=2131165187;
    public static final int abc_btn_check_to_on_mtrl_000=2131165188;
    public static final int abc_btn_check_to_on_mtrl_015=2131165189;
    public static final int abc_btn_colored_material=2131165190;
    public static final int abc_btn_default_mtrl_shape=2131165191;
    public static final int abc_btn_radio_material=2131165192;
    public static final int abc_btn_radio_to_on_mtrl_000=2131165193;
    public static final int abc_btn_radio_to_on_mtrl_015=2131165194;
    /**
     * The suffixes in these two names jump from 00001 to 00012 while their values stay adjacent,
     * 2131165195 and 2131165196, so a suffix says nothing about the value.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001=2131165195;
    public static final int abc_btn_switch_to_on_mtrl_00012=2131165196;
    public static final int abc_cab_background_internal_bg=2131165197;
    public static final int abc_cab_background_top_material=2131165198;
    public static final int abc_cab_background_top_mtrl_alpha=2131165199;
    public static final int abc_control_background_material=2131165200;
    public static final int abc_dialog_material_background=2131165201;
    public static final int abc_edit_text_material=2131165202;
    public static final int abc_ic_ab_back_material=2131165203;
    public static final int abc_ic_arrow_drop_right_black_24dp=2131165204;
    public static final int abc_ic_clear_material=2131165205;
    public static final int abc_ic_commit_search_api_mtrl_alpha=2131165206;
    public static final int abc_ic_go_search_api_material=2131165207;
    public static final int abc_ic_menu_copy_mtrl_am_alpha=2131165208;
    public static final int abc_ic_menu_cut_mtrl_alpha=2131165209;
    public static final int abc_ic_menu_overflow_material=2131165210;
    public static final int abc_ic_menu_paste_mtrl_am_alpha=2131165211;
    public static final int abc_ic_menu_selectall_mtrl_alpha=2131165212;
    public static final int abc_ic_menu_share_mtrl_alpha=2131165213;
    public static final int abc_ic_search_api_material=2131165214;
    public static final int abc_ic_star_black_16dp=2131165215;
    public static final int abc_ic_star_black_36dp=2131165216;
    public static final int abc_ic_star_black_48dp=2131165217;
    public static final int abc_ic_star_half_black_16dp=2131165218;
    public static final int abc_ic_star_half_black_36dp=2131165219;
    public static final int abc_ic_star_half_black_48dp=2131165220;
    public static final int abc_ic_voice_search_api_material=2131165221;
    public static final int abc_item_background_holo_dark=2131165222;
    public static final int abc_item_background_holo_light=2131165223;
    public static final int abc_list_divider_material=2131165224;
    public static final int abc_list_divider_mtrl_alpha=2131165225;
    public static final int abc_list_focused_holo=2131165226;
    public static final int abc_list_longpressed_holo=2131165227;
    public static final int abc_list_pressed_holo_dark=2131165228;
    public static final int abc_list_pressed_holo_light=2131165229;
    public static final int abc_list_selector_background_transition_holo_dark=2131165230;
    public static final int abc_list_selector_background_transition_holo_light=2131165231;
    public static final int abc_list_selector_disabled_holo_dark=2131165232;
    public static final int abc_list_selector_disabled_holo_light=2131165233;
    public static final int abc_list_selector_holo_dark=2131165234;
    public static final int abc_list_selector_holo_light=2131165235;
    public static final int abc_menu_hardkey_panel_mtrl_mult=2131165236;
    public static final int abc_popup_background_mtrl_mult=2131165237;
    public static final int abc_ratingbar_indicator_material=2131165238;
    public static final int abc_ratingbar_material=2131165239;
    public static final int abc_ratingbar_small_material=2131165240;
    public static final int abc_scrubber_control_off_mtrl_alpha=2131165241;
    public static final int abc_scrubber_control_to_pressed_mtrl_000=2131165242;
    public static final int abc_scrubber_control_to_pressed_mtrl_005=2131165243;
    public static final int abc_scrubber_primary_mtrl_alpha=2131165244;
    public static final int abc_scrubber_track_mtrl_alpha=2131165245;
    public static final int abc_seekbar_thumb_material=2131165246;
    public static final int abc_seekbar_tick_mark_material=2131165247;
    public static final int abc_seekbar_track_material=2131165248;
    public static final int abc_spinner_mtrl_am_alpha=2131165249;
    public static final int abc_spinner_textfield_background_material=2131165250;
    public static final int abc_switch_thumb_material=2131165251;
    public static final int abc_switch_track_mtrl_alpha=2131165252;
    public static final int abc_tab_indicator_material=2131165253;
    public static final int abc_tab_indicator_mtrl_alpha=2131165254;
    public static final int abc_text_cursor_material=2131165255;
    public static final int abc_text_select_handle_left_mtrl_dark=2131165256;
    public static final int abc_text_select_handle_left_mtrl_light=2131165257;
    public static final int abc_text_select_handle_middle_mtrl_dark=2131165258;
    public static final int abc_text_select_handle_middle_mtrl_light=2131165259;
    public static final int abc_text_select_handle_right_mtrl_dark=2131165260;
    public static final int abc_text_select_handle_right_mtrl_light=2131165261;
    public static final int abc_textfield_activated_mtrl_alpha=2131165262;
    public static final int abc_textfield_default_mtrl_alpha=2131165263;
    public static final int abc_textfield_search_activated_mtrl_alpha=2131165264;
    public static final int abc_textfield_search_default_mtrl_alpha=2131165265;
    public static final int abc_textfield_search_material=2131165266;
    public static final int abc_vector_test=2131165267;
    /**
     * Values skip ahead here: abc_vector_test holds 2131165267 and this field 2131165270, so no
     * field in this class holds the numbers between them.
     */
    public static final int btn_close_icon=2131165270;
    public static final int btn_close_icon_normal=2131165271;
    public static final int btn_close_icon_pressed=2131165272;
    /**
     * Declared without a value, so it is a blank final rather than a constant expression; the
     * static block assigns it 2131165273, filling the slot between btn_close_icon_pressed at
     * 2131165272 and btn_rc_gray_1_normal at 2131165274.
     */
    public static final int btn_rc_blue_1_normal;
    public static final int btn_rc_gray_1_normal=2131165274;
    public static final int btn_rc_green_1_normal=2131165275;
    /**
     * Also a blank final, set to 2131165276 in the static block; because it is not a compile-time
     * constant it cannot serve as a switch case label or annotation value, unlike its
     * inline-initialized neighbours.
     */
    public static final int btn_rc_red_1_normal;
    public static final int btn_round_alpha=2131165277;
    public static final int btn_round_corner_1=2131165278;
    public static final int btn_white_long=2131165279;
    /**
     * Inline values jump from 2131165279 to 2131165283 here; the blank final below takes
     * 2131165284, just before common_full_open_on_phone at 2131165285.
     */
    public static final int coins=2131165283;
    public static final int common_feature_img_0;
    public static final int common_full_open_on_phone=2131165285;
    public static final int common_google_signin_btn_icon_dark=2131165286;
    public static final int common_google_signin_btn_icon_dark_focused=2131165287;
    public static final int common_google_signin_btn_icon_dark_normal=2131165288;
    public static final int common_google_signin_btn_icon_dark_normal_background=2131165289;
    public static final int common_google_signin_btn_icon_disabled=2131165290;
    public static final int common_google_signin_btn_icon_light=2131165291;
    public static final int common_google_signin_btn_icon_light_focused=2131165292;
    public static final int common_google_signin_btn_icon_light_normal=2131165293;
    public static final int common_google_signin_btn_icon_light_normal_background=2131165294;
    public static final int common_google_signin_btn_text_dark=2131165295;
    public static final int common_google_signin_btn_text_dark_focused=2131165296;
    public static final int common_google_signin_btn_text_dark_normal=2131165297;
    public static final int common_google_signin_btn_text_dark_normal_background=2131165298;
    public static final int common_google_signin_btn_text_disabled=2131165299;
    public static final int common_google_signin_btn_text_light=2131165300;
    public static final int common_google_signin_btn_text_light_focused=2131165301;
    public static final int common_google_signin_btn_text_light_normal=2131165302;
    public static final int common_google_signin_btn_text_light_normal_background=2131165303;
    public static final int googleg_disabled_color_18=2131165306;
    public static final int googleg_standard_color_18=2131165307;
    /**
     * Blank final assigned 2131165308, right after googleg_standard_color_18 at 2131165307; the
     * next inline value, house_ad_default, jumps to 2131165320.
     */
    public static final int googleplay_badge;
    public static final int house_ad_default=2131165320;
    public static final int ic_launcher=2131165321;
    /**
     * Blank final set to 2131165322, between ic_launcher at 2131165321 and icon_256 at 2131165323.
     * Reading a field like this one from another class loads it at run time and, on the first such
     * read, triggers initialization of this class, whereas inline constants are copied into the
     * reading class when it is compiled.
     */
    public static final int ic_play_game_icon;
    public static final int icon_256=2131165323;
    public static final int list_native_ad_background=2131165329;
    public static final int many_coins=2131165333;
    public static final int notification_action_background=2131165336;
    public static final int notification_bg=2131165337;
    public static final int notification_bg_low=2131165338;
    public static final int notification_bg_low_normal=2131165339;
    public static final int notification_bg_low_pressed=2131165340;
    public static final int notification_bg_normal=2131165341;
    public static final int notification_bg_normal_pressed=2131165342;
    public static final int notification_icon_background=2131165343;
    public static final int notification_template_icon_bg=2131165344;
    public static final int notification_template_icon_low_bg=2131165345;
    public static final int notification_tile_bg=2131165346;
    public static final int notify_panel_notification_icon_bg=2131165347;
    public static final int shape_ad_label=2131165348;
    public static final int shape_bottom_roundcorner=2131165349;
    public static final int shape_top_roundcorner_green=2131165350;
    public static final int shape_top_roundcorner_white;
    /**
     * The eight star_dot fields and star_empty are all blank finals, assigned 2131165352 through
     * 2131165360 in order by the static block, so the dots run one apart and star_full at
     * 2131165361 follows star_empty directly.
     */
    public static final int star_dot_1;
    public static final int star_dot_2;
    public static final int star_dot_3;
    public static final int star_dot_4;
    public static final int star_dot_5;
    public static final int star_dot_6;
    public static final int star_dot_7;
    public static final int star_dot_8;
    public static final int star_empty;
    /**
     * An inline constant: since its initializer is a literal, code compiled against it embeds
     * 2131165361 directly, so changing this value needs those callers recompiled, while a changed
     * blank final is picked up when only this class is recompiled.
     */
    public static final int star_full=2131165361;
    public static final int todays_offer_bk=2131165362;
    /**
     * Blank final given 2131165363 in the static block, between todays_offer_bk at 2131165362 and
     * tooltip_frame_dark at 2131165364.
     */
    public static final int todays_offer_cross_icon;
    public static final int tooltip_frame_dark=2131165364;
    public static final int tooltip_frame_light=2131165365;

    static {
        // Runs once, during class initialization, before any read of a blank final completes; Java
        // requires each blank final above to be assigned exactly once here, so dropping or
        // repeating a line is a compile error. The order of assignments has no effect, as none
        // reads another.
        btn_rc_blue_1_normal=2131165273;
        btn_rc_red_1_normal=2131165276;
        common_feature_img_0=2131165284;
        googleplay_badge=2131165308;
        ic_play_game_icon=2131165322;
        shape_top_roundcorner_white=2131165351;
        star_dot_1=2131165352;
        star_dot_2=2131165353;
        star_dot_3=2131165354;
        star_dot_4=2131165355;
        star_dot_5=2131165356;
        star_dot_6=2131165357;
        star_dot_7=2131165358;
        star_dot_8=2131165359;
        star_empty=2131165360;
        // Last assignment in the block; tooltip_frame_light at 2131165365 stays the highest value
        // in the class, and every image value lies above the largest color value, 2131034275, so
        // the two sets never overlap.
        todays_offer_cross_icon=2131165363;
    }
}
