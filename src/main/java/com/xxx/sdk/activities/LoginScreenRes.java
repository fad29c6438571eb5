/*
 * Resource names kept as plain strings in the "R.type.name" form, the same form the bind-screen
 * classes pass to ResourceUtils. The four slide animations cover entering and leaving from each
 * side. The panel names cover binding a phone, the steps of finding a password, logging in,
 * real-name entry, and both kinds of registration.
 */
package com.xxx.sdk.activities;

// names of the login screen's slide animations and of the panels of R.layout.x_user_login
class LoginScreenRes
{
    static final String LEFT_IN = "R.anim.x_left_in";
    static final String RIGHT_IN = "R.anim.x_right_in";
    static final String LEFT_OUT = "R.anim.x_left_out";
    static final String RIGHT_OUT = "R.anim.x_right_out";
    static final String PANEL_BINDPHONE = "R.id.x_panel_bindphone";
    static final String PANEL_FINDPWD_HELP = "R.id.x_panel_findpwd_help";
    static final String PANEL_FINDPWD_PHONEONE = "R.id.x_panel_findpwd_phoneone";
    static final String PANEL_FINDPWD_PHONETWO = "R.id.x_panel_findpwd_phonetwo";
    static final String PANEL_FINDPWD = "R.id.x_panel_findpwd";
    static final String PANEL_LOGIN = "R.id.x_panel_login";
    static final String PANEL_REALNAME = "R.id.x_panel_realname";
    static final String PANEL_REGISTER_USER = "R.id.x_panel_register_user";
    static final String PANEL_REGISTER_PHONE = "R.id.x_panel_register_phone";
}
