/*
 * Keeps the current session's user in memory and the device's saved accounts in StoreUtils as one
 * JSON array. Every change reads the whole list, edits it and writes it back through store; only
 * updateToken touches both the in-memory user and the saved list. The lazily created singleton and
 * its fields have no locking.
 */
package com.xxx.sdk.service;

import android.content.Context;

import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.core.utils.StoreUtils;
import com.xxx.sdk.data.SimpleUser;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The logged-in user and the accounts saved on the device (a JSON array in StoreUtils).
 */
public class DataManager {

    private static final String KEY_USERS = "x_logined_users";

    private static DataManager instance;
    private SimpleUser currUser;
    private long coinNum;

    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public SimpleUser getCurrLoginedUser() {
        return currUser;
    }

    public void setCurrLoginedUser(String id, String username, String nickname, String password, String token) {
        // Sets memory only; the saved list is not written here.
        currUser = new SimpleUser(id, username, nickname, password, token, true);
    }

    public void setCoinNum(long coinNum) {
        this.coinNum = coinNum;
    }

    public void addLoginedUser(Context context, String id, String username, String nickname, String password,
                               String token, boolean selected) {
        // A one-item list, so a single account follows the same replace-and-select rules as
        // saveLoginedUsers.
        List<SimpleUser> users = new ArrayList<>();
        users.add(new SimpleUser(id, username, nickname, password, token, selected));
        saveLoginedUsers(context, users);
    }

    /**
     * Adds the accounts to the saved ones, replacing any with the same id. A selected account
     * unselects all others.
     */
    public void saveLoginedUsers(Context context, List<SimpleUser> users) {
        List<SimpleUser> all = getAllLoginedUsersWithoutSdk(context);
        for (SimpleUser user : users) {
            // Removing first keeps ids unique and moves a re-saved account to the end, which
            // getLastLoginedUser treats as newest when none is selected.
            removeById(all, user.getId());
            if (user.isCurrSelected()) {
                // Clears earlier accounts only, including ones added earlier in this loop: saving
                // [A selected, B selected] leaves only B selected.
                for (SimpleUser other : all) {
                    other.setCurrSelected(false);
                }
            }
            all.add(user);
        }
        store(context, all);
    }

    /**
     * The accounts saved on the device, read from local storage only.
     */
    public List<SimpleUser> getAllLoginedUsersWithoutSdk(Context context) {
        List<SimpleUser> users = new ArrayList<>();
        try {
            String saved = StoreUtils.getString(context, KEY_USERS);
            // An empty store reads as an empty array; a parse failure is logged, and the accounts
            // read before it are returned, possibly none.
            JSONArray array = new JSONArray(saved.length() > 0 ? saved : "[]");
            for (int i = 0; i < array.length(); i++) {
                users.add(SimpleUser.fromJSON(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            Log.e("XSDK", "read saved users failed:", e);
        }
        return users;
    }

    /**
     * The selected saved account, else the last saved one, else null.
     */
    public SimpleUser getLastLoginedUser(Context context) {
        List<SimpleUser> users = getAllLoginedUsersWithoutSdk(context);
        for (SimpleUser user : users) {
            if (user.isCurrSelected()) {
                return user;
            }
        }
        return users.isEmpty() ? null : users.get(users.size() - 1);
    }

    public void removeLoginedUser(Context context, SimpleUser user) {
        List<SimpleUser> all = getAllLoginedUsersWithoutSdk(context);
        removeById(all, user.getId());
        store(context, all);
    }

    public void updateToken(Context context, String userId, String token) {
        // The token goes to the in-memory user and every saved entry with this id; the list is
        // written back even when no entry matched.
        if (currUser != null && currUser.getId().equals(userId)) {
            currUser.setToken(token);
        }
        List<SimpleUser> all = getAllLoginedUsersWithoutSdk(context);
        for (SimpleUser user : all) {
            if (user.getId().equals(userId)) {
                user.setToken(token);
            }
        }
        store(context, all);
    }

    private static void removeById(List<SimpleUser> users, String id) {
        for (Iterator<SimpleUser> it = users.iterator(); it.hasNext(); ) {
            // Removes every match, not just the first, so duplicate ids in stored data are cleared
            // too.
            if (it.next().getId().equals(id)) {
                it.remove();
            }
        }
    }

    private static void store(Context context, List<SimpleUser> users) {
        try {
            JSONArray array = new JSONArray();
            for (SimpleUser user : users) {
                array.put(user.toJSON());
            }
            StoreUtils.putString(context, KEY_USERS, array.toString());
        } catch (Exception e) {
            Log.e("XSDK", "save users failed:", e);
        }
    }
}
