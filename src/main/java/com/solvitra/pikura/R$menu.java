package com.solvitra.pikura;

/**
 * Menu resource ids for MenuInflater.inflate; values run 0x7F0D0000 through 0x7F0D0006.
 */
public final class R$menu {
    public static final int challenge_menu = 2131558400;
    public static final int edit_profile_menu = 2131558401;
    public static final int home_menu = 2131558402;
    public static final int invite_friends_menu = 2131558403;
    public static final int profile_menu = 2131558404;
    public static final int refresh_menu = 2131558405;
    public static final int search_menu = 2131558406;
};
