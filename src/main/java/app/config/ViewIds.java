/*
 * Holds the int ids that the class comment calls view resource ids, as one public static final
 * field per name, with no methods and no mutable state. The fields are sorted by code point, so
 * uppercase names come first and buttonPanel precedes button_accept. They are numbered
 * consecutively from 2131230720 to 2131230990 in that same order. Most get their value inline.
 * Thirty are blank finals filled by the static block at the end, and each of those still takes the
 * number its sorted slot calls for, so the run has no gaps and no repeats.
 */
package app.config;

/** View resource ids. */
public final class ViewIds {
	/**
	 * ALT opens the run, and every later field is exactly one more than the field declared before
	 * it. The 271st and last, wrap_content, comes to 2131230720 + 270 = 2131230990. If a name is
	 * inserted in sorted order, every later value has to move up by one to keep the run gap-free.
	 */
	public static final int ALT = 2131230720;
	public static final int CTRL = 2131230721;
	public static final int FUNCTION = 2131230722;
	public static final int META = 2131230723;
	public static final int SHIFT = 2131230724;
	public static final int SYM = 2131230725;
	public static final int action_bar = 2131230726;
	public static final int action_bar_activity_content = 2131230727;
	public static final int action_bar_container = 2131230728;
	public static final int action_bar_root = 2131230729;
	public static final int action_bar_spinner = 2131230730;
	public static final int action_bar_subtitle = 2131230731;
	public static final int action_bar_title = 2131230732;
	public static final int action_container = 2131230733;
	public static final int action_context_bar = 2131230734;
	public static final int action_divider = 2131230735;
	public static final int action_image = 2131230736;
	public static final int action_menu_divider = 2131230737;
	public static final int action_menu_presenter = 2131230738;
	public static final int action_mode_bar = 2131230739;
	public static final int action_mode_bar_stub = 2131230740;
	public static final int action_mode_close_button = 2131230741;
	public static final int action_text = 2131230742;
	public static final int actions = 2131230743;
	public static final int activity_chooser_view_content = 2131230744;
	public static final int add = 2131230745;
	public static final int adjust_height = 2131230746;
	public static final int adjust_width = 2131230747;
	/**
	 * adsBottom is a blank final with no initializer here. Java requires it to be assigned exactly
	 * once, and the static block gives it 2131230748, the slot between adjust_width (2131230747)
	 * and alertTitle (2131230749). Dropping that assignment, or adding a second one, makes the
	 * class fail to compile.
	 */
	public static final int adsBottom;
	public static final int alertTitle = 2131230749;
	public static final int all = 2131230750;
	public static final int always = 2131230751;
	public static final int appinstall_app_icon = 2131230752;
	public static final int appinstall_body = 2131230753;
	public static final int appinstall_call_to_action = 2131230754;
	public static final int appinstall_headline = 2131230755;
	public static final int appinstall_image = 2131230756;
	public static final int appinstall_media = 2131230757;
	public static final int appinstall_price = 2131230758;
	public static final int appinstall_stars = 2131230759;
	public static final int appinstall_store = 2131230760;
	public static final int async = 2131230761;
	public static final int auto = 2131230762;
	public static final int award_panel = 2131230763;
	public static final int backup_btn = 2131230764;
	public static final int backup_data_grid = 2131230765;
	public static final int backup_data_header = 2131230766;
	public static final int backup_desc_input = 2131230767;
	public static final int backup_item_desc = 2131230768;
	public static final int backup_item_time = 2131230769;
	public static final int beginning = 2131230770;
	public static final int blocking = 2131230771;
	public static final int bottom = 2131230772;
	public static final int browser_actions_header_text = 2131230773;
	public static final int browser_actions_menu_item_icon = 2131230774;
	public static final int browser_actions_menu_item_text = 2131230775;
	public static final int browser_actions_menu_items = 2131230776;
	public static final int browser_actions_menu_view = 2131230777;
	public static final int btn_remove = 2131230778;
	public static final int btn_restore = 2131230779;
	public static final int buttonPanel = 2131230780;
	public static final int button_accept = 2131230781;
	public static final int button_cancel = 2131230782;
	public static final int button_close = 2131230783;
	public static final int button_download = 2131230784;
	public static final int button_exit_2 = 2131230785;
	public static final int button_panel_1 = 2131230786;
	public static final int button_panel_2 = 2131230787;
	public static final int button_privacypolicy = 2131230788;
	public static final int button_sign_in = 2131230789;
	public static final int button_sign_out = 2131230790;
	/**
	 * cell_rect_template is likewise assigned in the static block, to 2131230791, between
	 * button_sign_out (2131230790) and center (2131230792). Because such fields are not constant
	 * expressions, none of them can serve as a switch case label or an annotation element value.
	 */
	public static final int cell_rect_template;
	public static final int center = 2131230792;
	public static final int center_content_panel = 2131230793;
	public static final int center_horizontal = 2131230794;
	public static final int center_vertical = 2131230795;
	public static final int checkbox = 2131230796;
	public static final int chronometer = 2131230797;
	public static final int clip_horizontal = 2131230798;
	public static final int clip_vertical = 2131230799;
	public static final int close_btn = 2131230800;
	public static final int collapseActionView = 2131230801;
	public static final int consent_content = 2131230802;
	public static final int content = 2131230803;
	public static final int contentPanel = 2131230804;
	public static final int contentad_advertiser = 2131230805;
	public static final int contentad_body = 2131230806;
	public static final int contentad_call_to_action = 2131230807;
	public static final int contentad_headline = 2131230808;
	public static final int contentad_image = 2131230809;
	public static final int contentad_logo = 2131230810;
	public static final int custom = 2131230811;
	public static final int customPanel = 2131230812;
	public static final int dark = 2131230813;
	public static final int debug_text = 2131230814;
	public static final int decor_content_parent = 2131230815;
	public static final int default_activity_button = 2131230816;
	public static final int disableHome = 2131230817;
	public static final int display_backup_data = 2131230818;
	public static final int display_sign_in_action = 2131230819;
	public static final int download_words_1 = 2131230820;
	public static final int download_words_2 = 2131230821;
	public static final int download_words_2_panel = 2131230822;
	public static final int edit_query = 2131230823;
	public static final int end = 2131230824;
	public static final int expand_activities_button = 2131230825;
	public static final int expanded_menu = 2131230826;
	public static final int fill = 2131230827;
	public static final int fill_horizontal = 2131230828;
	public static final int fill_vertical = 2131230829;
	public static final int flipper_1_close_button_container = 2131230830;
	/**
	 * The six flipper_1_counter fields get 2131230831 through 2131230836 from the static block.
	 * They sit between flipper_1_close_button_container (2131230830) and
	 * flipper_1_counter_container (2131230837), which are both inline.
	 */
	public static final int flipper_1_counter_1;
	public static final int flipper_1_counter_2;
	public static final int flipper_1_counter_3;
	public static final int flipper_1_counter_4;
	public static final int flipper_1_counter_5;
	public static final int flipper_1_counter_6;
	public static final int flipper_1_counter_container = 2131230837;
	/**
	 * flipper_1_middle_image and the four flipper_*_button fields after it receive 2131230838 to
	 * 2131230842 from the static block. The next inline field, forever, resumes the run at
	 * 2131230843.
	 */
	public static final int flipper_1_middle_image;
	public static final int flipper_close_button;
	public static final int flipper_never_open_button;
	public static final int flipper_next_button;
	public static final int flipper_prev_button;
	public static final int forever = 2131230843;
	public static final int game_dialog_text_container = 2131230844;
	/**
	 * game_dialog_text_main, game_dialog_text_no and game_dialog_text_yes take 2131230845 to
	 * 2131230847. The two inline game_dialog_view_ad fields then hold 2131230848 and 2131230849,
	 * so game_dialog_view_container lands on 2131230850.
	 */
	public static final int game_dialog_text_main;
	public static final int game_dialog_text_no;
	public static final int game_dialog_text_yes;
	public static final int game_dialog_view_ad_container = 2131230848;
	public static final int game_dialog_view_ad_panel = 2131230849;
	public static final int game_dialog_view_container;
	/**
	 * game_mode_img and game_mode_text follow at 2131230851 and 2131230852, both assigned in the
	 * static block.
	 */
	public static final int game_mode_img;
	public static final int game_mode_text;
	public static final int gm_btn_container_left = 2131230853;
	public static final int googleplay_badge_1 = 2131230854;
	public static final int group_divider = 2131230855;
	public static final int home = 2131230856;
	public static final int homeAsUp = 2131230857;
	/**
	 * houseAdImgView is set to 2131230858 in the static block, between homeAsUp (2131230857) and
	 * icon (2131230859).
	 */
	public static final int houseAdImgView;
	public static final int icon = 2131230859;
	public static final int icon_group = 2131230860;
	public static final int icon_in_splash = 2131230861;
	public static final int icon_only = 2131230862;
	public static final int ifRoom = 2131230863;
	public static final int image = 2131230864;
	public static final int image_many_coins = 2131230865;
	public static final int info = 2131230866;
	public static final int input_desc_container = 2131230867;
	public static final int install_btn_layout = 2131230868;
	public static final int italic = 2131230869;
	public static final int layout_award_coins = 2131230870;
	public static final int layout_feature_img = 2131230871;
	public static final int left = 2131230872;
	public static final int light = 2131230873;
	public static final int line1 = 2131230874;
	public static final int line3 = 2131230875;
	public static final int listMode = 2131230876;
	public static final int list_item = 2131230877;
	/**
	 * main_view_container and the four menu_btn fields take 2131230878 to 2131230882. The inline
	 * menu_flipper at 2131230883 separates them from the two menu_grid_type fields, which take
	 * 2131230884 and 2131230885.
	 */
	public static final int main_view_container;
	public static final int menu_btn_help;
	public static final int menu_btn_leaderboard;
	public static final int menu_btn_settings;
	public static final int menu_btn_start;
	public static final int menu_flipper = 2131230883;
	public static final int menu_grid_type_left;
	public static final int menu_grid_type_right;
	public static final int message = 2131230886;
	public static final int middle = 2131230887;
	public static final int more_games_grid = 2131230888;
	public static final int more_games_item_content = 2131230889;
	public static final int more_games_item_underline = 2131230890;
	public static final int more_games_topbar = 2131230891;
	public static final int more_games_view_root = 2131230892;
	public static final int multiply = 2131230893;
	public static final int never = 2131230894;
	public static final int none = 2131230895;
	public static final int normal = 2131230896;
	public static final int normal_dialog_scroll_view = 2131230897;
	public static final int normal_dialog_text = 2131230898;
	public static final int notification_background = 2131230899;
	public static final int notification_main_column = 2131230900;
	public static final int notification_main_column_container = 2131230901;
	public static final int parentPanel = 2131230902;
	public static final int progress_circular = 2131230903;
	public static final int progress_horizontal = 2131230904;
	public static final int promo_app_feature_img = 2131230905;
	public static final int promo_app_icon = 2131230906;
	public static final int promo_app_icon_layout = 2131230907;
	public static final int promo_app_information = 2131230908;
	public static final int promo_app_name = 2131230909;
	public static final int promo_app_rating_count = 2131230910;
	public static final int promo_app_rating_view = 2131230911;
	public static final int promo_app_view_root = 2131230912;
	public static final int promo_app_words = 2131230913;
	public static final int promo_dialog_1st_layer = 2131230914;
	public static final int promo_dialog_root = 2131230915;
	public static final int radio = 2131230916;
	public static final int rating_star_4th = 2131230917;
	public static final int rating_star_5th = 2131230918;
	public static final int right = 2131230919;
	public static final int right_icon = 2131230920;
	public static final int right_side = 2131230921;
	public static final int root_layout = 2131230922;
	public static final int root_view = 2131230923;
	public static final int screen = 2131230924;
	public static final int scrollIndicatorDown = 2131230925;
	public static final int scrollIndicatorUp = 2131230926;
	public static final int scrollView = 2131230927;
	public static final int search_badge = 2131230928;
	public static final int search_bar = 2131230929;
	public static final int search_button = 2131230930;
	public static final int search_close_btn = 2131230931;
	public static final int search_edit_frame = 2131230932;
	public static final int search_go_btn = 2131230933;
	public static final int search_mag_icon = 2131230934;
	public static final int search_plate = 2131230935;
	public static final int search_src_text = 2131230936;
	public static final int search_voice_btn = 2131230937;
	public static final int select_dialog_listview = 2131230938;
	public static final int select_save_game_view_root = 2131230939;
	public static final int shortcut = 2131230940;
	public static final int showCustom = 2131230941;
	public static final int showHome = 2131230942;
	public static final int showTitle = 2131230943;
	public static final int sign_in_bar = 2131230944;
	public static final int sign_out_bar = 2131230945;
	public static final int spacer = 2131230946;
	public static final int splash_progressbar = 2131230947;
	public static final int split_action_bar = 2131230948;
	public static final int src_atop = 2131230949;
	public static final int src_in = 2131230950;
	public static final int src_over = 2131230951;
	public static final int standard = 2131230952;
	public static final int start = 2131230953;
	public static final int submenuarrow = 2131230954;
	public static final int submit_area = 2131230955;
	public static final int tabMode = 2131230956;
	public static final int tag_transition_group = 2131230957;
	public static final int tag_unhandled_key_event_manager = 2131230958;
	public static final int tag_unhandled_key_listeners = 2131230959;
	public static final int text = 2131230960;
	public static final int text2 = 2131230961;
	public static final int textSpacerNoButtons = 2131230962;
	public static final int textSpacerNoTitle = 2131230963;
	/**
	 * text_flipper_1_top is 2131230964, set in the static block between textSpacerNoTitle
	 * (2131230963) and text_flipper_title (2131230965).
	 */
	public static final int text_flipper_1_top;
	public static final int text_flipper_title = 2131230965;
	public static final int text_plus_xx = 2131230966;
	public static final int time = 2131230967;
	public static final int title = 2131230968;
	public static final int titleDividerNoCustom = 2131230969;
	public static final int title_template = 2131230970;
	public static final int todayOfferAppIcon = 2131230971;
	public static final int todayOfferContainer = 2131230972;
	public static final int todayOfferH1 = 2131230973;
	public static final int todayOfferLabel1 = 2131230974;
	public static final int todayOfferLabel2 = 2131230975;
	public static final int todayOfferTextPanel = 2131230976;
	public static final int todaysOfferClose = 2131230977;
	public static final int todays_offer = 2131230978;
	public static final int top = 2131230979;
	public static final int topPanel = 2131230980;
	public static final int top_title_bar = 2131230981;
	public static final int top_title_bar_text = 2131230982;
	public static final int uniform = 2131230983;
	public static final int up = 2131230984;
	public static final int useLogo = 2131230985;
	/**
	 * viewflipper and viewflipper_game_mode are the last blank finals, at 2131230986 and
	 * 2131230987. The inline wide continues the run at 2131230988.
	 */
	public static final int viewflipper;
	public static final int viewflipper_game_mode;
	public static final int wide = 2131230988;
	public static final int withText = 2131230989;
	/**
	 * wrap_content closes the run at 2131230990. That makes 271 fields in all: 241 assigned inline
	 * and 30 assigned in the static block.
	 */
	public static final int wrap_content = 2131230990;

	// Assigned at class initialization, so these are not compile-time constants.
	static {
		// This block runs once, when the JVM first initializes ViewIds. Reading any of the fields
		// assigned here from another class triggers it. Reading an inline field does not, because
		// such constant variables are copied into the referencing class at compile time. For the
		// same reason, changing an inline value only reaches other classes once they are
		// recompiled, while the values set here are read at run time.
		adsBottom = 2131230748;
		cell_rect_template = 2131230791;
		flipper_1_counter_1 = 2131230831;
		flipper_1_counter_2 = 2131230832;
		flipper_1_counter_3 = 2131230833;
		flipper_1_counter_4 = 2131230834;
		flipper_1_counter_5 = 2131230835;
		flipper_1_counter_6 = 2131230836;
		flipper_1_middle_image = 2131230838;
		flipper_close_button = 2131230839;
		flipper_never_open_button = 2131230840;
		flipper_next_button = 2131230841;
		flipper_prev_button = 2131230842;
		game_dialog_text_main = 2131230845;
		game_dialog_text_no = 2131230846;
		game_dialog_text_yes = 2131230847;
		// None of these assignments reads another field, so their order does not change any
		// result. They are listed in the same code-point order as the declarations, which lets
		// each value be checked against its sorted neighbours above. For example,
		// game_dialog_view_container comes right after game_dialog_text_yes in both places.
		game_dialog_view_container = 2131230850;
		game_mode_img = 2131230851;
		game_mode_text = 2131230852;
		houseAdImgView = 2131230858;
		main_view_container = 2131230878;
		menu_btn_help = 2131230879;
		menu_btn_leaderboard = 2131230880;
		menu_btn_settings = 2131230881;
		menu_btn_start = 2131230882;
		menu_grid_type_left = 2131230884;
		menu_grid_type_right = 2131230885;
		text_flipper_1_top = 2131230964;
		viewflipper = 2131230986;
		// This is the final assignment. Once the block finishes, all 30 blank finals hold their
		// values and none can change again, since each is final and assigned exactly once.
		viewflipper_game_mode = 2131230987;
	}
}
