/*
 * Drives the SDK's payment flow end to end against the backend stub under Robolectric, checking
 * the orders the stub records, the listener's answer and any toast or dialog shown. Each test
 * first sets which pay platforms the stub's config opens, then calls start() to initialise the SDK
 * and log in a fresh one-key account. Pay calls go through pay(), which clears the shared result
 * field and runs the looper until the listener writes into it. rule() repeats a pay at a set
 * real-name age to check the spending caps for minors. googlePaid() hands a purchase for the
 * latest order to the Google platform.
 */
package com.xxx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.Purchase;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.xxx.sdk.activities.BindPhoneActivity;
import com.xxx.sdk.activities.PaySelectActivity;
import com.xxx.sdk.constants.PayPlatformType;
import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.data.PayOrder;
import com.xxx.sdk.listener.ISDKPayListener;
import com.xxx.sdk.listener.ISDKRegisterOnekeyListener;
import com.xxx.sdk.pay.PayPlugin;
import com.xxx.sdk.realname.URNRule;
import com.xxx.sdk.service.LoginManager;
import com.xxx.sdk.service.PayManager;
import com.xxx.sdk.service.SdkManager;
import com.xxx.sdk.service.payplatform.GooglePlayBilling;
import com.xxx.sdk.service.payplatform.WeiXin;
import com.xxx.sdk.service.payplatform.weixin.WXH5Activity;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends SdkTestSupport {
    private volatile Object result; // failure code (Integer) or success message
    /**
     * Both callbacks write the single shared result, so a failure is an Integer code and a success
     * is the String message; pay() must null it before each call or an earlier answer would end
     * the wait at once.
     */
    private final ISDKPayListener listener = new ISDKPayListener() {
        @Override
        public void onFailed(int code) {
            result = code;
        }

        @Override
        public void onSuccess(String msg) {
            result = msg;
        }
    };
    /**
     * Account id from start(); order() and rule() look up this user's orders on the stub by it.
     */
    private String uid;

    @Test
    public void theOnlyOpenPlatformIsUsedDirectlyAndAFailedOrderGives6() throws Exception {
        server.config.put("alipayOpen", false);
        server.config.put("googleOpen", false);
        server.config.put("wxH5", true);
        start();
        install("com.tencent.mm");
        PayManager.getInstance().pay(activity, order(600, ""), listener);
        waitFor(() -> order() != null);
        assertEquals(6, order().get("payType"));
        assertEquals(1, order().get("orderType"));
        Intent h5 = waitStarted();
        assertEquals(WXH5Activity.class.getName(), h5.getComponent().getClassName());
        assertTrue(h5.getStringExtra("url").contains("/m_wxh5.html?prepay_id=wx"));
        assertEquals(server.config.get("weixinReferUrl"), h5.getStringExtra("referer"));
        assertNull(Robolectric.buildActivity(WXH5Activity.class, h5).setup().get().getActionBar());

        // With the stub down the order cannot be created, so the listener gets code 6 and a
        // create-order-fail toast.
        server.stop();
        assertEquals(6, pay(() -> PayManager.getInstance().pay(activity, order(600, ""), listener)));
        assertEquals(str("x_pay_create_order_fail"), ShadowToast.getTextOfLatestToast());
        // Gives the @After step a running server to stop.
        startServer();
    }

    @Test
    public void severalPlatformsAreChosenOnThePayPageAndAnswerUnpaid() {
        start();
        // Alipay is not installed yet, so it answers 1 with the fail and not-installed toast; the
        // order is still recorded, with payType 1.
        assertEquals(1, pay(() -> choose("ALIPAY")));
        assertEquals(1, order().get("payType"));
        assertEquals(str("x_pay_fail") + str("x_p_pay_alipay_not_installed"), ShadowToast.getTextOfLatestToast());
        install("com.eg.android.AlipayGphone");
        // Installing Alipay changes nothing about the answer; it is still 1.
        assertEquals(1, pay(() -> choose("ALIPAY")));

        install("com.tencent.mm");
        FakeWXAPI.lastPayReq = null;
        result = null;
        choose("WEIXIN");
        // Waits for either a WeChat pay request or a listener answer; result must stay null here,
        // since any answer at this point would mean the pay failed before it reached WeChat.
        waitFor(() -> FakeWXAPI.lastPayReq != null || result != null);
        assertNull(result);
        assertEquals(3, order().get("payType"));
        assertEquals(server.config.get("weixinAppID"), FakeWXAPI.lastPayReq.appId);
        assertTrue(FakeWXAPI.lastPayReq.prepayId.startsWith("wx"));
        // The signature must be 32 uppercase hexadecimal characters.
        assertTrue(FakeWXAPI.lastPayReq.sign.matches("[0-9A-F]{32}"));
        // WeChat answers through the game's WXPayEntryActivity, as the README shows it.
        WeiXin wx = (WeiXin) PayManager.getInstance().getPlatform(PayPlatformType.WEIXIN);
        IWXAPIEventHandler entryActivity = new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
            }

            @Override
            public void onResp(BaseResp resp) {
                wx.onResp(resp);
            }
        };
        // An empty Intent is enough for the fake API to call onResp, which routes through
        // WeiXin.onResp to the listener with code 2.
        assertEquals(2, pay(() -> wx.handleIntent(new Intent(), entryActivity)));

        assertEquals(2, pay(() -> choose("GOOGLE")));
        assertEquals(8, order().get("payType"));
        // Four orders in all: two Alipay, one WeChat, one Google.
        assertEquals(4, server.orders(uid).size());
    }

    @Test
    public void aPaidGooglePurchaseIsRecordedConsumedAndReported() throws JSONException {
        server.config.put("alipayOpen", false);
        server.config.put("weixinOpen", false);
        start();
        // Only Google is open, so no page is started (checked on the next line), and the Play flow
        // answers 2 before anything is paid.
        assertEquals(2, pay(() -> PayManager.getInstance().pay(activity, order(600, ""), listener)));
        assertNull(shadowOf(activity).getNextStartedActivity());
        googlePaid();
        // Once the purchase is settled, the stub gets the order id on its Google pay callback too.
        assertEquals(order().get("orderId"), server.lastRequest("/payCallback/google").get("orderId"));
    }

    @Test
    public void gamePayAsksForARealNameFirstThenAppliesTheMinorCaps() {
        server.config.put("alipayOpen", false);
        server.config.put("weixinOpen", false);
        start();
        SdkManager.getInstance().setPayListener(listener);
        // An ID card of "123" is refused by the real-name panel, which answers 1 before any order
        // is created.
        assertEquals(1, pay(() -> realName("123")));
        assertNull(order());
        // Born exactly 12 years ago today, so the holder is 12.
        String minor = idCard(LocalDate.now().minusYears(12));
        // After a valid real name the pay goes on and creates a Google order, answered with 2.
        assertEquals(2, pay(() -> realName(minor)));
        assertEquals(1, order().get("orderType"));
        assertEquals(8, order().get("payType"));
        // The real name set age 12, so a 16000 price is now refused with rule5.
        rule(12, 16000, "x_rn_tip_rule5");
        URNRule.getInstance().stopLocalTime(); // the real name started the play-time rules too
    }

    @Test
    public void minorSpendingRules() throws JSONException {
        server.config.put("alipayOpen", false);
        server.config.put("weixinOpen", false);
        start();
        SdkManager.getInstance().setPayListener(listener);
        SdkManager.getInstance().setRealnameAuth(true);
        // Before anything is paid: age 7 is refused even at 1, age 10 is capped at 5000, age 17 at
        // 10000, and an adult at 16000 passes.
        rule(7, 1, "x_rn_tip_rule4");
        rule(10, 5001, "x_rn_tip_rule5");
        rule(10, 5000, null);
        rule(17, 10001, "x_rn_tip_rule6");
        rule(17, 10000, null);
        rule(30, 16000, null);
        // Pays the last order (the adult's 16000), after which the age-10 boundary falls from
        // 5000/5001 to 4000/4001.
        googlePaid();
        rule(10, 4001, "x_rn_tip_rule5");
        rule(10, 4000, null);
        rule(30, 24000, null);
        googlePaid();
        // After a second paid order (the adult's 24000), age 17 is refused even at a price of 1.
        rule(17, 1, "x_rn_tip_rule6");
        URNRule.getInstance().startRule(30); // the game starts the rules for an adult itself
        // An adult may now spend 100000.
        assertEquals(2, pay(() -> PayPlugin.getInstance().pay(activity, order(100000, ""), 1, null)));
        rule(30, 100000, null);
    }

    private void start() {
        startSdk();
        // The slots hold id, login name, password and token, in that order.
        String[] r = new String[4];
        long[] secs = {0};
        LoginManager.getInstance().registerOnekey(activity, "", new ISDKRegisterOnekeyListener() {
            @Override
            public void onSuccess(String id, String name, String token, String loginName, String pwd, long s) {
                secs[0] = s;
                r[1] = loginName;
                r[2] = pwd;
                r[3] = token;
                // The id is stored last because the wait below watches only r[0]; once it is set,
                // the other fields are already filled.
                r[0] = id;
            }

            @Override
            public void onFailed(int code) {
            }
        });
        waitFor(() -> r[0] != null);
        SdkManager.getInstance().loginSucCallBack(r[0], "1", r[1], r[2], r[3], secs[0]);
        uid = r[0];
        // The fake billing client keeps its purchases in a static list, so purchases from an
        // earlier test would otherwise still be owned.
        FakeBillingClient.ownedPurchases.clear();
    }

    private PayOrder order(int price, String extra) {
        PayOrder o = new PayOrder();
        o.setPrice(price);
        o.setProductID("coin60");
        o.setProductName("60 coins");
        o.setExtra(extra);
        return o;
    }

    private Map<String, Object> order() {
        List<Map<String, Object>> list = server.orders(uid);
        // Takes the latest of this user's orders on the stub, or null when none exists yet.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    private Object pay(Runnable r) {
        result = null;
        r.run();
        waitFor(() -> result != null);
        return result;
    }

    private Intent waitStarted() {
        Intent[] next = {null};
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in next[0]
        // rather than calling the method again.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** PayManager.pay with several open platforms; the pay page's JS bridge picks one. */
    private void choose(String key) {
        PayManager.getInstance().pay(activity, order(600, ""), listener);
        Intent intent = waitStarted();
        assertEquals(PaySelectActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").endsWith("/m_pay.html"));
        PaySelectActivity page = Robolectric.buildActivity(PaySelectActivity.class, intent).setup().get();
        assertNull(page.getActionBar());
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        PaySelectActivity.JsCallInterface js = (PaySelectActivity.JsCallInterface) shadowOf(web).getJavascriptInterface("platform");
        // The JS bridge registered as "platform" lists all three open platforms.
        assertEquals("ALIPAY#WEIXIN#GOOGLE", js.getOpenPlatformKeysString());
        js.select(key);
        // Choosing a platform finishes the pay page.
        assertTrue(page.isFinishing());
    }

    /** The game's pay as the README shows it, whose real-name panel gets this ID card. */
    private void realName(String idCard) {
        PayPlugin.getInstance().pay(activity, order(600, ""), 1, null);
        Intent intent = waitStarted();
        assertTrue(intent.getBooleanExtra("fromPay", false));
        BindPhoneActivity panel = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        ((EditText) ResourceUtils.getView(panel, "R.id.x_realname_name")).setText("张三");
        ((EditText) ResourceUtils.getView(panel, "R.id.x_realname_identify")).setText(idCard);
        ResourceUtils.getView(panel, "R.id.x_realname_go").performClick();
    }

    /** Pays the last order for real: Play hands the purchase to the SDK, which settles it with the server. */
    private void googlePaid() throws JSONException {
        String orderId = (String) order().get("orderId");
        Purchase purchase = new Purchase(new JSONObject().put("obfuscatedProfileId", orderId)
                .put("packageName", activity.getPackageName()).put("purchaseToken", "token-" + orderId).toString(), "");
        FakeBillingClient.ownedPurchases.add(purchase);
        GooglePlayBilling google = (GooglePlayBilling) PayManager.getInstance().getPlatform(PayPlatformType.GOOGLE);
        // The update is reported as OK for this purchase; the listener's success message is an
        // empty string.
        assertEquals("", pay(() -> google._onPurchasesUpdated(FakeBillingClient.result(BillingResponseCode.OK), List.of(purchase), false)));
        assertEquals(orderId, server.lastRequest("/order/createGooglePayOrder").get("orderId"));
        // The purchase was consumed, so it is no longer owned.
        assertTrue(FakeBillingClient.ownedPurchases.isEmpty());
        assertEquals(true, order().get("paid"));
    }

    private void rule(int age, int price, String tip) {
        SdkManager.getInstance().setRealnameAge(age);
        // The latest dialog is kept so a refusal can be shown to have opened a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        int orders = server.orders(uid).size();
        Object code = pay(() -> PayPlugin.getInstance().pay(activity, order(price, ""), 1, null));
        // A tip means a refusal with code 1 and no new order; no tip means code 2 and exactly one
        // new order. The message names the case, e.g. "age 10 price 5001".
        assertEquals("age " + age + " price " + price, tip == null ? 2 : 1, code);
        assertEquals(orders + (tip == null ? 1 : 0), server.orders(uid).size());
        if (tip != null) {
            Dialog d = ShadowDialog.getLatestDialog();
            assertNotSame(before, d);
            assertEquals(str(tip), ((TextView) d.findViewById(ResourceUtils.getResourceID(activity, "R.id.x_rn_tip_content"))).getText().toString());
            d.dismiss();
        }
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.signatures = new Signature[] {new Signature("00")}; // not the platform's own signature
        // Installs the package in the shadow package manager so the SDK sees the app as present.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private String str(String name) {
        // Looks up a string resource by name, e.g. "x_pay_fail" becomes "R.string.x_pay_fail".
        return ResourceUtils.getString(activity, "R.string." + name);
    }
}
