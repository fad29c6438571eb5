package com.xxx.sdk.pay;

import android.app.Activity;
import android.content.Intent;

import com.xxx.sdk.activities.BindPhoneActivity;
import com.xxx.sdk.constants.PayPlatformType;
import com.xxx.sdk.data.PayOrder;
import com.xxx.sdk.listener.IPayRuleResult;
import com.xxx.sdk.realname.URNRule;
import com.xxx.sdk.service.PayManager;
import com.xxx.sdk.service.SdkManager;

/**
 * Pays an order of a given type on a given platform (the user center's coin purchase): the
 * real-name panel first when the settings force it, then the minor spending rules, then PayManager.
 * Results go to the listener set with SdkManager.setPayListener.
 */
public class PayPlugin {

    private static PayPlugin instance;

    private Activity activity;
    private PayOrder order;
    private int orderType;
    private PayPlatformType platform;

    public static PayPlugin getInstance() {
        if (instance == null) {
            instance = new PayPlugin();
        }
        return instance;
    }

    public void pay(final Activity activity, PayOrder order, int orderType, PayPlatformType platform) {
        this.activity = activity;
        this.order = order;
        this.orderType = orderType;
        this.platform = platform;
        if (SdkManager.getInstance().getSdkConfig().isRealNameForceOnPay()
                && !SdkManager.getInstance().isRealnameAuth()) {
            // The real-name panel calls back onRealNameSuccess or onRealNameFailed.
            SdkManager.getInstance().hideProgress();
            Intent intent = new Intent(activity, BindPhoneActivity.class);
            intent.putExtra("fromPay", true);
            activity.startActivity(intent);
        } else {
            onRealNameSuccess();
        }
    }

    /** The minor spending rules need the real-name age, so they run once it is known. */
    public void onRealNameSuccess() {
        URNRule.getInstance().payCheck(order, new IPayRuleResult() {
            @Override
            public void onResult(boolean allowed, PayOrder order) {
                if (!allowed) {
                    fail();
                } else {
                    doPay();
                }
            }
        });
    }

    public void onRealNameFailed() {
        fail();
    }

    private void doPay() {
        PayManager.getInstance().pay(activity, order, orderType, platform, SdkManager.getInstance().getPayListener());
    }

    private void fail() {
        SdkManager.getInstance().hideProgress();
        SdkManager.getInstance().getPayListener().onFailed(1);
    }
}
