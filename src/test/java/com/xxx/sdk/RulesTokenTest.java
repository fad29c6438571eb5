/*
 * Tests play-time limits for minors, background token refresh, role-data reports and token and
 * device-id login against the backend stub. Time is controlled in two ways: at() fixes the stub's
 * clock, which drives the server's per-user online seconds, while advance() moves the main
 * looper's clock for the SDK's delayed tasks. posts() and postsNothing() judge whether a report
 * was sent by comparing the identity of the stub's last request at a path before and after a call.
 * settled() waits for the HTTP threads a call starts so that those comparisons see every request.
 * login() registers, optionally real-names and then logs in, and returns the final login's Result.
 */
package com.xxx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.xxx.sdk.core.utils.GUtils;
import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.data.GameUserData;
import com.xxx.sdk.data.SimpleUser;
import com.xxx.sdk.listener.ILoginListener;
import com.xxx.sdk.listener.ISDKListener;
import com.xxx.sdk.listener.ISDKRegisterOnekeyListener;
import com.xxx.sdk.realname.URNRule;
import com.xxx.sdk.service.DataManager;
import com.xxx.sdk.service.LoginManager;
import com.xxx.sdk.service.SdkManager;
import com.xxx.sdk.service.TokenRefresher;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Minor play-time rules, token refresh, role data, token and device-id login. */
@RunWith(RobolectricTestRunner.class)
public class RulesTokenTest extends SdkTestSupport {

    /** Collects what a login-style listener is told. */
    static class Result implements ILoginListener, ISDKListener {
        /**
         * Each field stays at its default until a callback fills it, so tests wait on uid becoming
         * non-null.
         */
        volatile String uid, token;
        volatile long secs;
        /**
         * -1 means no answer yet; onSuccess() sets 0 and either onFailed sets its code.
         */
        volatile int code = -1;

        public void onSuccess(String u, String n, String t, long s) {
            token = t;
            secs = s;
            uid = u;
        }

        public void onFailed(int c, String m) {
            code = c;
        }

        public void onSuccess() {
            code = 0;
        }

        public void onFailed(int c) {
            code = c;
        }
    }

    /**
     * Makes each login() in a test use a new account name.
     */
    private int users;

    @After
    public void stopRuleTimer() {
        // Stops the rule timer so it cannot keep running into the next test.
        URNRule.getInstance().stopLocalTime();
    }

    /** Registers and logs in as a game's login screen does; with an ID card, real-names and logs in again. */
    private Result login(String idCard) {
        String name = "rules" + (++users), pwd = "secret123";
        Result r = new Result();
        LoginManager.getInstance().register(activity, "1", name, pwd, "", r);
        waitFor(() -> r.uid != null);
        if (idCard != null) {
            Result l = new Result();
            LoginManager.getInstance().login(name, pwd, l);
            waitFor(() -> l.uid != null);
            // Real-names the account through the session of the first login; the second login
            // below is the one that reports success.
            LoginManager.getInstance().auth("张三", idCard, null, null, l);
            waitFor(() -> l.code == 0);
        }
        Result l = new Result();
        LoginManager.getInstance().login(name, pwd, l);
        waitFor(() -> l.uid != null);
        // Passes the login to the SDK as the game would; this is where the rules start for a
        // real-named minor.
        SdkManager.getInstance().loginSucCallBack(l.uid, "1", name, pwd, l.token, l.secs);
        return l;
    }

    /** An ID card of someone who is this old in March 2024, the server's time in these tests. */
    private static String idCard(int age) {
        // The birth year is 2024 minus the age, e.g. age 12 gives a 2012 birth year.
        return "110101" + (2024 - age) + "01010011";
    }

    private void at(String time) {
        ZoneId zone = ZoneId.systemDefault();
        // Only the stub's clock moves; the device clock and the SDK's local timer keep real time.
        server.clock = Clock.fixed(LocalDateTime.parse(time).atZone(zone).toInstant(), zone);
    }

    /** Runs the call, lets its requests end and checks that the server got a new one at this path. */
    private Map<String, String> posts(String path, Runnable call) throws InterruptedException {
        Map<String, String> before = server.lastRequest(path);
        settled(call);
        // The stub replaces the stored map on each request, so a different instance means a new
        // request was made.
        assertNotSame(before, server.lastRequest(path));
        return server.lastRequest(path);
    }

    /** Runs the calls and checks that no play-time report follows. */
    private void postsNothing(Runnable... calls) throws Exception {
        Map<String, String> start = server.lastRequest("/user/onlineStart"), stop = server.lastRequest("/user/onlineStop");
        settled(() -> {
            for (Runnable call : calls) call.run();
        });
        assertSame(start, server.lastRequest("/user/onlineStart"));
        assertSame(stop, server.lastRequest("/user/onlineStop"));
    }

    /** Runs the call, then waits for the threads it started (HTTP requests and their callbacks) to end. */
    private static void settled(Runnable call) throws InterruptedException {
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        call.run();
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(10000);
        // Idles the main looper once so that callbacks posted by the joined threads run.
        waitFor(() -> true);
    }

    private String tip(String rule) {
        return ResourceUtils.getString(activity, "R.string.x_rn_tip_" + rule);
    }

    /** The texts of the exit dialogs shown so far. */
    private String shownTips() {
        StringBuilder b = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs())
            b.append(((TextView) d.findViewById(ResourceUtils.getResourceID(activity, "R.id.x_rn_tip_content"))).getText()).append(';');
        return b.toString();
    }

    private static void advance(int secs) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(secs));
    }

    @Test
    public void minorIsStoppedAfterOneAndAHalfHoursOfWeekdayPlayAndAtNight() throws Exception {
        startSdk();
        URNRule rule = URNRule.getInstance();
        at("2024-03-06T10:00"); // a Wednesday: the login of a 12-year-old starts the rules
        // Online start is reported with the user's id, which is used below to read the stub's
        // count.
        String uid = posts("/user/onlineStart", () -> login(idCard(12))).get("userID");
        postsNothing(rule::onGameResume); // already started
        at("2024-03-06T11:29");
        posts("/user/onlineStop", rule::onGamePause);
        postsNothing(rule::onGamePause); // already stopped
        // Played from 10:00 to 11:29: 89 minutes, which is 5340 seconds.
        assertEquals(89 * 60, server.onlineSeconds(uid));
        at("2024-03-06T12:00");
        posts("/user/onlineStart", rule::onGameResume);
        at("2024-03-06T12:01"); // one local minute later the day total reaches 1.5 h
        Map<String, String> stop = server.lastRequest("/user/onlineStop");
        // Waits up to 75 s of real time, longer than one local tick of the rule timer, for both
        // the stop report and the dialog.
        long end = System.currentTimeMillis() + 75000;
        while (server.lastRequest("/user/onlineStop") == stop || shownTips().isEmpty()) {
            assertTrue("no local tick", System.currentTimeMillis() < end);
            waitFor(() -> true);
            Thread.sleep(200);
        }
        assertEquals(tip("rule2") + ";", shownTips());
        // The stub counts 89 minutes plus 1 more, so 5400 seconds, the 1.5-hour weekday limit.
        assertEquals(90 * 60, server.onlineSeconds(uid));
        postsNothing(rule::onGamePause, rule::onGameResume); // limited until the rules start again

        at("2024-03-06T23:00");
        Map<String, String> beforeNight = server.lastRequest("/user/onlineStop");
        posts("/user/onlineStart", () -> rule.startRule(SdkManager.getInstance().getRealnameAge()));
        // Starting again at 23:00 shows the rule1 night dialog after rule2 and reports a stop.
        waitFor(() -> shownTips().equals(tip("rule2") + ";" + tip("rule1") + ";") && server.lastRequest("/user/onlineStop") != beforeNight);
        at("2024-03-06T23:59"); // the night limit stopped the server's count too
        // Nothing was added after the night stop: still 5400 seconds.
        assertEquals(90 * 60, server.onlineSeconds(uid));
        postsNothing(rule::onGamePause, rule::onGameResume);
    }

    @Test
    public void holidayAllowsThreeHoursAndAdultsAreNeverLimited() throws Exception {
        startSdk();
        URNRule rule = URNRule.getInstance();
        at("2024-03-09T10:00"); // a Saturday
        // Without an ID card no rules start, so the test starts them itself below for a
        // 15-year-old.
        login(null);
        String uid = posts("/user/onlineStart", () -> rule.startRule(15)).get("userID");
        at("2024-03-09T11:40");
        posts("/user/onlineStop", rule::onGamePause);
        at("2024-03-09T12:00");
        posts("/user/onlineStart", rule::onGameResume); // 100 minutes: over a weekday's limit, not a holiday's
        assertEquals("", shownTips());
        at("2024-03-09T13:20");
        posts("/user/onlineStop", rule::onGamePause);
        // 100 minutes before noon plus 80 after: 180 minutes, which is 10800 seconds, the holiday
        // limit.
        assertEquals(180 * 60, server.onlineSeconds(uid));
        at("2024-03-09T13:30");
        Map<String, String> stop = server.lastRequest("/user/onlineStop");
        posts("/user/onlineStart", rule::onGameResume);
        // Already at the limit, resuming at once reports a stop and shows the rule3 dialog.
        waitFor(() -> shownTips().length() > 0 && server.lastRequest("/user/onlineStop") != stop);
        assertEquals(tip("rule3") + ";", shownTips());

        at("2024-03-10T10:00"); // the next day the minor plays again; then an adult logs in at night
        posts("/user/onlineStart", () -> rule.startRule(15));
        at("2024-03-10T23:00"); // no reports, no dialog
        // An adult's login and every later rule call send no report.
        postsNothing(() -> login(idCard(30)), rule::onGamePause, rule::onGameResume, () -> rule.startRule(30));
        assertTrue(SdkManager.getInstance().isRealnameAuth());
        // No dialog was added beyond the one from the day before.
        assertEquals(tip("rule3") + ";", shownTips());
    }

    @Test
    public void tokenIsRefreshedBeforeItExpiresUntilTheServerRefuses() throws Exception {
        startSdk();
        Result l = login(null);
        // The first refresh comes 600 s before a 7200-second lifetime, at 6600 s; one second short
        // of that, nothing has been sent.
        advance(7200 - 600 - 1);
        assertNull(server.lastRequest("/user/refreshToken"));
        settled(() -> advance(1));
        // The refresh sends the old token and stores the new one both as the current user's token
        // and in the last saved user.
        assertEquals(l.token, server.lastRequest("/user/refreshToken").get("accessToken"));
        String token2 = DataManager.getInstance().getCurrLoginedUser().getToken();
        assertNotEquals(l.token, token2);
        List<SimpleUser> saved = DataManager.getInstance().getAllLoginedUsersWithoutSdk(SdkManager.getInstance().getContext());
        assertEquals(token2, saved.get(saved.size() - 1).getToken());
        settled(() -> advance(6600)); // the next one, with the new token
        assertEquals(token2, server.lastRequest("/user/refreshToken").get("accessToken"));
        String token3 = DataManager.getInstance().getCurrLoginedUser().getToken();
        assertNotEquals(token2, token3);

        // Registers a task for a token the stub refuses.
        TokenRefresher.addRefreshTask(l.uid, "refused", 300); // short lifetimes refresh at the lifetime
        advance(299);
        // At 299 s the last request is still the earlier refresh.
        assertEquals(token2, server.lastRequest("/user/refreshToken").get("accessToken"));
        settled(() -> advance(1));
        Map<String, String> refused = server.lastRequest("/user/refreshToken");
        assertEquals("refused", refused.get("accessToken"));
        advance(7200);
        // After the refusal nothing more is sent for 7200 s, so refreshing has stopped.
        assertSame(refused, server.lastRequest("/user/refreshToken"));
        // The refused refresh leaves the current user's token unchanged.
        assertEquals(token3, DataManager.getInstance().getCurrLoginedUser().getToken());
    }

    @Test
    public void roleDataIsReportedOnlyForALoggedInUser() throws Exception {
        startSdk();
        Field curr = DataManager.class.getDeclaredField("currUser"); // a fresh start: no one logged in
        curr.setAccessible(true);
        // Clears the logged-in user by reflection, since the SDK start logs no one in.
        curr.set(DataManager.getInstance(), null);
        GameUserData data = new GameUserData();
        data.setOpType(2);
        data.setServerID("s1");
        data.setServerName("一区");
        data.setRoleID("r9");
        data.setRoleName("勇者");
        data.setRoleLevel("10");
        data.setVip("1");
        Result r = new Result();
        LoginManager.getInstance().submitGameData(activity, data, r);
        // With no user, code 2 is set at once, which is why no wait comes before the check.
        assertEquals(2, r.code);

        Result l = login(null);
        Result ok = new Result();
        LoginManager.getInstance().submitGameData(activity, data, ok);
        waitFor(() -> ok.code == 0);
        Map<String, String> role = server.roleData(l.uid);
        // The stub stores every field as sent, in the same order as the setters above.
        assertEquals("2|s1|一区|r9|勇者|10|1", String.join("|", role.get("opType"), role.get("serverID"),
                role.get("serverName"), role.get("roleID"), role.get("roleName"), role.get("roleLevel"), role.get("vip")));
    }

    @Test
    public void tokenLoginAndDeviceLogin() {
        startSdk();
        Result l = login(null), t = new Result(), bad = new Result();
        LoginManager.getInstance().loginWithToken(l.uid, l.token, t);
        waitFor(() -> t.uid != null);
        assertEquals(l.uid, t.uid);
        // The token is only in the encrypted body, so the stub gets no plain accessToken field.
        assertNull(server.lastRequest("/user/tokenLogin/enc").get("accessToken")); // only the encrypted body
        LoginManager.getInstance().loginWithToken(l.uid, "wrong", bad);
        waitFor(() -> bad.code != -1);
        // A wrong token is answered with code 3.
        assertEquals(3, bad.code);

        String[] ids = new String[2];
        for (int i = 0; i < 2; i++) {
            final int n = i;
            LoginManager.getInstance().registerWithDeviceId(activity, "", new ISDKRegisterOnekeyListener() {
                public void onSuccess(String uid, String name, String token, String loginName, String pwd, long secs) {
                    ids[n] = uid;
                }

                public void onFailed(int code) {
                    // A failure fills the slot too, so the wait cannot hang; the checks below then
                    // tell the two apart.
                    ids[n] = "failed " + code;
                }
            });
            waitFor(() -> ids[n] != null);
        }
        // Device registration sends type "3" and the device's temporary UID as the name.
        assertEquals("3", server.lastRequest("/user/register").get("type"));
        assertEquals(GUtils.getTempUID(activity), server.lastRequest("/user/register").get("name"));
        assertNotEquals(l.uid, ids[0]);
        // A second registration from the same device returns the same account, separate from the
        // account made by name.
        assertEquals(ids[0], ids[1]);
    }
}
