/*
 * Robolectric tests that drive the SDK's bind-phone, find-password, register, real-name and
 * saved-account screens. They find views by resource name through ResourceUtils, type and click,
 * then check both the UI and the server's records. startSdk, activity, server, waitFor and idCard
 * come from SdkTestSupport. login registers an account and logs it in through LoginManager,
 * waiting on the listener, and tip compares the latest toast with a string resource.
 */
package com.xxx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xxx.sdk.activities.BindPhoneActivity;
import com.xxx.sdk.core.utils.GUtils;
import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.data.SimpleUser;
import com.xxx.sdk.listener.ILoginListener;
import com.xxx.sdk.listener.ISDKListener;
import com.xxx.sdk.listener.ISDKRegisterListener;
import com.xxx.sdk.service.DataManager;
import com.xxx.sdk.service.LoginManager;
import com.xxx.sdk.service.SdkManager;
import com.xxx.sdk.widgets.RealNameTipDialog;
import com.xxx.sdk.widgets.UserListDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindRealNameTest extends SdkTestSupport {
    private static final String PHONE = "13800138000";

    @Test
    public void bindPhoneFromTheUserCenterKeepsTheLoggedInUser() {
        startSdk();
        String uid = login("player0001");
        // Installed after the login, so the counter sees only later logins. The final 0 shows that
        // binding a phone does not log in again.
        int[] logins = countLogins();
        SdkManager.getInstance().showBindPhoneView();
        // Builds BindPhoneActivity from the exact intent showBindPhoneView started, so the
        // activity gets its fromBindPhone extra.
        Activity a = Robolectric.buildActivity(BindPhoneActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(shown(a, "R.id.x_panel_bindphone"));
        assertFalse(shown(a, "R.id.x_panel_login"));

        type(a, "R.id.x_bindphone_phonenum", PHONE);
        click(a, "R.id.x_bind_phone_send");
        // The send button is disabled at once after a code request.
        assertFalse(view(a, "R.id.x_bind_phone_send").isEnabled());
        waitFor(() -> server.lastSmsCode(PHONE) != null);
        String code = server.lastSmsCode(PHONE);
        // Picks a code sure to differ from the real one: "111111" if the real code is "000000",
        // otherwise "000000".
        type(a, "R.id.x_bind_phone_code", code.equals("000000") ? "111111" : "000000");
        click(a, "R.id.x_bindphone_go");
        waitFor(() -> tip(a, "R.string.x_bind_fail"));
        // A failed bind clears the phone field and leaves the account's phoneNum empty on the
        // server.
        assertEquals("", text(a, "R.id.x_bindphone_phonenum"));
        assertEquals("", server.account(uid).get("phoneNum"));

        // The phone is typed again because the failure cleared it.
        type(a, "R.id.x_bindphone_phonenum", PHONE);
        type(a, "R.id.x_bind_phone_code", code);
        click(a, "R.id.x_bindphone_go");
        waitFor(() -> tip(a, "R.string.x_bind_suc"));
        assertEquals(PHONE, SdkManager.getInstance().getBindingPhoneNumber());
        assertEquals(PHONE, server.account(uid).get("phoneNum"));
        // Success keeps the same current user, saves the number on both sides and finishes the
        // screen.
        assertEquals(uid, DataManager.getInstance().getCurrLoginedUser().getId());
        assertEquals(0, logins[0]);
        assertTrue(a.isFinishing());
    }

    @Test
    public void bindScreenLoginPanelLeadsToFindPasswordAndCloses() {
        startSdk();
        // With the storage permission granted, the login panel appears. The next test shows that
        // without it the screen waits on the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity a = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        waitFor(() -> shown(a, "R.id.x_panel_login"));
        click(a, "R.id.x_login_findpwd");
        waitFor(() -> shown(a, "R.id.x_panel_findpwd"));
        assertFalse(shown(a, "R.id.x_panel_login"));
        // Back from find-password returns to the login panel instead of finishing.
        a.onBackPressed();
        waitFor(() -> shown(a, "R.id.x_panel_login"));
        click(a, "R.id.x_close_login");
        assertTrue(a.isFinishing());
    }

    @Test
    public void bindScreenSilentLoginAndRegisterTellTheGameOnce() {
        // Forcing real-name on login makes the silent login below end on the real-name panel.
        server.config.put("realNameForceOnLogin", true);
        startSdk();
        int[] logins = countLogins();
        Activity asking = Robolectric.buildActivity(BindPhoneActivity.class).setup().get(); // storage permission pending
        // While the permission request is pending, back finishes the screen.
        asking.onBackPressed();
        assertTrue(asking.isFinishing());

        Intent silent = new Intent(activity, BindPhoneActivity.class).putExtra("fromSilentLogin", true);
        // The fromSilentLogin extra logs in with no input. The game is told once and the real-name
        // panel opens.
        Activity s = Robolectric.buildActivity(BindPhoneActivity.class, silent).setup().get();
        waitFor(() -> shown(s, "R.id.x_panel_realname"));
        assertEquals(1, logins[0]);

        // The SDK is started again so that it reads the changed server config.
        server.config.put("realNameForceOnLogin", false);
        startSdk();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity a = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        waitFor(() -> shown(a, "R.id.x_panel_login"));
        click(a, "R.id.x_register_user_jump");
        type(a, "R.id.x_register_name", "player0005");
        type(a, "R.id.x_register_pwd", "secret12");
        click(a, "R.id.x_register_user_go");
        // Registering leads to the bind-phone panel, and closing that leads to the real-name
        // panel.
        waitFor(() -> shown(a, "R.id.x_panel_bindphone"));
        click(a, "R.id.x_bindphone_close");
        waitFor(() -> shown(a, "R.id.x_panel_realname"));
        click(a, "R.id.x_realname_close");
        // 2 means the registration told the game exactly once more, on top of the silent login.
        assertEquals(2, logins[0]);
        assertTrue(a.isFinishing());
    }

    @Test
    public void realNameFromUserReachesTheGame() {
        startSdk();
        String uid = login("player0002");
        // 1 on success, minus the code on failure, 0 while waiting. onRealNameFailed sends code 1,
        // so a failure reads as -1.
        int[] result = {0};
        SdkManager.getInstance().setRealNameListener(new ISDKListener() {
            @Override
            public void onSuccess() {
                result[0] = 1;
            }

            @Override
            public void onFailed(int code) {
                result[0] = -code;
            }
        });
        Activity a = realNamePanel();
        type(a, "R.id.x_realname_name", "张三");
        // An identity number the check rejects.
        type(a, "R.id.x_realname_identify", "1101011234");
        click(a, "R.id.x_realname_go");
        waitFor(() -> result[0] == -1);
        assertTrue(tip(a, "R.string.x_realname_auth_fail"));
        // A failed check finishes the panel and leaves realnameAuth false.
        assertTrue(a.isFinishing());
        assertFalse(SdkManager.getInstance().isRealnameAuth());

        Activity b = realNamePanel();
        type(b, "R.id.x_realname_name", "张三");
        // A birthday 30 years and one day ago must give age 30, which getRealnameAge then reports.
        type(b, "R.id.x_realname_identify", idCard(LocalDate.now().minusYears(30).minusDays(1)));
        click(b, "R.id.x_realname_go");
        waitFor(() -> result[0] == 1);
        assertTrue(SdkManager.getInstance().isRealnameAuth());
        assertEquals(30, SdkManager.getInstance().getRealnameAge());
        assertTrue(tip(b, "R.string.x_realname_auth_suc"));
        assertTrue(b.isFinishing());
        // The server keeps the submitted name on the account.
        assertEquals("张三", server.account(uid).get("realName"));
    }

    @Test
    public void savedAccountsDialogPicksAndRemoves() {
        startSdk();
        login("player0003");
        login("player0004");
        List<SimpleUser> changes = new ArrayList<>();
        // The list comes from the saved accounts, and changes records each user the dialog
        // reports.
        UserListDialog dialog = new UserListDialog(DataManager.getInstance().getAllLoginedUsersWithoutSdk(activity), changes::add);
        dialog.show(activity.getFragmentManager(), "UserListDialog");
        waitFor(() -> dialog.getView() != null);
        ListView list = (ListView) ResourceUtils.getViewByParent(dialog.getView(), "R.id.x_userlist");
        // Rows follow login order. The check mark is only on player0004, the account logged in
        // last.
        assertEquals(2, list.getChildCount());
        assertEquals("player0003", text(list.getChildAt(0), "R.id.x_username"));
        assertEquals(View.INVISIBLE, view(list.getChildAt(0), "R.id.x_curr_user_check").getVisibility());
        assertEquals(View.VISIBLE, view(list.getChildAt(1), "R.id.x_curr_user_check").getVisibility());
        // Delete buttons stay hidden until remove mode is switched on.
        assertEquals(View.GONE, view(list.getChildAt(0), "R.id.x_del_button").getVisibility());

        view(dialog.getView(), "R.id.x_userlist_remove").performClick();
        waitFor(() -> view(list.getChildAt(0), "R.id.x_del_button").getVisibility() == View.VISIBLE);
        view(list.getChildAt(0), "R.id.x_del_button").performClick();
        waitFor(() -> list.getChildCount() == 1);
        List<SimpleUser> saved = DataManager.getInstance().getAllLoginedUsersWithoutSdk(activity);
        assertEquals(1, saved.size());
        assertEquals("player0004", saved.get(0).getUsername());
        // Deleting a row reports null as the change.
        assertEquals(null, changes.get(0));

        // Tapping a row reports that user and closes the dialog.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> changes.size() == 2);
        assertEquals("player0004", changes.get(1).getUsername());
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());

        // the activity is recreated (a rotation) while the dialog shows: the rebuilt dialog lists the accounts
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        new UserListDialog(saved, changes::add).show(host.get().getFragmentManager(), "UserListDialog");
        waitFor(() -> true);
        host.recreate();
        // After recreate, the fragment manager of the new activity holds a restored instance that
        // the framework built, not the object made above. Its list must still hold the one
        // account.
        DialogFragment again = (DialogFragment) host.get().getFragmentManager().findFragmentByTag("UserListDialog");
        waitFor(() -> again.getView() != null);
        assertEquals(1, ((ListView) view(again.getView(), "R.id.x_userlist")).getAdapter().getCount());
    }

    @Test
    public void progressAndRealNameTipDialogs() {
        startSdk();
        // showProgress shows a dialog with its loading text and a running animation, and
        // hideProgress dismisses it.
        SdkManager.getInstance().showProgress(activity, true);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("加载中…", text(progress.getWindow().getDecorView(), "R.id.x_loadingmsg"));
        ImageView image = (ImageView) view(progress.getWindow().getDecorView(), "R.id.x_loadingimage");
        assertTrue(((AnimationDrawable) image.getDrawable()).isRunning());
        SdkManager.getInstance().hideProgress();
        assertFalse(progress.isShowing());

        int[] clicks = {0};
        // With false, the button shows the exit label. A click runs the callback but leaves the
        // dialog on screen.
        RealNameTipDialog.showDialog(activity, "防沉迷提示", "未成年人不能进行游戏", false, () -> clicks[0]++);
        Dialog stay = ShadowDialog.getLatestDialog();
        View root = stay.getWindow().getDecorView();
        assertEquals("防沉迷提示", text(root, "R.id.x_rn_tip_title"));
        assertEquals("未成年人不能进行游戏", text(root, "R.id.x_rn_tip_content"));
        assertEquals(ResourceUtils.getString(activity, "R.string.x_rn_tip_exit"), text(root, "R.id.x_rn_ok"));
        view(root, "R.id.x_rn_ok").performClick();
        assertEquals(1, clicks[0]);
        assertTrue(stay.isShowing());

        // With true, the button shows the ok label, and a click runs the callback and closes the
        // dialog.
        RealNameTipDialog.showDialog(activity, "提示", "内容", true, () -> clicks[0]++);
        Dialog closing = ShadowDialog.getLatestDialog();
        assertEquals(ResourceUtils.getString(activity, "R.string.x_rn_tip_ok"), text(closing.getWindow().getDecorView(), "R.id.x_rn_ok"));
        view(closing.getWindow().getDecorView(), "R.id.x_rn_ok").performClick();
        assertEquals(2, clicks[0]);
        assertFalse(closing.isShowing());
    }

    @Test
    public void ageFromIdCardCountsFromTheBirthday() {
        LocalDate today = LocalDate.now();
        // The age is counted from the birthday: exactly 18 years ago gives 18.
        assertEquals(18, GUtils.getAgeByIdCard(idCard(today.minusYears(18))));
        // A birthday one day later than that is still ahead this year, so the age is 17.
        assertEquals(17, GUtils.getAgeByIdCard(idCard(today.minusYears(18).plusDays(1))));
        assertEquals(18, GUtils.getAgeByIdCard(idCard(today.minusYears(18).minusDays(1))));
        // The last character is replaced with X and the number is still parsed. A month short of
        // 18 gives 17.
        assertEquals(17, GUtils.getAgeByIdCard(idCard(today.minusYears(18).plusMonths(1)).substring(0, 17) + "X"));
        // Born today gives 0.
        assertEquals(0, GUtils.getAgeByIdCard(idCard(today)));
    }

    /** Counts how often the game's login listener is told. */
    private static int[] countLogins() {
        // A one-element array so the anonymous listener can count and the caller can read the
        // total. It replaces any login listener set earlier.
        int[] logins = {0};
        SdkManager.getInstance().setLoginListener(new ILoginListener() {
            @Override
            public void onSuccess(String userId, String userName, String token, long secs) {
                logins[0]++;
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
        return logins;
    }

    /** Registers an account by username, then logs in with it (which saves it on the device); returns its id. */
    private String login(String name) {
        // null while waiting, "" on any failure, otherwise the user id. The assert below turns a
        // failure into a test failure.
        String[] id = {null};
        ILoginListener loggedIn = new ILoginListener() {
            @Override
            public void onSuccess(String userId, String userName, String token, long secs) {
                id[0] = userId;
            }

            @Override
            public void onFailed(int code, String msg) {
                id[0] = "";
            }
        };
        LoginManager.getInstance().register(activity, "1", name, "secret12", "", new ISDKRegisterListener() {
            @Override
            public void onSuccess(String userId, String userName, String token, String method, long secs) {
                // Runs only from the registration success callback, so the login always follows a
                // completed registration.
                LoginManager.getInstance().login(name, "secret12", loggedIn);
            }

            @Override
            public void onFailed(int code) {
                id[0] = "";
            }
        });
        waitFor(() -> id[0] != null);
        assertFalse(id[0].isEmpty());
        return id[0];
    }

    private Activity realNamePanel() {
        // The fromUser extra opens the screen straight on the real-name panel.
        Intent intent = new Intent(activity, BindPhoneActivity.class).putExtra("fromUser", true);
        Activity a = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        assertTrue(shown(a, "R.id.x_panel_realname"));
        return a;
    }

    private static View view(Activity a, String id) {
        return ResourceUtils.getView(a, id);
    }

    private static View view(View parent, String id) {
        return ResourceUtils.getViewByParent(parent, id);
    }

    private static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private static String text(View parent, String id) {
        return ((TextView) view(parent, id)).getText().toString();
    }

    private static boolean shown(Activity a, String id) {
        return view(a, id).getVisibility() == View.VISIBLE;
    }

    private static void type(Activity a, String id, String value) {
        ((TextView) view(a, id)).setText(value);
    }

    private static void click(Activity a, String id) {
        view(a, id).performClick();
    }

    /**
     * Only the latest toast is compared, so an earlier matching toast does not count.
     */
    private static boolean tip(Activity a, String res) {
        return ResourceUtils.getString(a, res).equals(ShadowToast.getTextOfLatestToast());
    }
}
