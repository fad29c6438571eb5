/*
 * A saved account's id, names, password, token and selected flag, with a JSON round trip used for
 * storage. fromJSON reads absent keys as empty strings and false, so a user read back has no null
 * fields, while toJSON leaves out any field that is null.
 */
package com.xxx.sdk.data;

import org.json.JSONObject;

/** A saved account. currSelected marks the account that is logged in now. */
public class SimpleUser {
    private String id;
    private String username;
    private String nickname;
    private String password;
    private String token;
    private boolean currSelected;

    public SimpleUser(String id, String username, String nickname, String password, String token,
                      boolean currSelected) {
        this.id = id;
        this.username = username;
        this.nickname = nickname;
        this.password = password;
        this.token = token;
        this.currSelected = currSelected;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    /**
     * Only token and currSelected can change after construction; the other fields are fixed.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public boolean isCurrSelected() {
        return currSelected;
    }

    public void setCurrSelected(boolean currSelected) {
        this.currSelected = currSelected;
    }

    public JSONObject toJSON() throws Exception {
        // The put(String, Object) calls declare JSONException, which is why the method declares
        // throws; these values cannot trigger it.
        return new JSONObject().put("id", id).put("username", username).put("nickname", nickname)
                .put("password", password).put("token", token).put("currSelected", currSelected);
    }

    public static SimpleUser fromJSON(JSONObject json) {
        return new SimpleUser(json.optString("id"), json.optString("username"),
                json.optString("nickname"), json.optString("password"), json.optString("token"),
                json.optBoolean("currSelected"));
    }
}
