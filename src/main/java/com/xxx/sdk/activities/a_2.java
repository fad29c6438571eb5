package com.xxx.sdk.activities;

// names of the login screen's slide animations (a-d) and of the panels of R.layout.x_user_login (e-m)
class a_2
{
    static final String a = "R.anim.x_left_in";
    static final String b = "R.anim.x_right_in";
    static final String c = "R.anim.x_left_out";
    static final String d = "R.anim.x_right_out";
    static final String e = "R.id.x_panel_bindphone";
    static final String f = "R.id.x_panel_findpwd_help";
    static final String g = "R.id.x_panel_findpwd_phoneone";
    static final String h = "R.id.x_panel_findpwd_phonetwo";
    static final String i = "R.id.x_panel_findpwd";
    static final String j = "R.id.x_panel_login";
    static final String k = "R.id.x_panel_realname";
    static final String l = "R.id.x_panel_register_user";
    static final String m = "R.id.x_panel_register_phone";
}
