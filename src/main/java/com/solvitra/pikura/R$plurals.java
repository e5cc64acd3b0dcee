package com.solvitra.pikura;

/**
 * Pass to getQuantityString, which picks the form for the given count and locale.
 */
public final class R$plurals {
    public static final int new_comments = 2131492867;
    public static final int new_follows = 2131492869;
    public static final int new_photos = 2131492868;
    public static final int num_likes = 2131492870;
    public static final int shutter_points_lost = 2131492865;
    public static final int shutter_points_won = 2131492864;
    public static final int you_have_likes = 2131492866;
}
