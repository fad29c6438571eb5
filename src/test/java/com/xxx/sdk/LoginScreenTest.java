/*
 * Drives LoginActivity under Robolectric through its views, which it finds by resource name, types
 * into and clicks, idling the main looper so posted work runs. Each test watches what the game's
 * login listener receives through game and logins. It also checks the server's recorded requests,
 * accounts and SMS codes alongside toasts and panel visibility. open builds a fresh screen for
 * each intent, so screen always points to the latest one. seconds moves the looper clock forward
 * to drive the code countdowns.
 */
package com.xxx.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.xxx.sdk.activities.LoginActivity;
import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.core.utils.StoreUtils;
import com.xxx.sdk.listener.ILoginListener;
import com.xxx.sdk.realname.URNRule;
import com.xxx.sdk.service.DataManager;
import com.xxx.sdk.service.LoginManager;
import com.xxx.sdk.service.SdkManager;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login screen's panels, driven through their views against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends SdkTestSupport {
    /**
     * The activity most recently built by open; every view lookup and click goes to it.
     */
    private LoginActivity screen;
    /**
     * Tests reset game[2] to null before expecting another login, since that is the slot waitFor
     * polls.
     */
    private final String[] game = new String[3]; // id, name, token the game's login listener got
    private int logins; // how often it was told

    @Before
    public void startAndListen() {
        startSdk();
        // Installed after startSdk. onFailed is ignored, so failures show up only as toasts or an
        // unset game[2].
        SdkManager.getInstance().setLoginListener(new ILoginListener() {
            @Override
            public void onSuccess(String id, String name, String token, long secs) {
                game[0] = id;
                game[1] = name;
                game[2] = token;
                // Counts successes, so a test can check that the game was told exactly once per
                // login.
                logins++;
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    @Test
    public void phoneCodeLogin() {
        SdkManager.getInstance().phoneLogin();
        // phoneLogin starts the screen from the test activity; the started intent is taken back
        // and built through open so the test holds that screen.
        open(shadowOf(activity).getNextStartedActivity());
        assertTrue(shown("x_panel_login"));
        // Ten digits, one short of a mobile number. The format check refuses it with a toast
        // before any SMS request reaches the server.
        type("x_login_phone_number", "1380013800");
        click("x_login_phone_send");
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/user/sms"));

        // After sending, the button counts down from 60. One second later it reads 59秒; after 58
        // seconds in all it is still disabled; by 61 seconds it is enabled again with its original
        // label.
        String code = sendCode("x_login_phone_number", "13800138000", "x_login_phone_send");
        TextView send = (TextView) view("x_login_phone_send");
        assertFalse(send.isEnabled());
        seconds(1);
        assertEquals("59秒", send.getText().toString());
        seconds(57);
        assertFalse(send.isEnabled());
        seconds(3);
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());

        // The real code with a 9 appended fails with a toast and never reaches the game listener.
        type("x_login_phone_code", code + "9");
        click("x_login_phone_go");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(game[0]);
        type("x_login_phone_code", code);
        click("x_login_phone_go");
        // The listener writes game[2] after id and name, so once the token is set the other two
        // are too.
        waitFor(() -> game[2] != null);
        assertEquals("13800138000", server.account(game[0]).get("phoneNum"));
        assertEquals("13800138000", game[1]);
        assertEquals(game[2], DataManager.getInstance().getCurrLoginedUser().getToken());
        assertTrue(shown("x_panel_realname"));

        // On a second screen while logged in, asking for a code for the same number is refused,
        // and the send button does not start counting down.
        open(new Intent(activity, LoginActivity.class));
        type("x_login_phone_number", "13800138000");
        click("x_login_phone_send");
        assertEquals("输入的手机号当前账号一致，请勿重复登录", ShadowToast.getTextOfLatestToast());
        assertTrue(view("x_login_phone_send").isEnabled());
    }

    @Test
    public void silentLoginRegistersOnceThenLogsInWithTheSavedAccount() throws Exception {
        Intent silent = new Intent(activity, LoginActivity.class).putExtra("fromSilentLogin", true);
        server.stop(); // a failed silent login leaves no panel: back closes the screen
        open(silent);
        waitFor(() -> "快速登录失败".equals(ShadowToast.getTextOfLatestToast()));
        screen.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // The server is back for the next two silent runs.
        startServer();

        // The first run has no saved account, so it registers one in one key and saves its name
        // and password locally. It then finishes without a login request.
        open(silent);
        waitFor(() -> game[2] != null);
        assertNotNull(server.lastRequest("/user/registeronekey"));
        assertTrue(screen.isFinishing());
        String first = game[0], name = StoreUtils.getString(activity, "plocal_f_username");
        assertEquals(server.account(first).get("name"), name);
        assertEquals(server.account(first).get("password"), StoreUtils.getString(activity, "plocal_f_password"));
        assertEquals(first, DataManager.getInstance().getLastLoginedUser(activity).getId());
        assertNull(server.lastRequest("/user/login"));

        // Clearing the token lets waitFor see the second login. This run logs in with the saved
        // name through /user/login, gets the same account id and shows the real-name panel.
        game[2] = null;
        open(silent);
        waitFor(() -> game[2] != null);
        assertEquals(first, game[0]);
        assertEquals(name, server.lastRequest("/user/login").get("name"));
        assertTrue(shown("x_panel_realname"));
    }

    @Test
    public void oneKeyRegistrationWithRealNameForcedTellsTheGameOnce() {
        // With real name forced at login, the game is told once, not again when the real-name
        // panel appears.
        server.config.put("realNameForceOnLogin", true);
        startSdk();
        open(new Intent(activity, LoginActivity.class).putExtra("fromSilentLogin", true));
        waitFor(() -> game[2] != null);
        assertTrue(shown("x_panel_realname"));
        assertEquals(1, logins);
    }

    @Test
    public void realNameAfterLoginStartsTheMinorRules() {
        open(new Intent(activity, LoginActivity.class));
        type("x_login_phone_code", sendCode("x_login_phone_number", "13600136000", "x_login_phone_send"));
        click("x_login_phone_go");
        waitFor(() -> shown("x_panel_realname"));
        // No online session starts before real-name entry. An ID card dated 12 years back makes
        // the player a minor, after which the session starts for this user and a pause sends
        // onlineStop.
        assertNull(server.lastRequest("/user/onlineStart"));
        type("x_realname_name", "张三");
        type("x_realname_identify", idCard(LocalDate.now().minusYears(12)));
        click("x_realname_go");
        waitFor(() -> server.lastRequest("/user/onlineStart") != null);
        assertEquals(game[0], server.lastRequest("/user/onlineStart").get("userID"));
        URNRule.getInstance().onGamePause(); // the rules are in force: the pause is reported
        waitFor(() -> server.lastRequest("/user/onlineStop") != null);
        assertEquals(12, SdkManager.getInstance().getRealnameAge());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void registerByUsernameAndByPhoneFromLoginPanel() {
        open(new Intent(activity, LoginActivity.class));
        click("x_register_user_jump");
        assertTrue(shown("x_panel_register_user"));
        assertFalse(shown("x_panel_login"));
        // Each row is name, password and expected toast. The rows cover empty fields, 7- and
        // 21-character names, a space or Chinese characters in the name, and 5- and 21-character
        // passwords.
        String[][] refused = {{"", "secret1", "用户名和密码不能为空"}, {"player01", "", "用户名和密码不能为空"},
                {"player1", "secret1", "用户名长度须为8-20位"}, {"player0123456789abcde", "secret1", "用户名长度须为8-20位"},
                {"player 01", "secret1", "用户名只能包含字母和数字"}, {"玩家player01", "secret1", "用户名只能包含字母和数字"},
                {"player01", "12345", "密码长度须为6-20位"}, {"player01", "123456789012345678901", "密码长度须为6-20位"}};
        for (String[] r : refused) {
            type("x_register_name", r[0]);
            type("x_register_pwd", r[1]);
            click("x_register_user_go");
            // The message names the failing row as name/password.
            assertEquals(r[0] + "/" + r[1], r[2], ShadowToast.getTextOfLatestToast());
        }
        assertNull(server.lastRequest("/user/register"));
        click("x_register_user_back");
        assertTrue(shown("x_panel_login"));

        click("x_registerphone_jump");
        assertTrue(shown("x_panel_register_phone"));
        String code = sendCode("x_register_phone_number", "13900139000", "x_register_phone_send");
        type("x_register_phone_code", code);
        type("x_register_phone_pwd", "secret1");
        click("x_register_phone_go");
        waitFor(() -> game[2] != null);
        // Phone registration sends type "2"; username registration below sends type "1".
        assertEquals("2", server.lastRequest("/user/register").get("type"));
        assertEquals("13900139000", server.account(game[0]).get("phoneNum"));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shown("x_panel_realname"));

        game[2] = null;
        open(new Intent(activity, LoginActivity.class));
        click("x_register_user_jump");
        type("x_register_name", "player01");
        type("x_register_pwd", "secret12");
        click("x_register_user_go");
        // Username registration goes on to the bind-phone panel. By the time it is closed the game
        // has the new name, and closing the real-name panel adds no login, so logins ends at 2,
        // one per registration.
        waitFor(() -> shown("x_panel_bindphone"));
        assertEquals("1", server.lastRequest("/user/register").get("type"));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        click("x_bindphone_close");
        assertEquals("player01", game[1]);
        click("x_realname_close"); // the real-name panel that follows: the game was told already
        assertEquals(2, logins);
        assertEquals("secret12", server.account(game[0]).get("password"));
    }

    @Test
    public void findPasswordFromLoginPanel() {
        String phone = "15912345678";
        // The account is created directly through LoginManager with an SMS code before the
        // find-password flow starts on the screen.
        SdkManager.getInstance().reqSmsCode(phone);
        waitFor(() -> server.lastSmsCode(phone) != null);
        String[] reg = {null};
        LoginManager.getInstance().register(activity, "2", phone, "oldpass1", server.lastSmsCode(phone), listener(reg));
        waitFor(() -> reg[0] != null);
        assertEquals("ok", reg[0]);

        open(new Intent(activity, LoginActivity.class));
        click("x_login_findpwd");
        assertTrue(shown("x_panel_findpwd"));
        click("x_findpwd_helpfind");
        assertTrue(shown("x_panel_findpwd_help"));
        // The help panel shows the three parts of findpwdCfg; joining them with semicolons must
        // give back the config string.
        assertEquals(server.config.get("findpwdCfg"), text("x_findpwd_help_website") + ";"
                + text("x_findpwd_help_phone") + ";" + text("x_findpwd_help_qq"));
        click("findpwd_help_back");
        assertTrue(shown("x_panel_findpwd"));

        click("x_findpwd_phonefind");
        assertTrue(shown("x_panel_findpwd_phoneone"));
        type("x_findpwd_phone_num", "13700137000");
        click("x_findpwd_phoneone_go");
        // An unregistered number keeps the flow on step one with a toast.
        waitFor(() -> "该手机号未注册账号".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown("x_panel_findpwd_phoneone"));
        type("x_findpwd_phone_num", phone);
        click("x_findpwd_phoneone_go");
        waitFor(() -> shown("x_panel_findpwd_phonetwo"));
        assertEquals(phone, server.lastRequest("/user/check").get("phone"));
        String code = server.lastSmsCode(phone); // the register's code was used up: /user/check sent this one
        // After sending, the step-one button counts down, reading 59秒 one second later.
        seconds(1);
        assertEquals("59秒", text("x_findpwd_phoneone_go"));

        type("x_findpwd_phone_code", code);
        type("x_findpwd_phone_pwd", "newpass1");
        click("x_findpwd_phonetwo_go");
        waitFor(() -> "重置密码成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the reset, the old password fails and the new one logs in.
        assertEquals("用户名或密码错误", login(phone, "oldpass1"));
        assertEquals("ok", login(phone, "newpass1"));
    }

    @Test
    public void phoneNumberPatterns() {
        // Accepted: 11-digit numbers starting 130, 150, 159, 180, 189, 170 or 147, and 8-digit
        // numbers starting 5 or 9.
        for (String ok : new String[]{"13012345678", "15012345678", "15912345678", "18012345678", "18912345678",
                "17012345678", "14712345678", "51234567", "91234567"})
            assertTrue(ok, LoginActivity.isPhoneLegal(ok));
        // Refused: prefixes 154, 181, 184, 179 and 146, 10 or 12 digits, 8 digits starting 4, 9
        // digits, a letter or comma, and empty input.
        for (String bad : new String[]{"15412345678", "18112345678", "18412345678", "17912345678", "14612345678",
                "1301234567", "130123456789", "41234567", "512345678", "15a12345678", "18,12345678", ""})
            assertFalse(bad, LoginActivity.isPhoneLegal(bad));
    }

    /**
     * Types the number, taps send, and returns the code the server recorded for that number once
     * it appears.
     */
    private String sendCode(String field, String phone, String button) {
        type(field, phone);
        click(button);
        waitFor(() -> server.lastSmsCode(phone) != null);
        return server.lastSmsCode(phone);
    }

    /**
     * Logs in directly through LoginManager and returns "ok" or the failure message.
     */
    private String login(String name, String pwd) {
        String[] r = {null};
        LoginManager.getInstance().login(name, pwd, listener(r));
        waitFor(() -> r[0] != null);
        return r[0];
    }

    /**
     * Callers poll result[0] for non-null, so it is written on success and on failure alike.
     */
    private static ILoginListener listener(String[] result) {
        return new ILoginListener() {
            @Override
            public void onSuccess(String id, String name, String token, long secs) {
                result[0] = "ok";
            }

            @Override
            public void onFailed(int code, String msg) {
                result[0] = msg;
            }
        };
    }

    private void open(Intent intent) {
        // setup creates, starts and resumes the activity; idling then runs anything it posted.
        screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    private View view(String id) {
        // The id is looked up by name, so "x_panel_login" is resolved as "R.id.x_panel_login".
        return ResourceUtils.getView(screen, "R.id." + id);
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void type(String id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private void click(String id) {
        view(id).performClick();
        // Idling after the click lets handlers posted to the main thread run before the next
        // assertion.
        shadowOf(getMainLooper()).idle();
    }

    private boolean shown(String panel) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as not shown.
        return view(panel).getVisibility() == View.VISIBLE;
    }

    private static void seconds(int n) {
        // Runs every timer due within n seconds of looper time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(n));
    }
}
