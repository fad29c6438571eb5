/*
 * Robolectric tests for the channel logins and binds, the user-center web page and its JavaScript
 * bridge, coin orders, the floating menu, and Facebook event logging. Channel replies are fed in
 * through SdkManager.onActivityResult or the activity's own result, and a Rec records what each
 * listener received. logOut drops DataManager's instance so the SDK acts as if no user is logged
 * in.
 */
package com.xxx.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.xxx.sdk.activities.*;
import com.xxx.sdk.constants.ActivityRequestCode;
import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.listener.*;
import com.xxx.sdk.service.*;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ChannelUserCenterTest extends SdkTestSupport {

    /** What any SDK listener got (called on HTTP threads). */
    static class Rec implements ILoginListener, IChannelLoginListener, IChannelBindListener, ISDKListener {
        /**
         * -1 means no callback has run yet, 0 means success, and anything else is a failure code.
         * await polls for the change.
         */
        volatile int code = -1;
        volatile String value;

        public void onSuccess() { code = 0; }
        public void onSuccess(String token) { value = token; code = 0; }
        /**
         * value holds the token, the user id or the failure message, depending on which callback
         * ran.
         */
        public void onSuccess(String id, String name, String token, long secs) { value = id; code = 0; }
        public void onFailed(int c) { code = c; }
        public void onFailed(int c, String msg) { value = msg; code = c; }
    }

    private Rec await(Rec r) {
        waitFor(() -> r.code != -1);
        return r;
    }

    private static Intent google(String idToken) {
        return new Intent().putExtra(GoogleSignIn.ID_TOKEN_EXTRA, idToken);
    }

    private static Intent facebook(String token) {
        return new Intent().putExtra(com.facebook.login.LoginManager.TOKEN_EXTRA, token);
    }

    /** Signs in with Google through the stand-in and logs in on /user/sdkLogin; returns the user id. */
    private String googleLogin(String idToken) {
        Rec token = new Rec();
        // loadToken registers the waiting listener first. The result delivered next with the
        // GOOGLE_LOGIN request code completes it.
        ChannelManager.getInstance().loadToken(activity, "GOOGLE", token);
        SdkManager.getInstance().onActivityResult(ActivityRequestCode.GOOGLE_LOGIN.getCode(), Activity.RESULT_OK, google(idToken));
        assertEquals("fb:" + idToken, await(token).value);
        Rec login = new Rec();
        // The channel token is exchanged for an SDK login. login.value then holds the user id from
        // onSuccess.
        LoginManager.getInstance().loginChannel("GOOGLE", token.value, login);
        assertEquals(0, await(login).code);
        return login.value;
    }

    private static void logOut() throws Exception {
        // The static singleton is set to null, so the next DataManager.getInstance builds a fresh
        // one. The later need-login and bind-with-no-user checks rely on this.
        java.lang.reflect.Field f = DataManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private UserCenterActivity openUserCenter() throws Exception {
        SdkManager.getInstance().showUserCenterView();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), intent.getComponent().getClassName());
        // The page address is built from the server's port.
        assertEquals("http://127.0.0.1:" + server.port() + "/m_user.html", intent.getStringExtra("url"));
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        assertEquals(intent.getStringExtra("title"), ResourceUtils.getString(center, "R.string.x_usercenter"));
        return center;
    }

    private static UserCenterActivity.JsCallInterface js(UserCenterActivity center) {
        WebView web = (WebView) ResourceUtils.getView(center, "R.id.x_u_webaccount");
        // The bridge is registered under the name platform, the same name the page script calls.
        return (UserCenterActivity.JsCallInterface) shadowOf(web).getJavascriptInterface("platform");
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    private static String toast() { return ShadowToast.getTextOfLatestToast(); }

    private static String nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void userCenterPageAndPhoneBridge() throws Exception {
        startSdk();
        // nanoTime makes the id token, and so the account, new on each run.
        String uid = googleLogin("uc-" + System.nanoTime());
        UserCenterActivity center = openUserCenter();
        WebView web = (WebView) ResourceUtils.getView(center, "R.id.x_u_webaccount");
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(get(url).contains("platform.payForCoin"));
        // Finishing the page makes the activity call reqUserData in the page with '1', the user id
        // and its token.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        String token = DataManager.getInstance().getCurrLoginedUser().getToken();
        assertEquals("javascript:reqUserData('1','" + uid + "','" + token + "')", shadowOf(web).getLastLoadedUrl());

        UserCenterActivity.JsCallInterface js = js(center);
        // The channel keys are joined with '#'.
        assertEquals("GOOGLE#FACEBOOK", js.getChannelKeys());
        assertTrue(js.isBindChannel("GOOGLE"));
        js.copyToClipboard(uid);
        ClipboardManager cm = (ClipboardManager) center.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(uid, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(ResourceUtils.getString(center, "R.string.x_copy_success"), toast());

        // A new phone number on each run. For example, a remainder of 12345 gives 139 followed by
        // 10012345.
        String phone = "139" + (10000000 + (int) (System.nanoTime() % 89999999));
        js.sendSMS(phone);
        waitFor(() -> server.lastSmsCode(phone) != null);
        // A phone-code login through the bridge finishes the center, makes the phone the current
        // username and becomes the bound number.
        js.loginWithPhoneCode(phone, server.lastSmsCode(phone));
        waitFor(center::isFinishing);
        assertEquals(phone, DataManager.getInstance().getCurrLoginedUser().getUsername());
        assertEquals(phone, js.getBindingPhoneNumber());
        // onBindPhoneNumSuccess replaces the number that the bridge reports.
        js.onBindPhoneNumSuccess("13700000000");
        assertEquals("13700000000", js.getBindingPhoneNumber());

        // The PHONE channel opens the SDK's own login or bind screen instead of a channel sign-in.
        js.loginByChannel("PHONE");
        assertEquals(LoginActivity.class.getName(), nextStarted(activity));
        js.bindByChannel("PHONE");
        assertEquals(BindPhoneActivity.class.getName(), nextStarted(activity));
        js.switchAccount();
        Intent sw = shadowOf(activity).getNextStartedActivity();
        assertTrue(sw.getBooleanExtra("fromSwitchAccount", false));
        UserCenterActivity other = openUserCenter();
        js(other).close();
        assertTrue(other.isFinishing());
    }

    @Test
    public void userCenterChannelBindLoginAndCoins() throws Exception {
        server.config.put("realNameCheck", false);
        server.config.put("realNameForceOnPay", false);
        startSdk();
        String fbToken = "fbuc-" + System.nanoTime();
        String first = googleLogin("a-" + System.nanoTime());
        UserCenterActivity center = openUserCenter();
        js(center).bindByChannel("FACEBOOK");
        // Every Facebook result in these tests comes in under this request code.
        SdkManager.getInstance().onActivityResult(64206, Activity.RESULT_OK, facebook(fbToken));
        waitFor(center::isFinishing);
        assertEquals(ResourceUtils.getString(center, "R.string.x_bind_suc"), toast());
        // The server receives the Facebook token as verifyData.
        assertEquals(fbToken, server.lastRequest("/user/bindSDKAccount").get("verifyData"));
        assertTrue(ChannelManager.getInstance().isBindChannel("FACEBOOK"));

        // another account can't take the same Facebook account: the server's reason is shown
        googleLogin("b-" + System.nanoTime());
        center = openUserCenter();
        js(center).bindByChannel("FACEBOOK");
        SdkManager.getInstance().onActivityResult(64206, Activity.RESULT_OK, facebook(fbToken));
        waitFor(() -> "该账号已绑定其他用户".equals(toast()));
        // A refused bind leaves the current account unbound.
        assertFalse(ChannelManager.getInstance().isBindChannel("FACEBOOK"));

        // Facebook login from the user center reaches the first account
        js(center).loginByChannel("FACEBOOK");
        SdkManager.getInstance().onActivityResult(64206, Activity.RESULT_OK, facebook(fbToken));
        UserCenterActivity c = center;
        waitFor(c::isFinishing);
        assertEquals(ResourceUtils.getString(center, "R.string.x_login_suc"), toast());
        // The Facebook token is bound to the first account, so logging in with it switches back to
        // that account.
        assertEquals(first, DataManager.getInstance().getCurrLoginedUser().getId());

        // Google login through the user center's own activity result
        center = openUserCenter();
        js(center).loginByChannel("GOOGLE");
        // From the user center, Google sign-in is started for a result on the center itself, and
        // the result goes to the center rather than through SdkManager.
        ShadowActivity.IntentForResult signIn = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(ActivityRequestCode.GOOGLE_LOGIN.getCode(), signIn.requestCode);
        shadowOf(center).receiveResult(signIn.intent, Activity.RESULT_OK, google("c-" + System.nanoTime()));
        UserCenterActivity c2 = center;
        waitFor(c2::isFinishing);
        String uid = DataManager.getInstance().getCurrLoginedUser().getId();
        assertFalse(first.equals(uid));

        center = openUserCenter();
        // The fields are comma separated, and the last one, 60, becomes the order's extra.
        js(center).payForCoin("0,coin60,2.1,60"); // a price that a float holds only nearly
        waitFor(() -> !server.orders(uid).isEmpty());
        Map<String, Object> order = server.orders(uid).get(0);
        assertEquals(2, order.get("orderType"));
        assertEquals(1, order.get("payType"));
        // 2.1 as a float is about 2.0999999, and times 100 that is about 209.99998. The price must
        // come out as 210, not a truncated 209.
        assertEquals(210, order.get("price"));
        assertEquals("60", server.lastRequest("/order/create").get("extra"));
    }

    @Test
    public void floatButtonMenuDragAndTuck() throws Exception {
        startSdk();
        FloatWindowService.getInstance().showFloatView(activity);
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        // The floating view is the last view added to the window manager.
        View root = wm.getViews().get(wm.getViews().size() - 1);
        View btn = ResourceUtils.getViewByParent(root, "R.id.x_btn");
        View menu = ResourceUtils.getViewByParent(root, "R.id.x_xmt_msg");
        View parent = ResourceUtils.getViewByParent(root, "R.id.x_float_parent");
        // A press and release with no movement toggles the menu open, and the next tap closes it.
        touch(btn, MotionEvent.ACTION_DOWN, 0, 500);
        touch(btn, MotionEvent.ACTION_UP, 0, 500);
        assertEquals(View.VISIBLE, menu.getVisibility());
        touch(btn, MotionEvent.ACTION_DOWN, 0, 500);
        touch(btn, MotionEvent.ACTION_UP, 0, 500);
        assertEquals(View.GONE, menu.getVisibility());

        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
        int y = lp.y;
        // The window follows the drag: a move of 100 and 40 puts x at 100 and raises y by 40.
        touch(btn, MotionEvent.ACTION_DOWN, 0, 500);
        touch(btn, MotionEvent.ACTION_MOVE, 100, 540);
        assertEquals(100, lp.x);
        assertEquals(y + 40, lp.y);
        // Released near the left edge, after two seconds the window snaps to x 0 and the button is
        // tucked partly off screen with a negative margin.
        touch(btn, MotionEvent.ACTION_MOVE, 10, 540);
        touch(btn, MotionEvent.ACTION_UP, 10, 540);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, lp.x);
        assertTrue(((android.view.ViewGroup.MarginLayoutParams) parent.getLayoutParams()).leftMargin < 0);

        // With no user, the gift item only shows the need-login toast and starts nothing.
        logOut();
        ResourceUtils.getViewByParent(root, "R.id.x_xmt_title2").performClick();
        assertEquals(ResourceUtils.getString(activity, "R.string.x_need_login"), toast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        String uid = googleLogin("fl-" + System.nanoTime());
        ResourceUtils.getViewByParent(root, "R.id.x_xmt_title2").performClick();
        Intent gift = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiftCenterActivity.class.getName(), gift.getComponent().getClassName());
        String url = gift.getStringExtra("url");
        // The gift page address carries the game id, the user id and the token as query
        // parameters.
        assertTrue(url.startsWith("http://127.0.0.1:" + server.port() + "/m_gift.html?gameId=1&uid=" + uid + "&token="));
        GiftCenterActivity page = Robolectric.buildActivity(GiftCenterActivity.class, gift).setup().get();
        assertEquals(url, shadowOf((WebView) ResourceUtils.getView(page, "R.id.x_u_webaccount")).getLastLoadedUrl());
        assertTrue(get(url).contains("玩家 " + uid));
        // The first item opens the user center, and the third starts a switch of accounts.
        ResourceUtils.getViewByParent(root, "R.id.x_xmt_title1").performClick();
        assertEquals(UserCenterActivity.class.getName(), nextStarted(activity));
        ResourceUtils.getViewByParent(root, "R.id.x_xmt_title3").performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("fromSwitchAccount", false));

        FloatWindowService.getInstance().hideFloatView();
        assertFalse(wm.getViews().contains(root));
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The down and event times are the same. The event goes straight to the view and is
        // recycled afterwards.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void channelTokensLoginBindAndErrorCodes() throws Exception {
        // Only the channels listed here are built at start, so getChannelKeys reports just
        // FACEBOOK, yet GOOGLE still works below.
        server.config.put("initChannels", "FACEBOOK"); // GOOGLE is then made on first use
        startSdk();
        assertArrayEquals(new String[] {"FACEBOOK"}, ChannelManager.getInstance().getChannelKeys());
        logOut();
        Rec noUser = new Rec();
        // Binding with no user logged in fails with code 1.
        LoginManager.getInstance().bindChannel("FACEBOOK", "x", noUser);
        assertEquals(1, noUser.code);

        String idToken = "j15-" + System.nanoTime(), uid = googleLogin(idToken);
        assertEquals("fb:" + idToken, server.lastRequest("/user/sdkLogin").get("verifyData"));
        // GOOGLE is sent as channel 2. After the Facebook bind the account lists [2,3], so
        // FACEBOOK is 3.
        assertEquals("2", server.lastRequest("/user/sdkLogin").get("channelId"));
        assertTrue(ChannelManager.getInstance().isBindChannel("GOOGLE"));
        assertFalse(ChannelManager.getInstance().isBindChannel("FACEBOOK"));
        Rec fb = new Rec();
        ChannelManager.getInstance().loadToken(activity, "FACEBOOK", fb);
        SdkManager.getInstance().onActivityResult(64206, Activity.RESULT_OK, facebook("j15fb-" + uid));
        assertEquals("j15fb-" + uid, await(fb).value);
        Rec bind = new Rec();
        LoginManager.getInstance().bindChannel("FACEBOOK", fb.value, bind);
        assertEquals(0, await(bind).code);
        assertTrue(ChannelManager.getInstance().isBindChannel("FACEBOOK"));
        // Spaces are removed so that list formatting does not affect the comparison.
        assertEquals("[2,3]", server.account(uid).get("bindSDKChannel").toString().replace(" ", ""));

        googleLogin("j15b-" + System.nanoTime());
        // Bind state follows the current user, and the new account has no binds.
        assertFalse(ChannelManager.getInstance().isBindChannel("FACEBOOK"));
        Rec refused = new Rec();
        LoginManager.getInstance().bindChannel("FACEBOOK", fb.value, refused);
        // A token bound to another account fails with code 2 and the server's reason as the
        // message.
        assertEquals(2, await(refused).code);
        assertEquals("该账号已绑定其他用户", refused.value);

        Rec noToken = new Rec();
        ChannelManager.getInstance().loadToken(activity, "GOOGLE", noToken);
        // A result with no id token fails with code 5.
        SdkManager.getInstance().onActivityResult(ActivityRequestCode.GOOGLE_LOGIN.getCode(), Activity.RESULT_OK, new Intent());
        assertEquals(5, noToken.code);
    }

    @Test
    public void facebookEventWithTypedParams() throws Exception {
        // An empty list builds no channels, but submitByFacebook works all the same.
        server.config.put("initChannels", "");
        startSdk();
        assertEquals(0, ChannelManager.getInstance().getChannelKeys().length);
        List<android.util.Pair<String, Bundle>> events = AppEventsLogger.getLoggedEvents();
        int n = events.size();
        Rec ok = new Rec();
        // Names, values and types line up by index. Type "1" keeps the string "knight", and type
        // "2" turns "12" into an int.
        ChannelManager.getInstance().submitByFacebook(ok, "level_up", new JSONArray("[\"role\",\"level\"]"),
                new JSONArray("[\"knight\",\"12\"]"), new JSONArray("[\"1\",\"2\"]"));
        assertEquals(0, await(ok).code);
        assertEquals(n + 1, events.size());
        assertEquals("level_up", events.get(n).first);
        assertEquals("knight", events.get(n).second.getString("role"));
        assertEquals(12, events.get(n).second.getInt("level"));

        Rec bad = new Rec();
        // "twelve" cannot become an int, so the call fails with code 2 and no event is logged.
        ChannelManager.getInstance().submitByFacebook(bad, "level_up", new JSONArray("[\"level\"]"),
                new JSONArray("[\"twelve\"]"), new JSONArray("[\"2\"]"));
        assertEquals(2, await(bad).code);
        assertEquals(n + 1, events.size());
    }
}
