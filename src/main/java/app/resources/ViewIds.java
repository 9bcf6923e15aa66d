/*
 * Gives app code one class from which to read the int view and resource ids that the R class in
 * this package declares under R.id. Each public static final int here takes, once when the class
 * initializes, the value of the R.id field with the same name, so ViewIds.x and R.id.x always hold
 * the same number. Nothing is computed, and no field reads another, so the order of declarations
 * has no effect on any value. Adding an entry means adding a line of the same form whose
 * right-hand name exists in R.id; otherwise the class does not compile.
 */
package app.resources;

/**
 * Define Id of objects in the app 
 * 
 */

public final class ViewIds {
    /**
     * Copies R.id.root_view unchanged. If it is passed to Android's findViewById, the lookup
     * returns null when the current view hierarchy has no view carrying this id, so callers have
     * to handle a null result.
     */
    public static final int root_view = R.id.root_view;

    /**
     * Each name on the left matches its R.id source exactly. If a layout that declares one of
     * these ids is deleted or renamed, the matching R.id field goes away and this line stops
     * compiling.
     */
    public static final int icon_in_splash = R.id.icon_in_splash;
    public static final int splash_progressbar = R.id.splash_progressbar;
    public static final int houseAdImgView = R.id.houseAdImgView;
    
    /**
     * A single id with no group of its own. The whole class depends on R.id, so regenerating
     * resources can change these numbers between builds, and the values should not be persisted or
     * compared across builds.
     */
    public static final int button_download = R.id.button_download;

    // Modifier key ids
    public static final int CTRL = R.id.CTRL;
    /**
     * Only the names of these ids are shown here; their numbers come from R.id.
     */
    public static final int SHIFT = R.id.SHIFT;
    public static final int ALT = R.id.ALT;
    public static final int META = R.id.META;
    public static final int SYM = R.id.SYM;
    public static final int FUNCTION = R.id.FUNCTION;

    /**
     * For a switch over ids, ViewIds.customPanel and the ids below it are valid case labels only
     * if the matching R.id field is itself a constant variable, because Java requires a constant
     * expression in each case label.
     */
    public static final int customPanel = R.id.customPanel;
    public static final int topPanel = R.id.topPanel;
    public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;
    public static final int title_template = R.id.title_template;
    public static final int icon = R.id.icon;
    public static final int alertTitle = R.id.alertTitle;
    public static final int contentPanel = R.id.contentPanel;
    public static final int scrollView = R.id.scrollView;
    public static final int message = R.id.message;
    public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;
    public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;
    public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;
    public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;
    public static final int buttonPanel = R.id.buttonPanel;
    public static final int parentPanel = R.id.parentPanel;
    public static final int submenuarrow = R.id.submenuarrow;
    
	/**
	 * These lines are indented with tabs where their neighbours use spaces. That does not affect
	 * their values.
	 */
	public static final int select_dialog_listview = R.id.select_dialog_listview;
	public static final int expand_activities_button = R.id.expand_activities_button;
	public static final int default_activity_button = R.id.default_activity_button;
	public static final int expanded_menu = R.id.expanded_menu;
	public static final int icon_group = R.id.icon_group;
	public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;

	public static final int group_divider = R.id.group_divider;

	/**
	 * text2 and text (below) are separate R.id fields, so their values are unrelated and neither
	 * is derived from the other.
	 */
	public static final int text2 = R.id.text2;
	public static final int edit_query = R.id.edit_query;
	public static final int action_bar = R.id.action_bar;
	public static final int action_context_bar = R.id.action_context_bar;
	public static final int action_bar_activity_content = R.id.action_bar_activity_content;
	public static final int action_bar_container = R.id.action_bar_container;
	public static final int action_menu_presenter = R.id.action_menu_presenter;
	public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;
	public static final int action_mode_bar = R.id.action_mode_bar;
	public static final int action_mode_close_button = R.id.action_mode_close_button;
	public static final int action_bar_root = R.id.action_bar_root;
	public static final int decor_content_parent = R.id.decor_content_parent;
	public static final int action_bar_spinner = R.id.action_bar_spinner;
	public static final int action_bar_title = R.id.action_bar_title;
	public static final int action_bar_subtitle = R.id.action_bar_subtitle;
	public static final int action_menu_divider = R.id.action_menu_divider;
	public static final int up = R.id.up;
	public static final int action_image = R.id.action_image;
	public static final int action_text = R.id.action_text;
	/**
	 * The positional names top, start, middle, bottom and end, like left and right further down,
	 * are plain ids here and take their numbers from R.id.
	 */
	public static final int top = R.id.top;
	public static final int start = R.id.start;
	public static final int middle = R.id.middle;
	public static final int bottom = R.id.bottom;
	public static final int end = R.id.end;
	public static final int action_container = R.id.action_container;
	public static final int action_divider = R.id.action_divider;
	public static final int text = R.id.text;

	/**
	 * none and normal copy R.id entries of the same name. Like the other fields, they are assigned
	 * only when ViewIds is first initialized.
	 */
	public static final int none = R.id.none;
	public static final int normal = R.id.normal;
	
    /**
     * line1 and line3 exist in R.id, but this class declares no field for a line2.
     */
    public static final int line1 = R.id.line1;
    public static final int line3 = R.id.line3;
    public static final int chronometer = R.id.chronometer;
    public static final int time = R.id.time;
    public static final int right_icon = R.id.right_icon;
    public static final int info = R.id.info;
    public static final int right_side = R.id.right_side;
    public static final int text_plus_xx = R.id.text_plus_xx;

	/**
	 * async, blocking and forever are ordinary int copies here. This class adds no behaviour to
	 * them.
	 */
	public static final int async = R.id.async;
	public static final int blocking = R.id.blocking;
	public static final int forever = R.id.forever;
	
	/**
	 * The ids from this line to promo_app_view_root must all resolve in R.id for the class to
	 * compile, and nothing here checks that they sit in the same layout.
	 */
	public static final int more_games_view_root = R.id.more_games_view_root;
	public static final int more_games_topbar = R.id.more_games_topbar;
	public static final int close_btn = R.id.close_btn;
	public static final int image_many_coins = R.id.image_many_coins;
	public static final int top_title_bar = R.id.top_title_bar;
    public static final int top_title_bar_text = R.id.top_title_bar_text;
    public static final int rating_star_4th = R.id.rating_star_4th;
    public static final int rating_star_5th = R.id.rating_star_5th;
    public static final int normal_dialog_scroll_view = R.id.normal_dialog_scroll_view;
    public static final int normal_dialog_text = R.id.normal_dialog_text;
    public static final int center_content_panel = R.id.center_content_panel;
    public static final int consent_content = R.id.consent_content;
    public static final int promo_app_feature_img = R.id.promo_app_feature_img;
    public static final int promo_app_name = R.id.promo_app_name;
    public static final int promo_app_icon = R.id.promo_app_icon;
    public static final int promo_app_rating_count = R.id.promo_app_rating_count;
    public static final int promo_app_words = R.id.promo_app_words;
    public static final int adsBottom = R.id.adsBottom;
    public static final int promo_app_view_root = R.id.promo_app_view_root;
    
    /**
     * If a view is looked up with one of these ids from a parent view rather than an activity, the
     * search covers only that parent's subtree.
     */
    public static final int more_games_grid = R.id.more_games_grid;
    public static final int more_games_item_content = R.id.more_games_item_content;
    
    public static final int image = R.id.image;
    public static final int more_games_item_underline = R.id.more_games_item_underline;
    public static final int layout_award_coins = R.id.layout_award_coins;
    public static final int todayOfferContainer = R.id.todayOfferContainer;
    public static final int promo_dialog_1st_layer = R.id.promo_dialog_1st_layer;
    public static final int layout_feature_img = R.id.layout_feature_img;
    public static final int promo_dialog_root = R.id.promo_dialog_root;
    public static final int todayOfferAppIcon = R.id.todayOfferAppIcon;
    public static final int todayOfferLabel1 = R.id.todayOfferLabel1;
    public static final int todayOfferLabel2 = R.id.todayOfferLabel2;
    public static final int todayOfferH1 = R.id.todayOfferH1;
    public static final int todayOfferTextPanel = R.id.todayOfferTextPanel;
    public static final int todaysOfferClose = R.id.todaysOfferClose;
    public static final int promo_app_icon_layout = R.id.promo_app_icon_layout;
    public static final int promo_app_information = R.id.promo_app_information;
    public static final int promo_app_rating_view = R.id.promo_app_rating_view;
    
    /**
     * root_layout and root_view (at the top) come from different R.id fields, so code that needs a
     * root has to choose one of the two explicitly.
     */
    public static final int root_layout = R.id.root_layout;
    public static final int content = R.id.content;
    
    
    /**
     * Suffixes such as _1, _2 and _2_panel are part of the R.id names and are copied unchanged.
     */
    public static final int googleplay_badge_1 = R.id.googleplay_badge_1;
    public static final int download_words_1 = R.id.download_words_1;
    public static final int download_words_2 = R.id.download_words_2;
    public static final int download_words_2_panel = R.id.download_words_2_panel;

    
    /**
     * The search ids are split into three places in this class (here, near search_src_text, and
     * near search_close_btn), but all of them read from the same R.id class.
     */
    public static final int search_button = R.id.search_button;
    public static final int search_bar = R.id.search_bar;
    public static final int search_badge = R.id.search_badge;
    
    /**
     * backup_data_grid and the backup ids after it are plain ints. Any link between them and a
     * data store would be in code that uses them, not here.
     */
    public static final int backup_data_grid = R.id.backup_data_grid;
    public static final int select_save_game_view_root = R.id.select_save_game_view_root;

    public static final int backup_data_header = R.id.backup_data_header;
    public static final int debug_text = R.id.debug_text;
    public static final int display_backup_data = R.id.display_backup_data;
    public static final int search_src_text = R.id.search_src_text;
    public static final int search_plate = R.id.search_plate;
    
    /**
     * adjust_width and adjust_height, a few lines below, are declared with mixed tab and space
     * indentation. Their values still come straight from R.id.
     */
    public static final int right = R.id.right;
    public static final int center = R.id.center;
    public static final int backup_btn = R.id.backup_btn;
    public static final int backup_desc_input = R.id.backup_desc_input;
    public static final int input_desc_container = R.id.input_desc_container;
    public static final int adjust_width = R.id.adjust_width;
	public static final int adjust_height = R.id.adjust_height;
	public static final int btn_remove = R.id.btn_remove;
	public static final int btn_restore = R.id.btn_restore;

    /**
     * Two spaces come before "=" on some lines in this group. Java ignores that whitespace, so
     * these assignments behave like the others.
     */
    public static final int search_close_btn = R.id.search_close_btn;
    public static final int search_go_btn = R.id.search_go_btn;
    public static final int search_voice_btn = R.id.search_voice_btn;
    public static final int submit_area = R.id.submit_area;
    public static final int search_mag_icon = R.id.search_mag_icon;
    public static final int icon_only  = R.id.icon_only;
    public static final int list_item  = R.id.list_item;
    public static final int backup_item_time  = R.id.backup_item_time;
    public static final int backup_item_desc  = R.id.backup_item_desc;
    
    /**
     * src_atop, src_in, src_over, multiply, screen and add are held here only as R.id ints. This
     * class neither maps them to nor converts them into any other type.
     */
    public static final int src_atop = R.id.src_atop;
    public static final int src_in = R.id.src_in;
    public static final int src_over = R.id.src_over;
    public static final int multiply = R.id.multiply;
    public static final int screen = R.id.screen;
    public static final int add = R.id.add;

    /**
     * The ids in this group and the next few (standard, collapseActionView) are copied under their
     * R.id names with no renaming.
     */
    public static final int split_action_bar = R.id.split_action_bar;
    public static final int shortcut = R.id.shortcut;
    public static final int home = R.id.home;
    
    public static final int standard = R.id.standard;

    public static final int collapseActionView = R.id.collapseActionView;
    
    /**
     * Fields such as never and always (below) are ints, not booleans. Their meaning depends only
     * on how the code that reads them compares them.
     */
    public static final int disableHome = R.id.disableHome;
    public static final int ifRoom = R.id.ifRoom;
    public static final int listMode = R.id.listMode;
    public static final int never = R.id.never;
    public static final int showCustom = R.id.showCustom;
    public static final int showHome = R.id.showHome;
    public static final int showTitle = R.id.showTitle;
    public static final int tabMode = R.id.tabMode;
    public static final int useLogo = R.id.useLogo;
    public static final int homeAsUp = R.id.homeAsUp;

    /**
     * title is kept apart from alertTitle and action_bar_title above, since each mirrors a
     * different R.id entry.
     */
    public static final int title = R.id.title;
    
    /**
     * sign_in_bar and sign_out_bar are separate ids, so showing one does not affect the view found
     * by the other.
     */
    public static final int sign_in_bar = R.id.sign_in_bar;
    public static final int sign_out_bar = R.id.sign_out_bar;
    
    /**
     * The button ids in this block share the button_ prefix but have no numeric link to each
     * other. Their values are whatever R.id assigns.
     */
    public static final int display_sign_in_action = R.id.display_sign_in_action;
    public static final int button_sign_in = R.id.button_sign_in;
    public static final int button_sign_out = R.id.button_sign_out;
    public static final int button_accept = R.id.button_accept;
    public static final int button_cancel = R.id.button_cancel;
    public static final int button_close = R.id.button_close;
    public static final int button_privacypolicy = R.id.button_privacypolicy;
    public static final int button_exit_2 = R.id.button_exit_2;
    public static final int button_panel_1 = R.id.button_panel_1;
    public static final int button_panel_2 = R.id.button_panel_2;

    /**
     * The rest of the file is listed in alphabetical order, and each entry follows the same rule
     * of copying an R.id field with the same name.
     */
    public static final int actions = R.id.actions;
    public static final int all = R.id.all;
    public static final int always = R.id.always;
    public static final int auto = R.id.auto;
    public static final int award_panel = R.id.award_panel;
    public static final int beginning = R.id.beginning;
    public static final int center_horizontal = R.id.center_horizontal;
    public static final int center_vertical = R.id.center_vertical;
    public static final int checkbox = R.id.checkbox;
    public static final int clip_horizontal = R.id.clip_horizontal;
    public static final int clip_vertical = R.id.clip_vertical;
    public static final int custom = R.id.custom;
    public static final int dark = R.id.dark;
    public static final int fill = R.id.fill;
    public static final int fill_horizontal = R.id.fill_horizontal;
    public static final int fill_vertical = R.id.fill_vertical;
    public static final int install_btn_layout = R.id.install_btn_layout;
    public static final int italic = R.id.italic;
    public static final int left = R.id.left;
    public static final int light = R.id.light;
    public static final int notification_background = R.id.notification_background;
    public static final int notification_main_column = R.id.notification_main_column;
    public static final int notification_main_column_container = R.id.notification_main_column_container;
    public static final int progress_circular = R.id.progress_circular;
    public static final int progress_horizontal = R.id.progress_horizontal;
    public static final int radio = R.id.radio;
    public static final int search_edit_frame = R.id.search_edit_frame;
    public static final int spacer = R.id.spacer;
    /**
     * If one of these tag ids is passed as the key to View.setTag(int, Object), Android requires
     * the key to be a resource id, and an id from R.id meets that requirement.
     */
    public static final int tag_transition_group = R.id.tag_transition_group;
    public static final int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;
    public static final int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;
    public static final int uniform = R.id.uniform;
    public static final int wide = R.id.wide;
    public static final int withText = R.id.withText;
    /**
     * Last entry. Adding an id means copying this form before the closing brace, with the left
     * name matching the R.id name on the right.
     */
    public static final int wrap_content = R.id.wrap_content;
}
