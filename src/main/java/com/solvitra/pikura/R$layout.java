package com.solvitra.pikura;

/**
 * Layout ids, passed to setContentView or LayoutInflater.inflate; the constant names a layout and
 * holds no view itself. Worked number: 2130903040 is 0x7F030000, entry index 0 of type 0x03.
 * Unlike the id class, entries here rise by one per line in listing order, from entry 0 up to
 * 2130903113 (0x7F030049, entry 73), giving 74 layouts. Adding or removing a layout therefore
 * shifts the index of every later entry. Callers compiled against the old numbers must be rebuilt
 * along with this class. Pairs such as create_challenge and create_challenge2 are separate layouts
 * with their own ids, and inflating one never affects the other.
 */
public final class R$layout {
    public static final int abc_action_bar_decor = 2130903040;
    public static final int abc_action_bar_decor_include = 2130903041;
    public static final int abc_action_bar_decor_overlay = 2130903042;
    public static final int abc_action_bar_home = 2130903043;
    public static final int abc_action_bar_tab = 2130903044;
    public static final int abc_action_bar_tabbar = 2130903045;
    public static final int abc_action_bar_title_item = 2130903046;
    public static final int abc_action_bar_view_list_nav_layout = 2130903047;
    public static final int abc_action_menu_item_layout = 2130903048;
    public static final int abc_action_menu_layout = 2130903049;
    public static final int abc_action_mode_bar = 2130903050;
    public static final int abc_action_mode_close_item = 2130903051;
    public static final int abc_activity_chooser_view = 2130903052;
    public static final int abc_activity_chooser_view_include = 2130903053;
    public static final int abc_activity_chooser_view_list_item = 2130903054;
    public static final int abc_expanded_menu_layout = 2130903055;
    public static final int abc_list_menu_item_checkbox = 2130903056;
    public static final int abc_list_menu_item_icon = 2130903057;
    public static final int abc_list_menu_item_layout = 2130903058;
    public static final int abc_list_menu_item_radio = 2130903059;
    public static final int abc_popup_menu_item_layout = 2130903060;
    public static final int abc_search_dropdown_item_icons_2line = 2130903061;
    public static final int abc_search_view = 2130903062;
    public static final int abc_simple_decor = 2130903063;
    public static final int categories = 2130903064;
    public static final int challenge_header = 2130903065;
    public static final int challenge_photo_row = 2130903066;
    public static final int challenge_photos_list = 2130903067;
    public static final int challenge_row = 2130903068;
    public static final int comment_row = 2130903069;
    public static final int contact_row = 2130903070;
    public static final int create_challenge = 2130903071;
    public static final int create_challenge2 = 2130903072;
    public static final int crop_selector = 2130903073;
    public static final int default_header = 2130903074;
    public static final int edit_profile = 2130903075;
    public static final int edit_profile2 = 2130903076;
    public static final int gallery_photo_view = 2130903077;
    public static final int glass_qr = 2130903078;
    public static final int home = 2130903079;
    public static final int invite_button_row = 2130903080;
    public static final int invite_friends_header = 2130903081;
    public static final int likes_alert = 2130903082;
    public static final int login = 2130903083;
    public static final int logo = 2130903084;
    public static final int main = 2130903085;
    public static final int more_photo_options = 2130903086;
    public static final int notification_menu_item = 2130903087;
    public static final int notification_row = 2130903088;
    public static final int notification_setting_row = 2130903089;
    public static final int password_recovery = 2130903090;
    public static final int photo_comments_list = 2130903091;
    public static final int photo_item = 2130903092;
    public static final int photo_item2 = 2130903093;
    public static final int photo_preview = 2130903094;
    public static final int profile = 2130903095;
    public static final int profile2 = 2130903096;
    public static final int profile_challenges = 2130903097;
    public static final int profile_not_logged = 2130903098;
    public static final int profile_photos = 2130903099;
    public static final int profile_photos2 = 2130903100;
    public static final int progress_wheel = 2130903101;
    public static final int ptr_simple_list_no_margin = 2130903102;
    public static final int register = 2130903103;
    public static final int search_results_list = 2130903104;
    public static final int setting_row = 2130903105;
    public static final int settings_list = 2130903106;
    public static final int simple_challenge_row = 2130903107;
    public static final int simple_list = 2130903108;
    public static final int simple_list_no_margin = 2130903109;
    public static final int support_simple_spinner_dropdown_item = 2130903110;
    public static final int title_setting_row = 2130903111;
    public static final int user_row = 2130903112;
    public static final int zoom_photo = 2130903113;
};
