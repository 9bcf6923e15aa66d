/*
 * Holds fixed integer identifiers for colors, one public static final int per color name, so code
 * can name a color by constant. As in the image class beside it, most fields are set in their
 * declarations and three are blank finals set in the static block at the end, which runs once at
 * class initialization. With those slotted in, values rise in declaration order from 2131034112 to
 * 2131034275, so no two fields share one, and all lie below the image identifiers.
 */
package app.resources;

/**
 * Final class holding only static members; it declares no constructor, so the implicit public
 * no-argument one applies.
 */
public final class ColorRes {
    /**
     * The name starts with a capital, unlike every other field here; it holds the lowest value,
     * 2131034112, and the values after it mostly step by one from it.
     */
    public static final int LightTextColor=2131034112;
    public static final int abc_background_cache_hint_selector_material_dark=2131034113;
    public static final int abc_background_cache_hint_selector_material_light=2131034114;
    public static final int abc_btn_colored_borderless_text_material=2131034115;
    public static final int abc_btn_colored_text_material=2131034116;
    public static final int abc_color_highlight_material=2131034117;
    public static final int abc_hint_foreground_material_dark=2131034118;
    public static final int abc_hint_foreground_material_light=2131034119;
    public static final int abc_input_method_navigation_guard=2131034120;
    public static final int abc_primary_text_disable_only_material_dark=2131034121;
    public static final int abc_primary_text_disable_only_material_light=2131034122;
    public static final int abc_primary_text_material_dark=2131034123;
    public static final int abc_primary_text_material_light=2131034124;
    public static final int abc_search_url_text=2131034125;
    public static final int abc_search_url_text_normal=2131034126;
    public static final int abc_search_url_text_pressed=2131034127;
    public static final int abc_search_url_text_selected=2131034128;
    public static final int abc_secondary_text_material_dark=2131034129;
    public static final int abc_secondary_text_material_light=2131034130;
    public static final int abc_tint_btn_checkable=2131034131;
    public static final int abc_tint_default=2131034132;
    public static final int abc_tint_edittext=2131034133;
    public static final int abc_tint_seek_thumb=2131034134;
    public static final int abc_tint_spinner=2131034135;
    public static final int abc_tint_switch_track=2131034136;
    public static final int accent_material_dark=2131034137;
    public static final int accent_material_light=2131034138;
    /**
     * Values skip from 2131034138, accent_material_light, to 2131034142 here, so no field in this
     * class holds the numbers in between.
     */
    public static final int background_floating_material_dark=2131034142;
    public static final int background_floating_material_light=2131034143;
    public static final int background_material_dark=2131034144;
    public static final int background_material_light=2131034145;
    public static final int black=2131034146;
    /**
     * Blank final, assigned 2131034147 in the static block, placing it between black at 2131034146
     * and blue_1 at 2131034148. Not being a constant expression, it cannot appear as a switch case
     * label, and each read goes through the field at run time.
     */
    public static final int blue;
    /**
     * The space before the equals sign has no effect; 2131034148 is a compile-time constant like
     * the others set inline.
     */
    public static final int blue_1 =2131034148;
    public static final int blue_2=2131034149;
    public static final int bright_foreground_disabled_material_dark=2131034150;
    public static final int bright_foreground_disabled_material_light=2131034151;
    public static final int bright_foreground_inverse_material_dark=2131034152;
    public static final int bright_foreground_inverse_material_light=2131034153;
    public static final int bright_foreground_material_dark=2131034154;
    public static final int bright_foreground_material_light=2131034155;
    public static final int brown=2131034156;
    public static final int brown_2=2131034157;
    public static final int brown_3=2131034158;
    /**
     * Another skip: brown_3 holds 2131034158 and this field 2131034165.
     */
    public static final int button_material_dark=2131034165;
    public static final int button_material_light=2131034166;
    public static final int common_google_signin_btn_text_dark=2131034167;
    public static final int common_google_signin_btn_text_dark_default=2131034168;
    public static final int common_google_signin_btn_text_dark_disabled=2131034169;
    public static final int common_google_signin_btn_text_dark_focused=2131034170;
    public static final int common_google_signin_btn_text_dark_pressed=2131034171;
    public static final int common_google_signin_btn_text_light=2131034172;
    public static final int common_google_signin_btn_text_light_default=2131034173;
    public static final int common_google_signin_btn_text_light_disabled=2131034174;
    public static final int common_google_signin_btn_text_light_focused=2131034175;
    public static final int common_google_signin_btn_text_light_pressed=2131034176;
    public static final int common_google_signin_btn_tint=2131034177;
    public static final int deep_blue_color=2131034178;
    public static final int default_background_color=2131034179;
    public static final int default_text_color=2131034180;
    public static final int dim_foreground_disabled_material_dark=2131034181;
    public static final int dim_foreground_disabled_material_light=2131034182;
    public static final int dim_foreground_material_dark=2131034183;
    public static final int dim_foreground_material_light=2131034184;
    public static final int error_color_material_dark=2131034185;
    public static final int error_color_material_light=2131034186;
    public static final int fleet_black=2131034187;
    public static final int foreground_material_dark=2131034188;
    public static final int foreground_material_light=2131034189;
    public static final int gray=2131034190;
    public static final int gray_2=2131034191;
    public static final int gray_c=2131034192;
    public static final int gray_emoji_1=2131034193;
    public static final int green_1=2131034194;
    public static final int green_2=2131034195;
    public static final int green_3=2131034196;
    public static final int highlighted_text_material_dark=2131034197;
    public static final int highlighted_text_material_light=2131034198;
    public static final int light_black=2131034199;
    /**
     * Spacing aside, an inline constant, 2131034200, one past light_black.
     */
    public static final int light_black_2= 2131034200;
    public static final int light_black_3=2131034201;
    public static final int material_blue_grey_800=2131034202;
    public static final int material_blue_grey_900=2131034203;
    public static final int material_blue_grey_950=2131034204;
    public static final int material_deep_teal_200=2131034205;
    public static final int material_deep_teal_500=2131034206;
    public static final int material_grey_100=2131034207;
    public static final int material_grey_300=2131034208;
    public static final int material_grey_50=2131034209;
    public static final int material_grey_600=2131034210;
    public static final int material_grey_800=2131034211;
    public static final int material_grey_850=2131034212;
    public static final int material_grey_900=2131034213;
    public static final int moregames_app_content=2131034214;
    public static final int moregames_app_title=2131034215;
    public static final int moregames_icon_color=2131034216;
    public static final int moregames_page_background=2131034217;
    public static final int moregames_topbar_background=2131034218;
    public static final int moregames_topbar_title=2131034219;
    public static final int native_ad_desc_content=2131034220;
    public static final int native_ad_desc_title=2131034221;
    public static final int native_ad_install_button_font=2131034222;
    public static final int native_ad_install_button_normal=2131034223;
    public static final int native_ad_install_button_pressed=2131034224;
    public static final int native_ad_list_container_background=2131034225;
    public static final int native_ad_list_container_stroke=2131034226;
    public static final int native_adv_ad_bk_color=2131034227;
    public static final int native_adv_ad_highlight_text_color=2131034228;
    public static final int native_adv_ad_normal_text_color=2131034229;
    public static final int notification_action_color_filter=2131034230;
    public static final int notification_icon_bg_color=2131034231;
    public static final int orange_1=2131034232;
    public static final int orange_2=2131034233;
    /**
     * The dark and light pairs from here through primary_text_disabled_material_light sit at
     * adjacent values, dark first, for example 2131034234 and 2131034235.
     */
    public static final int primary_dark_material_dark=2131034234;
    public static final int primary_dark_material_light=2131034235;
    public static final int primary_material_dark=2131034236;
    public static final int primary_material_light=2131034237;
    public static final int primary_text_default_material_dark=2131034238;
    public static final int primary_text_default_material_light=2131034239;
    public static final int primary_text_disabled_material_dark=2131034240;
    public static final int primary_text_disabled_material_light=2131034241;
    public static final int purple_1=2131034242;
    public static final int red=2131034243;
    public static final int red_1=2131034244;
    /**
     * Blank final set to 2131034245 by the static block, right after red_1 at 2131034244; the next
     * inline field, ripple_material_dark, holds 2131034247, so 2131034246 is held by no field
     * here.
     */
    public static final int red_2;
    public static final int ripple_material_dark=2131034247;
    public static final int ripple_material_light=2131034248;
    public static final int round_corner_progress_bar_background_default=2131034249;
    public static final int round_corner_progress_bar_progress_default=2131034250;
    public static final int round_corner_progress_bar_secondary_progress_default=2131034251;
    public static final int secondary_text_default_material_dark=2131034252;
    public static final int secondary_text_default_material_light=2131034253;
    public static final int secondary_text_disabled_material_dark=2131034254;
    public static final int secondary_text_disabled_material_light=2131034255;
    public static final int switch_thumb_disabled_material_dark=2131034256;
    public static final int switch_thumb_disabled_material_light=2131034257;
    public static final int switch_thumb_material_dark=2131034258;
    public static final int switch_thumb_material_light=2131034259;
    public static final int switch_thumb_normal_material_dark=2131034260;
    public static final int switch_thumb_normal_material_light=2131034261;
    /**
     * Values skip from 2131034261, switch_thumb_normal_material_light, to 2131034265 here, and
     * again to 2131034270 for the tooltip colors below.
     */
    public static final int text_blue=2131034265;
    public static final int tooltip_background_dark=2131034270;
    public static final int tooltip_background_light=2131034271;
    /**
     * Blank final given 2131034272 in the static block, between tooltip_background_light at
     * 2131034271 and yellow_1 at 2131034273. Code compiled against it reads the field at run time,
     * and its first read from another class triggers initialization of this class.
     */
    public static final int white;
    public static final int yellow_1=2131034273;
    public static final int yellow_2=2131034274;
    /**
     * Highest value in the class, 2131034275.
     */
    public static final int yellow_5=2131034275;

    static {
        // Runs once when the class is initialized; each of the three blank finals must be assigned
        // exactly once here or the class fails to compile, and the order of the assignments does
        // not matter because none reads another.
        blue=2131034147;
        red_2=2131034245;
        // Because white is set here rather than inline, a changed number reaches callers when only
        // this class is recompiled, while a changed inline value stays embedded in callers until
        // they are recompiled too.
        white=2131034272;
    }
}
