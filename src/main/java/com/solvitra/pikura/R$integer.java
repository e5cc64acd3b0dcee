package com.solvitra.pikura;

/**
 * Ids of integer resources; read each value with getResources().getInteger(id).
 */
public final class R$integer {
    public static final int abc_max_action_buttons = 2131296256;
    public static final int spb_default_interpolator = 2131296258;
    public static final int spb_default_sections_count = 2131296257;
};
