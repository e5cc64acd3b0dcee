package com.solvitra.pikura;

/**
 * These constants are compile-time constants, so Java copies each value into every class that
 * reads it. A changed value only takes effect in callers after they are recompiled. Each value
 * must also match the entry it names in the packaged resource table, or lookups return a different
 * string or fail.
 */
public final class R$string
{
	/**
	 * The numbers are not assigned in declaration order. Adding, removing or reordering a field
	 * here must not renumber its neighbours. Every value must stay distinct, because two names
	 * sharing one value would resolve to the same string.
	 */
	public static final int abc_action_mode_done = 2131361792;
	public static final int abc_action_bar_home_description = 2131361793;
	public static final int abc_action_bar_up_description = 2131361794;
	public static final int abc_action_menu_overflow_description = 2131361795;
	public static final int abc_activity_chooser_view_see_all = 2131361802;
	public static final int abc_activitychooserview_choose_application = 2131361801;
	public static final int abc_searchview_description_clear = 2131361798;
	public static final int abc_searchview_description_query = 2131361797;
	public static final int abc_searchview_description_search = 2131361796;
	public static final int abc_searchview_description_submit = 2131361799;
	public static final int abc_searchview_description_voice = 2131361800;
	public static final int abc_shareactionprovider_share_with = 2131361804;
	public static final int abc_shareactionprovider_share_with_application = 2131361803;
	/**
	 * These entries keep the lowest values, ahead of app_name. The app's own strings start after
	 * them.
	 */
	public static final int spb_default_speed = 2131361805;
	public static final int pull_to_refresh_pull_label = 2131361806;
	public static final int pull_to_refresh_release_label = 2131361807;
	public static final int pull_to_refresh_refreshing_label = 2131361808;
	
	// Common
	public static final int app_name = 2131361809;
	public static final int hello = 2131361810;
	public static final int ga_trackingId = 2131361811;
	public static final int title_profile = 2131361812;
	public static final int title_challenge = 2131361813;
	public static final int title_create_challenge = 2131361814;
	public static final int title_login = 2131361815;
	public static final int title_register = 2131361816;
	public static final int title_edit = 2131361817;
	public static final int title_settings = 2131361818;
	public static final int title_notification_settings = 2131361819;
	public static final int title_followers = 2131361820;
	public static final int title_following = 2131361821;
	public static final int title_comments = 2131361822;
	public static final int title_search = 2131361823;
	public static final int title_challenges_won = 2131361824;
	public static final int title_password_recovery = 2131361825;
	public static final int title_challenge_friends = 2131361826;
	public static final int title_vinculate_glass = 2131361827;
	public static final int title_notifications = 2131361828;
	public static final int search_hint = 2131361829;	
		
	// Sections titles
	public static final int home = 2131361830;
	public static final int favourites = 2131361831;
	public static final int profile = 2131361832;
	public static final int tab_hot_title = 2131361833;
	public static final int tab_new_title = 2131361834;
	public static final int photos = 2131361835;
	public static final int challenges = 2131361836;
	public static final int challenge = 2131361837;
	public static final int followers = 2131361839;
	public static final int following = 2131361840;
	public static final int follow_this = 2131361842;
	public static final int unfollow_this = 2131361843;
	public static final int edit_profile = 2131361844;
	public static final int edit = 2131361845;
	
	// Comments and likes
	public static final int add_photo = 2131361846;
	public static final int comment = 2131361847;
	public static final int comments = 2131361848;
	public static final int like = 2131361849;
	public static final int unlike = 2131361850;

	// Tabs titles
	public static final int tab_following_title = 2131361838;
	
	// Cameras
	public static final int camera_photo = 2131361851;
	/**
	 * cancel takes a value far above camera_photo, near settings. Moving it back into this
	 * section's range would collide with entries already using those numbers.
	 */
	public static final int cancel = 2131361889;
	
	public static final int register_user = 2131361853;
	
	// Forms
	public static final int email = 2131361939;
	public static final int full_name = 2131361854;
	public static final int register = 2131361858;
	public static final int login = 2131361857;
	public static final int create_account = 2131361859;
	public static final int create_challenge = 2131361871;
	public static final int forgot_password = 2131361860;
	public static final int recovery_info = 2131361861;
	public static final int username = 2131361855;
	public static final int password = 2131361856;
	public static final int current_password = 2131361911;
	public static final int new_password = 2131361912;
	public static final int recover_password = 2131361862;
	public static final int recovery_email_sent = 2131361863;
	
	public static final int connection_error = 2131361938;
	
	
	public static final int incorrect_email = 2131361864;
	public static final int empty_name = 2131361865;
	public static final int empty_username = 2131361866;
	public static final int empty_password = 2131361867;
	public static final int incorrect_password2 = 2131361868;
	public static final int challenge_hint = 2131361869;
	public static final int empty_challenge = 2131361870;
	public static final int not_logged = 2131361872;	
	public static final int loading = 2131361873;
	public static final int loading_profile = 2131361874;
	public static final int loading_info = 2131361875;
	public static final int loading_challenge = 2131361876;
	public static final int loading_challenges = 2131361877;
	public static final int loading_photos = 2131361878;
	public static final int loading_comments = 2131361879;
	public static final int adding_comment = 2131361880;
	public static final int updating_like = 2131361881;
	public static final int uploading_photo = 2131361882;
	public static final int logging = 2131361883;
	public static final int registering = 2131361884;
	public static final int saving = 2131361885;
	public static final int searching = 2131361886;
	public static final int creating_challenge = 2131361887;
	public static final int save_profile = 2131361888;
	public static final int settings = 2131361890;
	public static final int send_feedback = 2131361891;
	public static final int feedback_subject = 2131361892;
	public static final int notifications = 2131361893;
	public static final int logout = 2131361894;
	public static final int wrong_credentials = 2131361895;
	public static final int registration_failed = 2131361896;
	public static final int profile_updated = 2131361897;
	public static final int error_updating_profile = 2131361898;
	public static final int error_uploading_photo = 2131361899;
	public static final int error_loading_photo = 2131361900;
	public static final int error_updating_follow = 2131361901;
	public static final int error_deleting_challenge = 2131361902;
	public static final int challenge_created = 2131361903;
	public static final int photo_downloaded = 2131361904;
	public static final int error_creating_challenge = 2131361905;
	public static final int error_sharing_photo = 2131361906;
	public static final int error_saving_photo = 2131361907;
	public static final int error_downloading_photo = 2131361908;
	public static final int error = 2131361909;
	public static final int crop_app_not_found = 2131361910;
	public static final int error_adding_comment = 2131361913;
	public static final int error_updating_like = 2131361914;
	public static final int no_results = 2131361915;
	public static final int no_results_short_search = 2131361916;
	public static final int no_profile_photo = 2131361917;
	public static final int search = 2131361918;
	public static final int search_results = 2131361919;
	public static final int search_challenge_to_share = 2131361920;
	
	

	
	public static final int no_comments = 2131361937;
	
	public static final int share_photo = 2131361934;
	
	/**
	 * yes is numbered one above no, the reverse of the declaration order. Code that compares or
	 * offsets these two values must not assume yes comes first.
	 */
	public static final int yes = 2131361923;
	public static final int no = 2131361922;
	public static final int ok = 2131361924;
		
	
	/**
	 * share_on, facebook and twitter are not consecutive. twitter is one below facebook, and the
	 * shared and not-shared messages use the numbers between them. No ID here should be computed
	 * from another by adding an offset.
	 */
	public static final int share_on = 2131361921;
	public static final int facebook = 2131361926;
	public static final int twitter = 2131361925;
	
	public static final int copy = 2131361946;
	public static final int share_photo_confirmation = 2131361945;
	
	
	
	public static final int no_photos = 2131361936;
	public static final int download_photo = 2131361935;
	public static final int share_challenge = 2131361933;

	public static final int dont_rate = 2131361951;
	public static final int rate_pikura = 2131361947;
	public static final int rating_message = 2131361948;
	public static final int rate = 2131361949;
	public static final int rate_later = 2131361950;
	/**
	 * delete_challenge and report_abuse skip ahead past entries declared further down, such as
	 * bing_attribution and choose_crop_app.
	 */
	public static final int delete_challenge = 2131361954;
	
	public static final int report_abuse = 2131361955;
	public static final int name = 2131361940;
	public static final int shutter_points = 2131361941;
	public static final int bing_attribution = 2131361953;

	public static final int invite_description = 2131361977;
	public static final int choose_crop_app = 2131361952;
	public static final int accept = 2131361973;
	public static final int challenge_finished = 2131361960;
	public static final int challenge_has_finished = 2131361961;
	public static final int err_challenge_finished = 2131361963;
	public static final int sort_by_date = 2131361964;
	public static final int sort_by_likes = 2131361965;
	public static final int drawer_open = 2131361967;
	public static final int drawer_close = 2131361966;
	public static final int friends_invited = 2131361972;
	public static final int no_contacts = 2131361969;
	public static final int select_all = 2131361970;
	public static final int unselect_all = 2131361971;
	
	// Settings
	public static final int user_settings = 2131361974;
	public static final int support_settings  = 2131361975;
	/**
	 * challenge_finished_likes and the sharing results below are declared under Settings, but
	 * their values fall among the challenge and sharing entries.
	 */
	public static final int challenge_finished_likes = 2131361962;
	public static final int facebook_shared = 2131361927;
	public static final int facebook_not_shared = 2131361928;
	public static final int twitter_shared = 2131361931;
	public static final int twitter_not_shared = 2131361932;
	public static final int twitter_challenge_sharing_text = 2131361929;
	public static final int twitter_photo_sharing_text = 2131361930;  

	public static final int challenge_friends = 2131361968;
	public static final int challenge_reported = 2131361956;
	public static final int photo_reported = 2131361957;
	public static final int challenge_report_confirmation = 2131361958;
	public static final int photo_report_confirmation = 2131361959;
	public static final int photo_deletion_confirmation = 2131361943;
	public static final int comment_deletion_confirmation = 2131361944;
	public static final int challenge_deletion_confirmation = 2131361942;

	/**
	 * gallery_photo and challenges_won fill gaps left in the lower range, next to camera_photo and
	 * followers. Their position in the file does not show where their numbers fall.
	 */
	public static final int gallery_photo = 2131361852;
	public static final int challenges_won = 2131361841;
	public static final int more_better = 2131361976;

	public static final int vinculate_glass = 2131361979;

	public static final int alreadyHaveAccount = 2131361980;

	/**
	 * qr_generation_failed is numbered between invite_description and vinculate_glass, not after
	 * alreadyHaveAccount, even though it is declared after it.
	 */
	public static final int qr_generation_failed = 2131361978;

	public static final int categories = 2131361983;

	/**
	 * select_category comes one after category, and categories one after select_category. This is
	 * the reverse of how the three are declared.
	 */
	public static final int select_category = 2131361982;
	public static final int category = 2131361981;

	public static final int category_home = 2131361984;

	public static final int category_cats = 2131361985;
	public static final int category_animals = 2131361986;
	public static final int category_nature = 2131361987;
	public static final int category_technology = 2131361988;

	public static final int category_comedy = 2131361989;
	public static final int category_places = 2131361990;
	public static final int category_entertainment = 2131361991;
	public static final int category_sports= 2131361992;
	public static final int category_food= 2131361993;
	public static final int category_fashion= 2131361994;
	public static final int category_creative= 2131361995;
	public static final int category_events= 2131361996;
	public static final int category_people= 2131361997;


	public static final int tag_category_with_image= 2131361998;
	public static final int tag_category= 2131361999;

	/**
	 * Each full notification text and its short form below are separate entries with separate
	 * values. Changing one never changes the other.
	 */
	public static final int notification_new_photo= 2131362001;
	/**
	 * new_follower is one below new_photo, and new_comment is one below new_like. Any mapping from
	 * a notification kind to a string has to name each constant rather than step through a range.
	 */
	public static final int notification_new_follower = 2131362000;
	public static final int notification_new_like = 2131362003;
	public static final int notification_new_comment = 2131362002;
	public static final int notification_won = 2131362004;
	public static final int notification_won_lost = 2131362005;
	public static final int notification_challenge = 2131362006;




	/**
	 * The short forms do follow the declaration order. This makes them look like a range, but the
	 * full forms above do not, so the two groups cannot be indexed the same way.
	 */
	public static final int notification_new_follower_short = 2131362007;
	public static final int notification_new_photo_short= 2131362008;
	public static final int notification_new_comment_short = 2131362009;
	public static final int notification_new_like_short = 2131362010;
	public static final int notification_won_short = 2131362011;
	public static final int notification_won_lost_short = 2131362012;
	public static final int notification_challenge_short = 2131362013;


	public static final int likes_your_photo = 2131362014;
	public static final int starts_following_you = 2131362015;
	public static final int new_notification = 2131362016;

	public static final int notification_setting_new_photo = 2131362017;
	public static final int notification_setting_new_comment = 2131362018;
	public static final int notification_setting_new_like = 2131362019;
	public static final int notification_setting_won = 2131362020;
	public static final int notification_setting_won_lost = 2131362021;

	public static final int sample_name = 2131362022;
	public static final int sample_challenge = 2131362023;
	public static final int sample_likes = 2131362024;
	public static final int sample_likes_num = 2131362025;
	public static final int sample_comments = 2131362026;
	public static final int sample_won = 2131362027;
	public static final int sample_following = 2131362028;
	public static final int sample_followers = 2131362029;
	public static final int sample_shutter_points = 2131362030;
	public static final int sample_user_name = 2131362031;
}
