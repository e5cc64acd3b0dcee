package com.solvitra.pikura;

/**
 * Each constant is a resource identifier, not the resource itself. Lookups such as findViewById
 * compare it against the ids in the packaged resource table, so every number here must match that
 * table exactly. These are static final ints with constant initializers, so Java copies the value
 * into each class that reads them. Changing a number here without rebuilding those classes leaves
 * them using the old one. Being compile-time constants also lets them serve as switch case labels.
 */
public final class R$id {
    /**
     * Worked number: a resource id packs a package byte, a type byte and a 16-bit entry index as
     * 0xPPTTEEEE. 2131034149 is 0x7F050025, which is package 0x7F, type 0x05 and entry 0x25 = 37.
     * Every id in this class shares the 0x7F05 prefix. Their values therefore lie between
     * 2131034112 (entry 0) and 2131034335 (entry 223). Anything outside that span is not an id of
     * this type.
     */
    public static final int action_bar = 2131034149;
    public static final int action_bar_activity_content = 2131034133;
    public static final int action_bar_container = 2131034148;
    public static final int action_bar_overlay_layout = 2131034152;
    public static final int action_bar_root = 2131034147;
    public static final int action_bar_subtitle = 2131034156;
    public static final int action_bar_title = 2131034155;
    public static final int action_context_bar = 2131034150;
    public static final int action_menu_divider = 2131034134;
    public static final int action_menu_presenter = 2131034135;
    public static final int action_mode_close_button = 2131034157;
    public static final int activity_chooser_view_content = 2131034158;
    public static final int always = 2131034123;
    public static final int beginning = 2131034129;
    public static final int btnLogin = 2131034268;
    public static final int btnRecover = 2131034284;
    public static final int cbNotificationSetting = 2131034280;
    public static final int checkbox = 2131034166;
    public static final int collapseActionView = 2131034125;
    public static final int default_activity_button = 2131034161;
    public static final int dialog = 2131034126;
    public static final int disableHome = 2131034120;
    public static final int drawerLayout = 2131034256;
    public static final int dropdown = 2131034127;
    public static final int edit_query = 2131034169;
    public static final int end = 2131034131;
    public static final int etEmail = 2131034283;
    public static final int etPassword = 2131034266;
    public static final int etUsername = 2131034265;
    public static final int expand_activities_button = 2131034159;
    public static final int expanded_menu = 2131034165;
    public static final int home = 2131034132;
    public static final int homeAsUp = 2131034117;
    public static final int icon = 2131034163;
    public static final int ifRoom = 2131034122;
    public static final int image = 2131034160;
    public static final int inside = 2131034142;
    public static final int ivBing = 2131034205;
    public static final int ivCounter = 2131034223;
    public static final int ivLogo = 2131034264;
    public static final int ivNotificationBell = 2131034272;
    public static final int ivPhoto = 2131034275;
    public static final int ivPhotos = 2131034220;
    public static final int ivQrCode = 2131034254;
    public static final int ivSeparador = 2131034203;
    public static final int ivShutterPoints = 2131034300;
    public static final int lvLikes = 2131034262;
    public static final int middle = 2131034130;
    public static final int never = 2131034121;
    public static final int none = 2131034128;
    /**
     * 2131034112 is 0x7F050000, entry index 0, the lowest value in the class. Fields here are not
     * listed in numeric order, so a field's position says nothing about its entry index. Any code
     * that scans or sorts these constants must sort by value. No two names may share a number.
     * Otherwise a switch over ids fails to compile with duplicate case labels, and a lookup can
     * return the wrong view.
     */
    public static final int normal = 2131034112;
    public static final int notifSettingSeparator = 2131034279;
    public static final int outside = 2131034143;
    public static final int progress_circular = 2131034136;
    public static final int progress_horizontal = 2131034137;
    public static final int ptr_content = 2131034144;
    public static final int ptr_text = 2131034145;
    public static final int radio = 2131034168;
    public static final int rlCounter = 2131034222;
    public static final int search_badge = 2131034171;
    public static final int search_bar = 2131034170;
    public static final int search_button = 2131034172;
    public static final int search_close_btn = 2131034177;
    public static final int search_edit_frame = 2131034173;
    public static final int search_go_btn = 2131034179;
    public static final int search_mag_icon = 2131034174;
    public static final int search_plate = 2131034175;
    public static final int search_src_text = 2131034176;
    public static final int search_voice_btn = 2131034180;
    public static final int shortcut = 2131034167;
    public static final int showCustom = 2131034119;
    public static final int showHome = 2131034116;
    public static final int useLogo = 2131034115;
    public static final int withText = 2131034124;
    public static final int ptr_progress = 2131034146;
    public static final int ptr_layout = 2131034217;
    public static final int tvProfileName = 2131034199;
    public static final int logo = 2131034269;
    public static final int tvUserName = 2131034320;
    public static final int btnSaveProfile = 2131034248;
    /**
     * Menu item ids live in the same id type as the view ids above. A handler such as
     * onOptionsItemSelected can switch on these values directly, and each case must match the id
     * the menu item was declared with. Items with no case fall through to the default branch, so a
     * renamed or renumbered item silently stops being handled rather than failing at build time.
     */
    public static final int mniSaveProfile = 2131034329;
    public static final int mniDelete = 2131034328;
    public static final int mniReport = 2131034327;
    public static final int mniShareChallenge = 2131034326;
    public static final int mniOverflow = 2131034325;
    public static final int mniSortLike = 2131034324;
    public static final int mniSortDate = 2131034323;
    public static final int mniSort = 2131034322;
    public static final int tvShareOn = 2131034234;
    public static final int challengePhotoRowRoot = 2131034208;
    public static final int challengeHeaderRoot = 2131034197;
    public static final int ivWinner = 2131034211;
    public static final int tabMode = 2131034114;
    public static final int listMode = 2131034113;
    public static final int tvNumPhotos = 2131034221;
    public static final int tvCounter = 2131034224;
    public static final int rlBottomBar = 2131034250;
    public static final int tvNoPhotos = 2131034218;
    public static final int tvHaveAccount = 2131034312;
    public static final int llCategories = 2131034181;
    public static final int ivRowUserImage = 2131034209;
    public static final int tvRowUserName = 2131034210;
    public static final int ivDelete = 2131034212;
    public static final int ivRowPhoto = 2131034213;
    public static final int btnLike = 2131034214;
    public static final int llTranslation = 2131034202;
    public static final int btnRowComments = 2131034215;
    public static final int ivMoreOptions = 2131034216;
    public static final int ivProfile = 2131034198;
    public static final int btnPhotos = 2131034303;
    public static final int categoryHome = 2131034182;
    public static final int categoryNature = 2131034186;
    public static final int btnComment = 2131034286;
    public static final int etComment = 2131034287;
    public static final int rlComment = 2131034285;
    public static final int etProfilePassword = 2131034244;
    public static final int etProfileNewPassword = 2131034245;
    public static final int etProfileNewPassword2 = 2131034246;
    public static final int likeLoading = 2131034251;
    public static final int rlWrapper = 2131034274;
    public static final int etProfileUserName = 2131034243;
    public static final int btnRegister = 2131034309;
    public static final int gvUserPhotos = 2131034310;
    public static final int mniInvite = 2131034334;
    public static final int mniNotifications = 2131034333;
    public static final int mniSettings = 2131034335;
    public static final int mniProfile = 2131034332;
    public static final int mniSearch = 2131034331;
    public static final int mniRefresh = 2131034330;
    public static final int tvSearchQuery = 2131034313;
    public static final int etName = 2131034311;
    public static final int categoryEvents = 2131034195;
    public static final int btbCreateChallenge = 2131034236;
    public static final int ivClearCategory = 2131034238;
    public static final int ivContactPhoto = 2131034228;
    public static final int goToChallenge = 2131034252;
    public static final int lvUserChallenges = 2131034307;
    public static final int cbContact = 2131034229;
    public static final int etChallenge = 2131034233;
    public static final int ivCancelPreview = 2131034290;
    public static final int tvNotificationSettingRow = 2131034281;
    public static final int tvTitleSettingRow = 2131034318;
    public static final int tvSettingRow = 2131034314;
    public static final int categoryTechnology = 2131034187;
    public static final int categoryCats = 2131034184;
    public static final int categoryDivider = 2131034183;
    public static final int categoryAnimals = 2131034185;
    public static final int categoryFood = 2131034192;
    public static final int categoryPlaces = 2131034189;
    public static final int categoryFashion = 2131034193;
    public static final int categoryCreative = 2131034194;
    public static final int categoryPeople = 2131034196;
    public static final int categoryEntertainment = 2131034190;
    public static final int categorySports = 2131034191;
    public static final int categoryComedy = 2131034188;
    public static final int tvSharePhotoOption = 2131034270;
    public static final int tvReportOption = 2131034271;
    public static final int tvRecovery = 2131034267;
    public static final int tvFollowersValue = 2131034294;
    public static final int ivPhotoPreview = 2131034289;
    public static final int ivPhotoItem = 2131034288;
    public static final int ivFavourite = 2131034200;
    public static final int tvFollowersDesc = 2131034295;
    public static final int ivCommentProfile = 2131034226;
    public static final int tvEmpty = 2131034242;
    public static final int tvRecoveryInfo = 2131034282;
    public static final int tvProfileEditSuscribe = 2131034298;
    public static final int ivPhotosIcon = 2131034316;
    public static final int btnAddPhoto = 2131034219;
    public static final int tvFollowingDesc = 2131034297;
    public static final int top_action_bar = 2131034153;
    public static final int tv_name = 2131034240;
    public static final int fragmentContainer = 2131034305;
    public static final int tvContactName = 2131034230;
    public static final int llCreateChallenge = 2131034232;
    public static final int svDrawer = 2131034259;
    public static final int tvTimer = 2131034207;
    public static final int ivPreview = 2131034225;
    public static final int ivUserPhoto = 2131034319;
    public static final int btnProfileEditSuscribe = 2131034306;
    public static final int tvDate = 2131034278;
    public static final int btnChallenges = 2131034304;
    public static final int tvNumberPhotos = 2131034317;
    public static final int ivtPhoto = 2131034321;
    public static final int btnInviteFriends = 2131034260;
    public static final int tvDescription = 2131034276;
    public static final int galleryViewPager = 2131034249;
    public static final int tvShutterPoints = 2131034301;
    public static final int tvNotLogged = 2131034308;
    public static final int alertLoading = 2131034263;
    public static final int llWrapperPhotos = 2131034315;
    public static final int homeViewPager = 2131034257;
    public static final int tvShutterPointsText = 2131034302;
    public static final int btnCancel = 2131034247;
    public static final int tbTwitter = 2131034235;
    public static final int tvNoQrCode = 2131034255;
    public static final int iv_icon = 2131034239;
    public static final int btnAddChallenge = 2131034258;
    public static final int ivAcceptPreview = 2131034291;
    public static final int ivProfilePicture = 2131034241;
    public static final int list_item = 2131034162;
    public static final int showTitle = 2131034118;
    public static final int spb_interpolator_accelerate = 2131034138;
    public static final int spb_interpolator_acceleratedecelerate = 2131034140;
    public static final int spb_interpolator_decelerate = 2131034141;
    public static final int spb_interpolator_linear = 2131034139;
    public static final int split_action_bar = 2131034151;
    public static final int submit_area = 2131034178;
    public static final int title = 2131034164;
    public static final int tvChallengeDesc = 2131034201;
    public static final int tvChallengeTranslated = 2131034204;
    public static final int tvChallengesWonDesc = 2131034293;
    public static final int tvChallengesWonValue = 2131034292;
    public static final int tvComment = 2131034227;
    public static final int tvContactEmail = 2131034231;
    public static final int tvFollowingValue = 2131034296;
    public static final int tvNotificationCount = 2131034273;
    public static final int tvNotificationType = 2131034277;
    public static final int tvNumLikes = 2131034253;
    public static final int tvProfileUserName = 2131034299;
    public static final int tvSelectAll = 2131034261;
    public static final int tvSelectCategory = 2131034237;
    public static final int tvbingAttribution = 2131034206;
    public static final int up = 2131034154;
};
